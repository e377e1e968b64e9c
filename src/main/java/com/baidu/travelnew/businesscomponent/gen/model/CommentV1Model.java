/*
 * Response wrapper that adds a CommentV1Data payload to BaseModel's status fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:CommentV1Model
 */
public class CommentV1Model extends BaseModel {

    public CommentV1Data data;

}
