/*
 * Payload holding a single relation_r int value.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

public class UserRelationV1Data {
    public int relation_r;
}
