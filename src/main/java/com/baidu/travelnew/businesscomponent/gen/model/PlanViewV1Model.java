/*
 * Extends BaseModel with a data field holding a PlanViewV1Data.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * ClassName: PlanViewV1Model
 */
public class PlanViewV1Model extends BaseModel {
    public PlanViewV1Data data;
}
