/*
 * IPushManager backed by the Baidu push SDK. register and unRegister start and stop the SDK
 * service, tag calls wrap a single tag in a list, and device binding goes through
 * PushEventHandler. Alias calls do nothing.
 */
package com.baidu.travelnew.push.baidupush;

import android.content.Context;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.travelnew.push.PushConstants;
import com.baidu.travelnew.push.PushEventHandler;
import com.baidu.travelnew.push.core.IPushManager;

import java.util.ArrayList;
import java.util.List;

public class BaiduPushManager implements IPushManager {
    private Context mContext;

    public BaiduPushManager(Context context) {
        // Keeps only the application context, so passing an activity does not hold on to it.
        mContext = context.getApplicationContext();
    }

    @Override
    public void register() {
        // Registration completes asynchronously. The SDK reports the result to its
        // PushMessageReceiver, here BaiduPushReceiver.onBind.
        PushManager.startWork(mContext, 0, PushConstants.BD_PUSH_APP_KEY);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder();
        PushManager.setDefaultNotificationBuilder(mContext, builder);
    }

    @Override
    public void unRegister() {
        PushManager.stopWork(mContext);
    }

    @Override
    public void bindAlias(String alias) {

    }

    @Override
    public void unBindAlias(String alias) {

    }

    @Override
    public void addTag(String tag) {
        // Each call sends a one-element list. The outcome arrives in BaiduPushReceiver.onSetTags,
        // which only logs it.
        List<String> tags = new ArrayList<>();
        tags.add(tag);
        PushManager.setTags(mContext, tags);
    }

    @Override
    public void deleteTag(String tag) {
        List<String> tags = new ArrayList<>();
        tags.add(tag);
        PushManager.delTags(mContext, tags);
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
