/*
 * Extends BaseModel with a data field holding a PublishV1Data and its note_id.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

public class PublishV1Model extends BaseModel {
    public PublishV1Data data;
}
