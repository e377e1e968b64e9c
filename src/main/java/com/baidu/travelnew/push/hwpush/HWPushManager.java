/*
 * Implements IPushManager on top of HMSAgent. register connects the given Activity to HMS and asks
 * for a push token, but both callbacks ignore their result codes; only HWPushReceiver.onToken
 * stores a token. unRegister deletes the token that is held as PushManager's channel id. The alias
 * and tag methods do nothing, and device binding and unbinding are handed to the shared
 * PushEventHandler.
 */
package com.baidu.travelnew.push.hwpush;

import android.app.Activity;

import com.baidu.travelnew.push.PushEventHandler;
import com.baidu.travelnew.push.PushManager;
import com.baidu.travelnew.push.core.IPushManager;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HWPushManager implements IPushManager {
    /**
     * The Activity passed to HMSAgent.connect on each register call; it stays held for as long as
     * the manager exists.
     */
    private Activity mActivity;

    public HWPushManager(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void register() {
        //建立连接
        HMSAgent.connect(mActivity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
            }
        });

        //获取token
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
            }
        });
    }

    @Override
    public void unRegister() {
        //删除token
        HMSAgent.Push.deleteToken(PushManager.instance().getChannelId(), new DeleteTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
            }
        });
    }

    @Override
    public void bindAlias(String userId) {

    }

    @Override
    public void unBindAlias(String userId) {

    }

    @Override
    public void addTag(String tag) {
    }

    @Override
    public void deleteTag(String tag) {
    }

    @Override
    public void bindDevice() {
        // The receiver makes this same PushEventHandler call after a token arrives.
        PushEventHandler.getInstance().bindDevice();
    }

    @Override
    public void unBindDevice() {
        PushEventHandler.getInstance().unbindDevice();
    }
}
