/*
 * Response wrapper that adds an InteractV1Data payload to BaseModel's status fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:InteractV1Model
 */
public class InteractV1Model extends BaseModel {

    public InteractV1Data data;

}
