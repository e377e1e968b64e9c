/*
 * Defines message constants: click event names built from shared parts, read-state flags, message
 * type codes and ways a message is opened.
 */
package com.baidu.travelnew.businesscomponent.config;

/**
 * 该类主要存放通知配置类的常量配置
 */

public class MessageConfig {

    public static final String MESSAGE = "message";
    public static final String CLICK = "click";
    /**
     * Concatenation of constants happens at compile time, for example giving message_like_click.
     */
    public static final String MESSAGE_LIKE_CLICK = MESSAGE + "_like_" + CLICK;
    public static final String MESSAGE_COMMENT_CLICK = MESSAGE + "_comment_" + CLICK;
    public static final String MESSAGE_FANS_CLICK = MESSAGE + "_fans_" + CLICK;
    public static final String MESSAGE_MINE_CLICK = MESSAGE + "_mine_" + CLICK;

    public static final int MESSAGE_UN_READ = 0;
    public static final int MESSAGE_READ = 1;

    /**
     * Type codes 1 to 5 and open types 0 to 2 are separate number spaces, so the same number means
     * different things in each.
     */
    public static final int MESSAGE_MSG_TYPE_OFFICIAL = 1;
    public static final int MESSAGE_MSG_TYPE_FANS = 2;
    public static final int MESSAGE_MSG_TYPE_LIKE = 3;
    public static final int MESSAGE_MSG_TYPE_COMMENT = 4;
    public static final int MESSAGE_MSG_TYPE_USER = 5;

    public static final int MESSAGE_OPEN_TYPE_COMMON = 0;
    public static final int MESSAGE_OPEN_TYPE_URL = 1;
    public static final int MESSAGE_OPEN_TYPE_NATIVE = 2;

}
