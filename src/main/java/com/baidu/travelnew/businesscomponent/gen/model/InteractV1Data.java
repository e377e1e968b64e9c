/*
 * Payload with a single int field, repeat, whose meaning is given by its inline comment.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:InteractV1Data
 */
public class InteractV1Data {
    public int repeat; //是否重复点赞
}
