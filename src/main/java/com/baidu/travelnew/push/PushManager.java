/*
 * Singleton facade that picks one vendor push implementation from the device manufacturer and
 * forwards every registration, alias, tag and device-binding call to it. It also holds the channel
 * id and source that a receiver writes after a successful SDK bind and that PushEventHandler reads
 * when reporting the device. init must run before any forwarding method, because until then
 * iPushManager is null and the calls throw NullPointerException. Calling init again replaces the
 * implementation.
 */
package com.baidu.travelnew.push;

import android.app.Activity;
import android.app.Application;

import com.baidu.travelnew.businesscomponent.utils.BCDeviceUtil;
import com.baidu.travelnew.push.baidupush.BaiduPushManager;
import com.baidu.travelnew.push.core.IPushManager;
import com.baidu.travelnew.push.hwpush.HWPushManager;
import com.baidu.travelnew.push.mipush.MiPushManager;
import com.baidu.travelnew.push.oppopush.OppoPushManager;

/**
 * 推送管理类
 */

public class PushManager {

    private static volatile PushManager mInstance;

    /**
     * The single active vendor implementation, set only by init.
     */
    private IPushManager iPushManager;
    private String mChannelId;
    private String mChannelSource;

    private PushManager() {

    }

    public static PushManager instance() {
        if (mInstance == null) {
            synchronized (PushManager.class) {
                if (mInstance == null) {
                    mInstance = new PushManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns this so calls can chain, as in init(app, activity).register().
     */
    public PushManager init(Application application, Activity activity) {
        // Lowercased so "Xiaomi", "HUAWEI" and "OPPO" all match the lowercase cases. The Huawei
        // implementation receives the activity; all others receive the application.
        String manufacturer = BCDeviceUtil.getDeviceManufacturer().toLowerCase();
        switch (manufacturer) {
            case "xiaomi":
                iPushManager = new MiPushManager(application);
                break;
            case "huawei":
                iPushManager = new HWPushManager(activity);
                break;
            case "oppo":
                // When isSupportPush is false, the device falls back to the Baidu SDK like
                // any unlisted manufacturer.
                if (com.coloros.mcssdk.PushManager.isSupportPush(application)) {
                    iPushManager = new OppoPushManager(application);
                } else {
                    iPushManager = new BaiduPushManager(application);
                }
                break;
            default:
                iPushManager = new BaiduPushManager(application);
                break;
        }

        return this;
    }


    public void register() {
        iPushManager.register();
    }

    public void unRegister() {
        iPushManager.unRegister();
    }

    public void bindAlias(String alias) {
        iPushManager.bindAlias(alias);
    }

    public void unBindAlias(String alias) {
        iPushManager.unBindAlias(alias);
    }

    public void addTag(String tag) {
        iPushManager.addTag(tag);
    }

    public void deleteTag(String tag) {
        iPushManager.deleteTag(tag);
    }

    public void bindDevice() {
        iPushManager.bindDevice();
    }

    public void unBindDevice() {
        iPushManager.unBindDevice();
    }

    public void setChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelSource(String channelSource) {
        mChannelSource = channelSource;
    }

    public String getChannelSource() {
        return mChannelSource;
    }


}
