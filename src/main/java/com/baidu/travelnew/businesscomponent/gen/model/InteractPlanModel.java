/*
 * Response wrapper that adds an InteractPlanData payload to BaseModel's status fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:InteractPlanModel
 */
public class InteractPlanModel extends BaseModel {

    public InteractPlanData data;

}
