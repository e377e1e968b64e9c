/*
 * Stand-in for the Xiaomi push SDK's MiPushClient (the SDK can't be had). No push server: each call is
 * answered at once by a broadcast to the app's own package, which the app's PushMessageReceiver (declared
 * in the manifest) turns into its callbacks, as the SDK does:
 *   ACTION_RECEIVE_MESSAGE ("com.xiaomi.mipush.RECEIVE_MESSAGE") with extra "command" (MiPushCommandMessage)
 *     -> onCommandResult, and for "register" also onReceiveRegisterResult;
 *   ACTION_RECEIVE_MESSAGE with extra "message" (MiPushMessage) -> onNotificationMessageClicked when the
 *     message is a notification, else onReceivePassThroughMessage;
 *   ACTION_MESSAGE_ARRIVED ("com.xiaomi.mipush.MESSAGE_ARRIVED") with extra "message" -> onNotificationMessageArrived.
 * The registration id is made once per install and kept in SharedPreferences. deliverNotification,
 * clickNotification and deliverMessage stand for a message that arrives from the server or a click on a
 * shown notification; they reach the app only between registerPush and unregisterPush.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";

    public static void registerPush(Context context, String appId, String appKey) {
        prefs(context).edit().putBoolean("registered", true).apply();
        command(context, "register", 0, regId(context));
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().putBoolean("registered", false).apply();
    }

    public static void subscribe(Context context, String topic, String category) {
        command(context, "subscribe-topic", 0, topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        command(context, "unsubscibe-topic", 0, topic);
    }

    /** A notification from the server is shown (the app's onNotificationMessageArrived). */
    public static void deliverNotification(Context context, String title, String description, String content) {
        send(context, ACTION_MESSAGE_ARRIVED, new MiPushMessage(title, description, content, true));
    }

    /** The user clicks a shown notification (the app's onNotificationMessageClicked). */
    public static void clickNotification(Context context, String title, String description, String content) {
        send(context, ACTION_RECEIVE_MESSAGE, new MiPushMessage(title, description, content, true));
    }

    /** A pass-through message from the server (the app's onReceivePassThroughMessage). */
    public static void deliverMessage(Context context, String content) {
        send(context, ACTION_RECEIVE_MESSAGE, new MiPushMessage(null, null, content, false));
    }

    private static void send(Context context, String action, MiPushMessage message) {
        if (!prefs(context).getBoolean("registered", false)) {
            return;
        }
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }

    private static void command(Context context, String command, long resultCode, String argument) {
        List<String> arguments = Arrays.asList(argument);
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("command", new MiPushCommandMessage(command, arguments, resultCode));
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
    }

    private static synchronized String regId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("reg_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", id).commit();
        }
        return id;
    }
}
