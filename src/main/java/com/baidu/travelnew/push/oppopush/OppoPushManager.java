/*
 * Implements IPushManager on the com.coloros.mcssdk PushManager singleton, which is a different
 * class from the app's own PushManager. register passes the app key, the secret and a new
 * OppoPushReceiver as the callback. Each tag is wrapped in a one-element list for setTags or
 * unsetTags. The alias methods do nothing, and device binding goes through PushEventHandler.
 */
package com.baidu.travelnew.push.oppopush;

import android.content.Context;

import com.baidu.travelnew.push.PushConstants;
import com.baidu.travelnew.push.PushEventHandler;
import com.baidu.travelnew.push.core.IPushManager;
import com.coloros.mcssdk.PushManager;

import java.util.ArrayList;
import java.util.List;

public class OppoPushManager implements IPushManager {

    private Context mContext;

    public OppoPushManager(Context context) {
        mContext = context;
    }

    @Override
    public void register() {
        // A new OppoPushReceiver is created on every call, and its onRegister stores the register
        // id as the app's channel id.
        PushManager.getInstance().register(mContext, PushConstants.OPPO_PUSH_APP_KEY,
                PushConstants.OPPO_PUSH_APP_SECRET, new OppoPushReceiver());
    }

    @Override
    public void unRegister() {
        PushManager.getInstance().unRegister();
    }

    @Override
    public void bindAlias(String userId) {

    }

    @Override
    public void unBindAlias(String userId) {

    }

    @Override
    public void addTag(String tag) {
        // The SDK takes a list, so the single tag is wrapped: for example, addTag("a") sends
        // ["a"].
        List<String> tags = new ArrayList<>();
        tags.add(tag);
        // The outcome comes back through OppoPushReceiver.onSetTags, which ignores it.
        PushManager.getInstance().setTags(tags);
    }

    @Override
    public void deleteTag(String tag) {
        List<String> tags = new ArrayList<>();
        tags.add(tag);
        PushManager.getInstance().unsetTags(tags);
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
