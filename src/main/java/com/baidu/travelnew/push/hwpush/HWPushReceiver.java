/*
 * A Huawei push receiver with two active paths. onToken records the token as PushManager's channel
 * id under the Huawei source code, then binds the device unless the stored IS_FIRST_BIND flag is
 * true. onEvent cancels the system notification when a notification is opened or one of its
 * buttons is clicked, and passes the payload of an opened notification to
 * PushEventHandler.onNotifyClick. The other callbacks are empty or defer to the base class.
 */
package com.baidu.travelnew.push.hwpush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.push.PushConstants;
import com.baidu.travelnew.push.PushEventHandler;
import com.baidu.travelnew.push.PushManager;
import com.huawei.hms.support.api.push.PushReceiver;

public class HWPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String msg) {
    }

    /**
     * 返回token
     */
    @Override
    public void onToken(Context ctx, String token, Bundle extras) {
        PushManager.instance().setChannelId(token);
        PushManager.instance().setChannelSource(PushConstants.BIND_CHANNEL_CODE_HUAWEI);
        // Binding happens only while IS_FIRST_BIND reads false, and nothing in this receiver sets
        // that flag.
        if (!BCSPUtils.getInstance().getBoolean(PushConstants.IS_FIRST_BIND)) {
            PushEventHandler.getInstance().bindDevice();
        }
    }

    /**
     * 消息中携带的push状态
     */
    @Override
    public void onPushState(Context ctx, boolean pushState) {
    }

    /**
     * 消息中携带的push msg
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return super.onPushMsg(context, msg, bundle);
    }

    /**
     * push消息
     */
    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    /**
     * push 消息回调
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // If extras has no pushNotifyId, the default 0 is returned, and the check below treats
            // that as nothing to cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        // Only the opened event is forwarded; a button click just cancels the notification.
        if (Event.NOTIFICATION_OPENED.equals(event)) {
            // If extras has no pushMsg, the message is null and is passed on as it is.
            String message = extras.getString("pushMsg");
            PushEventHandler.getInstance().onNotifyClick(PushConstants.BIND_CHANNEL_CODE_HUAWEI, message);
        }
    }


}
