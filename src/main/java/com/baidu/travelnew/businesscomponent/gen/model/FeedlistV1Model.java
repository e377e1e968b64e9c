/*
 * Response wrapper that adds a FeedlistV1Data payload to BaseModel's status fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:FeedlistV1Model
 */
public class FeedlistV1Model extends BaseModel {

    public FeedlistV1Data data;

}
