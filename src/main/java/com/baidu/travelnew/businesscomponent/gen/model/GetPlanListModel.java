/*
 * Response wrapper that adds a GetPlanListData payload to BaseModel's status fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:GetPlanListModel
 */
public class GetPlanListModel extends BaseModel {

    public GetPlanListData data;

}
