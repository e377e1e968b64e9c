/*
 * Stand-in for the Baidu Cloud Push SDK's PushManager (the SDK can't be had). No push server: startWork
 * "binds" at once and answers the app's PushMessageReceiver (declared in the manifest) by a broadcast to
 * the app's own package, as the SDK does:
 *   ACTION_RECEIVE ("com.baidu.android.pushservice.action.RECEIVE"), extra "method" = "method_bind" |
 *     "method_unbind" | "method_set_tags" | "method_del_tags" -> onBind / onUnbind / onSetTags / onDelTags;
 *   ACTION_MESSAGE ("com.baidu.android.pushservice.action.MESSAGE") -> onMessage;
 *   ACTION_NOTIFICATION_ARRIVED / ACTION_NOTIFICATION_CLICK -> onNotificationArrived / onNotificationClicked.
 * The channel id is made once per install and kept in SharedPreferences. deliverNotification and
 * clickNotification stand for a notice that arrives from the server or is clicked in the status bar.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public static void startWork(Context context, int loginType, String apiKey) {
        String channelId = channelId(context);
        Intent intent = result(context, "method_bind", 0);
        intent.putExtra("appid", apiKey);
        intent.putExtra("user_id", channelId);
        intent.putExtra("channel_id", channelId);
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        context.sendBroadcast(result(context, "method_unbind", 0));
    }

    public static void setDefaultNotificationBuilder(Context context, BasicPushNotificationBuilder builder) {
        // the stand-in puts no notification in the status bar, so there is no style to keep
    }

    public static void setTags(Context context, List<String> tags) {
        context.sendBroadcast(tagResult(context, "method_set_tags", tags));
    }

    public static void delTags(Context context, List<String> tags) {
        context.sendBroadcast(tagResult(context, "method_del_tags", tags));
    }

    /** A notification from the server reaches the device (the app's onNotificationArrived). */
    public static void deliverNotification(Context context, String title, String description, String customContent) {
        context.sendBroadcast(notice(context, ACTION_NOTIFICATION_ARRIVED, title, description, customContent));
    }

    /** The user clicks a shown notification (the app's onNotificationClicked). */
    public static void clickNotification(Context context, String title, String description, String customContent) {
        context.sendBroadcast(notice(context, ACTION_NOTIFICATION_CLICK, title, description, customContent));
    }

    /** A pass-through message from the server (the app's onMessage). */
    public static void deliverMessage(Context context, String message, String customContent) {
        Intent intent = new Intent(ACTION_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("message_string", message);
        intent.putExtra("custom_content", customContent);
        context.sendBroadcast(intent);
    }

    private static Intent notice(Context context, String action, String title, String description, String customContent) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("custom_content", customContent);
        return intent;
    }

    private static Intent tagResult(Context context, String method, List<String> tags) {
        Intent intent = result(context, method, 0);
        intent.putStringArrayListExtra("success_tags", new ArrayList<>(tags));
        intent.putStringArrayListExtra("fail_tags", new ArrayList<String>());
        return intent;
    }

    private static Intent result(Context context, String method, int errorCode) {
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra("method", method);
        intent.putExtra("error_msg", errorCode);
        intent.putExtra("request_id", UUID.randomUUID().toString());
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("baidu_push_standin", Context.MODE_PRIVATE);
    }

    private static synchronized String channelId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("channel_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("channel_id", id).commit();
        }
        return id;
    }
}
