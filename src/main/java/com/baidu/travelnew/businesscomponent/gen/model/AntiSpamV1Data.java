/*
 * Payload that carries a single string field, also named data.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:AntiSpamV1Data
 */
public class AntiSpamV1Data {
    public String data;
}
