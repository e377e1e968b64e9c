/*
 * Plain holder pairing a string feed id with an integer feed type.
 */
package com.baidu.travelnew.discovery.channel.entity;

public class FeedListALogBean {
    public String fId;
    public int fType;
}
