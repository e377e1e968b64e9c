/*
 * Holds a single note_id string, the only field that PublishV1Model's data exposes.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

public class PublishV1Data {
    public String note_id;
}
