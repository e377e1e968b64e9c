/*
 * Response wrapper that adds a GetPoiDetailData payload to BaseModel's status fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:GetPoiDetailModel
 */
public class GetPoiDetailModel extends BaseModel {

    public GetPoiDetailData data;
}
