/*
 * Response wrapper that adds an AntiSpamV1Data payload to BaseModel's status fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:AntiSpamV1Model
 */
public class AntiSpamV1Model extends BaseModel {

    public AntiSpamV1Data data;
}
