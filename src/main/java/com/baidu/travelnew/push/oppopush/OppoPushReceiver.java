/*
 * The PushCallback that OppoPushManager gives to the mcssdk register call. Only onRegister does
 * anything: it stores the register id as the app PushManager's channel id under the OPPO source
 * code and binds the device through PushEventHandler. Every other callback, including unregister,
 * alias, account, tag and status results, ignores its code and data.
 */
package com.baidu.travelnew.push.oppopush;

import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.push.PushConstants;
import com.baidu.travelnew.push.PushEventHandler;
import com.baidu.travelnew.push.PushManager;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.List;

public class OppoPushReceiver implements PushCallback {

    @Override
    public void onRegister(int code, String registerId) {
        // The code is not checked, so registerId is stored as the channel id with source OPPO in every
        // case. Binding follows unless is_firsh_bind is true.
        PushManager.instance().setChannelId(registerId);
        PushManager.instance().setChannelSource(PushConstants.BIND_CHANNEL_CODE_OPPO);
        if (!BCSPUtils.getInstance().getBoolean(PushConstants.IS_FIRST_BIND)) {
            PushEventHandler.getInstance().bindDevice();
        }
    }

    /**
     * Unregistering leaves the channel id and source that onRegister set in place.
     */
    @Override
    public void onUnRegister(int code) {

    }

    @Override
    public void onGetAliases(int code, List<SubscribeResult> list) {

    }

    @Override
    public void onSetAliases(int code, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetAliases(int code, List<SubscribeResult> list) {

    }

    @Override
    public void onSetUserAccounts(int code, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetUserAccounts(int code, List<SubscribeResult> list) {

    }

    @Override
    public void onGetUserAccounts(int code, List<SubscribeResult> list) {

    }

    /**
     * Tag results from OppoPushManager.addTag and deleteTag arrive here and are dropped, so
     * callers get no confirmation.
     */
    @Override
    public void onSetTags(int code, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetTags(int code, List<SubscribeResult> list) {

    }

    @Override
    public void onGetTags(int code, List<SubscribeResult> list) {

    }

    @Override
    public void onGetPushStatus(int code, int status) {

    }

    @Override
    public void onSetPushTime(int code, String time) {

    }

    @Override
    public void onGetNotificationStatus(int code, int status) {

    }
}
