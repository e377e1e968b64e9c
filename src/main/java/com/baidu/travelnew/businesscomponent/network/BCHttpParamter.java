package com.baidu.travelnew.businesscomponent.network;

import com.baidu.travelnew.businesscomponent.config.KsConfig;

/**
 * URLs of the app's server. They depend on the host from KsConfig, so init() builds them once
 * KsConfig has read its settings. Reads are /module/ajax/verb, writes /submit/module/verb; web
 * pages that get an id appended end with their query key.
 */
public class BCHttpParamter {

    // gate
    public static String ANTI_SPAM;
    public static String START_UP;

    // feed and notes
    public static String FEED_LIST;
    public static String NOTE_VIEW;
    public static String VIDEO_LIST;
    public static String VIDEO_ADD_SCAN;
    public static String INTERACT;
    public static String VIDEO_DETAIL_COMMENTS_LIST;
    public static String VIDEO_DETAIL_ADD_COMMENT;
    public static String COMMENT_INTERACT;
    public static String SHARE;

    // users
    public static String USER_INFO;
    public static String LOGIN_USER_INFO;
    public static String USER_RELATION;
    public static String USER_FNAS_FOLLOW_LIST;
    public static String USER_NOTES;

    // fun, plans, places
    public static String FUN_LIST;
    public static String PLAN_TRAVEL;
    public static String GET_PLAN_LIST;
    public static String PLAN_VIEW;
    public static String GET_POI_DETAIL;

    // messages
    public static String MESSAGE_FANS;
    public static String MASSAGE_LIKE;
    public static String MESSAGE_COMMENT;
    public static String MESSAGE_STATUS;
    public static String USER_MESSAGE_LIST;
    public static String SESSION_LIST;
    public static String MESSAGE_UNREAD;
    public static String MESSAGE_DEVICE_BINDING;

    // publishing
    public static String VOD_INFO;
    public static String POST_VIDEO;

    // web pages
    public static String ACTIVITY_FUN;
    public static String NOTE_VIEW_SHARE;
    public static String PLAN_SHARE_VIEW;
    public static String USER_AGREEMENT;
    public static String PROTOCAL;
    public static String PUBLISH_PERMISSION;

    public static void init() {
        String host = KsConfig.getHost();

        ANTI_SPAM = host + "/common/ajax/antispam";
        START_UP = host + "/common/ajax/startup";

        FEED_LIST = host + "/feed/ajax/feedlist";
        NOTE_VIEW = host + "/note/ajax/noteview";
        VIDEO_LIST = host + "/note/ajax/videolist";
        VIDEO_ADD_SCAN = host + "/submit/note/addscan";
        INTERACT = host + "/submit/note/interact";
        VIDEO_DETAIL_COMMENTS_LIST = host + "/comment/ajax/commentlist";
        VIDEO_DETAIL_ADD_COMMENT = host + "/submit/comment/add";
        COMMENT_INTERACT = host + "/submit/comment/interact";
        SHARE = host + "/submit/note/share";

        USER_INFO = host + "/user/ajax/userinfo";
        LOGIN_USER_INFO = host + "/user/ajax/loginuserinfo";
        USER_RELATION = host + "/submit/user/relation";
        USER_FNAS_FOLLOW_LIST = host + "/user/ajax/userlist";
        USER_NOTES = host + "/user/ajax/usernotes";

        FUN_LIST = host + "/fun/ajax/postfunlist";
        PLAN_TRAVEL = host + "/plan/ajax/travel";
        GET_PLAN_LIST = host + "/plan/ajax/getplanlist";
        PLAN_VIEW = host + "/plan/ajax/planview";
        GET_POI_DETAIL = host + "/poi/ajax/getpoiid";

        MESSAGE_FANS = host + "/message/ajax/fans";
        MASSAGE_LIKE = host + "/message/ajax/like";
        MESSAGE_COMMENT = host + "/message/ajax/comment";
        MESSAGE_STATUS = host + "/message/ajax/status";
        USER_MESSAGE_LIST = host + "/message/ajax/messagelist";
        SESSION_LIST = host + "/message/ajax/sessionlist";
        MESSAGE_UNREAD = host + "/message/ajax/unread";
        MESSAGE_DEVICE_BINDING = host + "/submit/message/devicebind";

        VOD_INFO = host + "/submit/post/vodinfo";
        POST_VIDEO = host + "/submit/note/publish";

        ACTIVITY_FUN = host + "/h5/fun?fid=";
        NOTE_VIEW_SHARE = host + "/h5/note?note_id=";
        PLAN_SHARE_VIEW = host + "/h5/plan?plan_id=";
        USER_AGREEMENT = host + "/h5/agreement";
        PROTOCAL = host + "/h5/privacy";
        PUBLISH_PERMISSION = host + "/h5/publishpermission";
    }
}
