/*
 * Response wrapper whose payload is an untyped Object, so it gives callers no field structure.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:AddScanV1Model
 */
public class AddScanV1Model extends BaseModel{

    public Object data;

}
