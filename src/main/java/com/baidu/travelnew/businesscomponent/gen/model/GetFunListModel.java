/*
 * Response wrapper that adds a GetFunListData payload to BaseModel's status fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:GetFunListModel
 */
public class GetFunListModel extends BaseModel {

    public GetFunListData data;

}
