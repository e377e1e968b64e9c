/*
 * Implements IPushManager on the MiPush client using the stored Context. register and unRegister
 * call MiPushClient directly, tags become topic subscribe and unsubscribe calls, the alias methods
 * do nothing, and device binding goes through PushEventHandler. The registration result reaches a
 * PushMessageReceiver such as MiPushReceiver, which stores the id.
 */
package com.baidu.travelnew.push.mipush;

import android.content.Context;

import com.baidu.travelnew.push.PushEventHandler;
import com.baidu.travelnew.push.core.IPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushManager implements IPushManager {

    private Context mContext;

    public MiPushManager(Context context) {
        mContext = context;
    }

    @Override
    public void register() {
        MiPushClient.registerPush(mContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }

    @Override
    public void unRegister() {
        MiPushClient.unregisterPush(mContext);
    }

    @Override
    public void bindAlias(String userId) {
    }

    @Override
    public void unBindAlias(String userId) {
    }

    @Override
    public void addTag(String tag) {
        // A tag here is a MiPush topic, so deleteTag below must be given the same string to undo
        // it.
        MiPushClient.subscribe(mContext, tag, "");
    }

    @Override
    public void deleteTag(String tag) {
        MiPushClient.unsubscribe(mContext, tag, "");
    }

    @Override
    public void bindDevice() {
        PushEventHandler.getInstance().bindDevice();
    }

    @Override
    public void unBindDevice() {
        PushEventHandler.getInstance().unbindDevice();
    }
}
