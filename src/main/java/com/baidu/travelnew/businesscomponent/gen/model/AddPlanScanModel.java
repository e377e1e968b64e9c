/*
 * Response wrapper whose payload is an untyped Object, so it gives callers no field structure.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:AddPlanScanModel
 */
public class AddPlanScanModel extends BaseModel{

    public Object data;

}
