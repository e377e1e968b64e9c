/*
 * Response type carrying a UserRelationV1Data payload in data.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

public class UserRelationV1Model extends BaseModel {

    public UserRelationV1Data data;
}
