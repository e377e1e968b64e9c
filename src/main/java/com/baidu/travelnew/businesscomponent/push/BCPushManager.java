/*
 * Keeps one process-wide object that passes push operations to an IPushManager, which init sets to
 * a BaiduPushManager, and also holds the channel id the push SDK reports on bind. Call init first:
 * until then iPushManager is null, so each forwarding method would throw a NullPointerException.
 * setChannelId is called from BaiduPushReceiver.onBind, and BaiduPushManager reads the channel id
 * back through instance() to decide on, and send, the server bind.
 */
package com.baidu.travelnew.businesscomponent.push;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.travelnew.businesscomponent.push.baidupush.BaiduPushManager;
import com.baidu.travelnew.businesscomponent.push.core.IPushManager;

public class BCPushManager {
    /**
     * volatile lets the unlocked first check see a fully built object once another thread has set
     * it.
     */
    private static volatile BCPushManager mInstance = null;
    private IPushManager iPushManager;
    private String mChannelId;//设置百度推送绑定时获取的channelId

    private BCPushManager() {
    }

    public static BCPushManager instance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two threads that both passed the first from building two objects.
        if (mInstance == null) {
            synchronized (BCPushManager.class) {
                if (mInstance == null) {
                    mInstance = new BCPushManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each call builds a new BaiduPushManager and replaces the old one, and returning this allows
     * instance().init(app).register().
     */
    public BCPushManager init(Application application) {
        iPushManager = new BaiduPushManager(application);
        return this;
    }

    public void register() {
        iPushManager.register();
    }

    public void unRegister() {
        iPushManager.unRegister();

    }

    public void bindDevice() {
        iPushManager.bindDevice();

    }

    public void unBindDevice() {
        iPushManager.unBindDevice();

    }

    public void addTag(String tag) {
        iPushManager.addTag(tag);
    }

    public void deleteTag(String tag) {
        iPushManager.deleteTag(tag);
    }

    public void bindAlias(String alias) {
        iPushManager.bindAlias(alias);
    }

    public void unBindAlias(String alias) {
        iPushManager.unBindAlias(alias);
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getChannelId() {
        // TextUtils.isEmpty covers both null and "", so callers only need a null check to know
        // that no bind has reported a channel id yet.
        return !TextUtils.isEmpty(mChannelId) ? mChannelId : null;
    }

}
