/*
 * Shared constants for the push layer: per-vendor SDK credentials, the parameter names and values
 * sent to the device-binding endpoint, the channel codes that tag each push source, and a
 * preference key for the first-bind flag.
 */
package com.baidu.travelnew.push;

public class PushConstants {
    /*百度推送BD_PUSH_APP_KEY*/
    public static final String BD_PUSH_APP_KEY = "YOUR_BAIDU_PUSH_API_KEY";

    public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    public static final String HW_PUSH_APP_ID = "YOUR_HW_PUSH_APP_ID";
    public static final String HW_PUSH_APP_KEY = "YOUR_HW_PUSH_APP_KEY";

    public static final String OPPO_PUSH_APP_ID = "YOUR_OPPO_PUSH_APP_ID";
    public static final String OPPO_PUSH_APP_KEY = "YOUR_OPPO_PUSH_APP_KEY";
    public static final String OPPO_PUSH_APP_SECRET = "YOUR_OPPO_PUSH_APP_SECRET";

    /*与服务器通信参数*/
    public static final String BIND_CHANNEL_ID = "channel_id";
    public static final String BIND_CHANNEL_SOURCE = "channel_source";
    public static final String BIND_TYPE = "type";
    public static final String BIND_OS = "os";
    public static final String BIND_DEVICE_TOKEN = "device_token";

    /**
     * Channel codes serve two roles. They are sent as channel_source, and PushEventHandler
     * switches on them to pick how a notification's custom content is parsed.
     */
    public static final String BIND_CHANNEL_CODE_HUAWEI = "HUAWEI";
    public static final String BIND_CHANNEL_CODE_XIAOMI = "Xiaomi";
    public static final String BIND_CHANNEL_CODE_BAIDU = "Baidu";
    public static final String BIND_CHANNEL_CODE_OPPO = "OPPO";

    /**
     * Values sent as the type parameter: "1" for bind and "2" for unbind. The os parameter is
     * always "1".
     */
    public static final String BIND_TYPE_BIND = "1";
    public static final String BIND_TYPE_UNBIND = "2";
    public static final String BIND_OS_ANDROID = "1";

    /*推送使用*/
    public static final String IS_FIRST_BIND = "is_firsh_bind";

}
