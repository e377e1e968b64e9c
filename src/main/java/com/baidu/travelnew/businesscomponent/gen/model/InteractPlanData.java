/*
 * Payload with a single int field, repeat, whose meaning is given by its inline comment.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:InteractPlanData
 */
public class InteractPlanData {
    public int repeat;  //是否重复收藏
}
