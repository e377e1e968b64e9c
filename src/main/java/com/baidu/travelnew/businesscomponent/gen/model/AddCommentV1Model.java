/*
 * Response wrapper that adds an AddCommentV1Data payload to BaseModel's status fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:AddCommentV1Model
 */
public class AddCommentV1Model extends BaseModel {

    public AddCommentV1Data data;

}
