/*
 * Response wrapper that adds a FeedlistV2Data payload to BaseModel's status fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:FeedlistV2Model
 */
public class FeedlistV2Model extends BaseModel {

    public FeedlistV2Data data;

}
