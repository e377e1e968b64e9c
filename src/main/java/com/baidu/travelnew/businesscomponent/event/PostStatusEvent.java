/*
 * Carries one post status as a public int. The constants are 1, 2 and 3, and a status that is
 * never set stays 0.
 */
package com.baidu.travelnew.businesscomponent.event;

public class PostStatusEvent {

    public static final int POST_STATUS_IN_PROCESS = 1;
    public static final int POST_STATUS_SUCCEDD = 2;
    public static final int POST_STATUS_FAILED = 3;

    public int status;

}
