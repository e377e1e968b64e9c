/*
 * Response wrapper that adds a GetUserListV1Data payload to BaseModel's status fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:GetUserListV1Model
 */
public class GetUserListV1Model extends BaseModel {

    public GetUserListV1Data data;

}
