/*
 * Response wrapper that adds a GetUserNoteV1Data payload to BaseModel's status fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:GetUserNoteV1Model
 */
public class GetUserNoteV1Model extends BaseModel {

    public GetUserNoteV1Data data;

}
