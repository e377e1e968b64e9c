/*
 * Collects string keys that name app events, such as login, logout, post success, tab selection,
 * sharing, keyboard, album and video statistics, plus three network connection states and a
 * surface-ready key. The constants carry no behavior; only their string values tell one key from
 * another.
 */
package com.baidu.travelnew.businesscomponent.event;

public class EventConfig {

    /**
     * Login Logout events
     */
    public static final String EVENT_LOGIN = "event_login";
    public static final String EVENT_LOGOUT = "event_logout";

    public static final String EVENT_POST_SUCCEEDED = "event_post_succeeded";

    public static final String EVENT_DISCOVERY_TAB_SELECTED_IN_DISCOVERY = "event_discovery_tab_selected_in_discovery";

    public static final String EVENT_MINE_TAB_SELECTED = "event_mine_tab_selected";

    // 微信分享弹窗
    public static final String EVENT_WXSHARE_CLICK = "event_wxshare_click";
    public static final String EVENT_LOCATION_ACCESS = "event_location_access_open";

    public static final String EVENT_KEYBOARD_ACTION = "event_keyboard_action";

    public static final String EVENT_CLOSE_ALBUM = "event_close_album";

    public static final String EVENT_STATISTIC_VIDEO_PLAY = "event_statistic_video_play";

    /**
     * network connect status
     */
    public static final String DISCONNECT = "DISCONNECT";// 无网络
    public static final String IN_WIFI = "IN_WIFI";// WIFI
    public static final String IN_MONET = "IN_MONET";// 数据流量

    // Surface创建
    public static final String EVENT_SURFACE_PREPARED = "event_surface_prepared";

}
