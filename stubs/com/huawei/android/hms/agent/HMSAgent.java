/*
 * Stand-in for Huawei's HMSAgent (the HMS agent kit around the Huawei push service, which can't be had).
 * No HMS service: connect succeeds at once; Push.getToken answers through the app's PushReceiver (declared
 * in the manifest) by a broadcast to the app's own package, as the service does:
 *   PushReceiver.ACTION_TOKEN ("com.huawei.android.push.intent.REGISTRATION"), extra "device_token" -> onToken;
 *   PushReceiver.ACTION_PUSH_MSG ("com.huawei.android.push.intent.RECEIVE"), extra "msg_data" -> onPushMsg;
 *   PushReceiver.ACTION_EVENT ("com.huawei.android.push.intent.CLICK"), extras "event" (an Event name),
 *     "pushMsg", "pushNotifyId" -> onEvent.
 * The token is made once per install and kept in SharedPreferences until deleteToken removes it.
 * Push.clickNotification and Push.deliverMessage stand for a click on a shown notification and a
 * pass-through message from the server.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

public final class HMSAgent {
    public static final int OK = 0;
    public static final int NOT_CONNECTED = 1;
    public static final int WRONG_TOKEN = 2;

    private static Context sContext;

    public static void connect(Activity activity, ConnectHandler handler) {
        sContext = activity.getApplicationContext();
        handler.onConnect(OK);
    }

    public static final class Push {

        public static void getToken(GetTokenHandler handler) {
            Context context = sContext;
            if (context == null) {
                handler.onResult(NOT_CONNECTED);
                return;
            }
            Intent intent = new Intent(PushReceiver.ACTION_TOKEN).setPackage(context.getPackageName());
            intent.putExtra("device_token", token(context));
            context.sendBroadcast(intent);
            handler.onResult(OK);
        }

        public static void deleteToken(String token, DeleteTokenHandler handler) {
            Context context = sContext;
            if (context == null) {
                handler.onResult(NOT_CONNECTED);
                return;
            }
            SharedPreferences prefs = prefs(context);
            if (token == null || !token.equals(prefs.getString("token", null))) {
                handler.onResult(WRONG_TOKEN);
                return;
            }
            prefs.edit().remove("token").commit();
            handler.onResult(OK);
        }

        /** The user opens a shown notification (the app's onEvent with NOTIFICATION_OPENED). */
        public static void clickNotification(Context context, String pushMsg, int notifyId) {
            Intent intent = new Intent(PushReceiver.ACTION_EVENT).setPackage(context.getPackageName());
            intent.putExtra("event", PushReceiver.Event.NOTIFICATION_OPENED.name());
            intent.putExtra("pushMsg", pushMsg);
            intent.putExtra("pushNotifyId", notifyId);
            context.sendBroadcast(intent);
        }

        /** A pass-through message from the server (the app's onPushMsg). */
        public static void deliverMessage(Context context, byte[] msg) {
            Intent intent = new Intent(PushReceiver.ACTION_PUSH_MSG).setPackage(context.getPackageName());
            intent.putExtra("msg_data", msg);
            intent.putExtra("device_token", prefs(context).getString("token", null));
            context.sendBroadcast(intent);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hms_push_standin", Context.MODE_PRIVATE);
    }

    private static synchronized String token(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
