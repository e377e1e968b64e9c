/*
 * Response type that adds a TravelData payload as its data field.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

public class TravelModel extends BaseModel{
    public TravelData data;
}
