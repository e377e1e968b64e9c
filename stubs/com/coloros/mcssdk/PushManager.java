/*
 * Stand-in for OPPO's push SDK PushManager (com.coloros.mcssdk, which can't be had). No push service:
 * isSupportPush is true on a device whose manufacturer is OPPO; register, unRegister, setTags and
 * unsetTags answer at once through the PushCallback given to register. The registration id is made
 * once per install and kept in SharedPreferences. The app gets no callback for notifications on this SDK
 * (the service shows them itself), so there is nothing to deliver to it.
 */
package com.coloros.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    public static final int OK = 0;

    private static final PushManager INSTANCE = new PushManager();

    private Context mContext;
    private PushCallback mCallback;

    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * The app key and secret are ignored here, while OPPO's SDK uses them to register the app with
     * its push service.
     */
    public synchronized void register(Context context, String appKey, String appSecret, PushCallback callback) {
        mContext = context.getApplicationContext();
        mCallback = callback;
        callback.onRegister(OK, regId(prefs()));
    }

    public synchronized void unRegister() {
        if (mCallback == null) {
            return;
        }
        PushCallback callback = mCallback;
        mCallback = null;
        callback.onUnRegister(OK);
    }

    public synchronized void setTags(List<String> tags) {
        if (mCallback == null) {
            return;
        }
        mCallback.onSetTags(OK, results(tags));
    }

    public synchronized void unsetTags(List<String> tags) {
        if (mCallback == null) {
            return;
        }
        mCallback.onUnsetTags(OK, results(tags));
    }

    private static List<SubscribeResult> results(List<String> tags) {
        List<SubscribeResult> results = new ArrayList<>();
        for (String tag : tags) {
            results.add(new SubscribeResult(tag));
        }
        return results;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("oppo_push_standin", Context.MODE_PRIVATE);
    }

    private static String regId(SharedPreferences prefs) {
        String id = prefs.getString("reg_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", id).commit();
        }
        return id;
    }
}
