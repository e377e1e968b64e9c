package com.baidu.travelnew.push.entity;

/**
 * 推送消息实体：厂商推送回调交给 IPushReceiver 的消息。
 * No caller reads a member of it yet, so it carries none.
 */
public class PushMsgEntity {

}
