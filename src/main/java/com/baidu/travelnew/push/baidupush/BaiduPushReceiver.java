/*
 * Receives Baidu push SDK callbacks. On a successful bind, it stores the channel id and source in
 * PushManager and, if the first-bind flag is unset, reports the device to the server. Notification
 * arrivals and clicks go to PushEventHandler tagged with the Baidu channel code, so their content
 * is parsed with CustomContentEvent.parse. Pass-through messages, tag results and unbind results
 * are only logged.
 */
package com.baidu.travelnew.push.baidupush;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.push.PushConstants;
import com.baidu.travelnew.push.PushEventHandler;
import com.baidu.travelnew.push.PushManager;

import java.util.List;

public class BaiduPushReceiver extends PushMessageReceiver {

    public static final String TAG = BaiduPushReceiver.class.getSimpleName();

    BCSPUtils spUtils; // unused, so left unset: making the receiver touches no preferences

    /**
     * An errorCode of 0 means success. Any other value only logs, leaving PushManager's channel
     * values unchanged, and sends nothing to the server.
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
        if (errorCode == 0) {
            // These must be set before bindDevice runs, because the request reads the channel id
            // and source from PushManager. Reversing the order would send null or stale values.
            PushManager.instance().setChannelId(channelId);
            PushManager.instance().setChannelSource(PushConstants.BIND_CHANNEL_CODE_BAIDU);
            Log.d(TAG, "绑定成功");
        /*向服务器发送绑定信息*/
        if (!BCSPUtils.getInstance().getBoolean(PushConstants.IS_FIRST_BIND))   {//保证只有第一次安装绑定
            // The flag is set only once the server responds, so a failed request is retried on the
            // next successful onBind. Several onBind callbacks arriving before that response can
            // each send a request.
            PushEventHandler.getInstance().bindDevice();
        }
        }
    }

    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // Pass-through messages are logged and not forwarded, so their content has no effect in
        // the app.
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
    }

    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContent) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContent;
        Log.d(TAG, notifyString);
        // Arrival handling, including unread marks, database insert and the EventBus post, happens
        // in PushEventHandler.
        PushEventHandler.getInstance().onNotifyArrived(PushConstants.BIND_CHANNEL_CODE_BAIDU, title, description, customContent);
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContent) {
        String notifyString = "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContent;
        Log.d(TAG, notifyString);
        // For the Baidu source, the handler only records click statistics and opens no page.
        PushEventHandler.getInstance().onNotifyClick(PushConstants.BIND_CHANNEL_CODE_BAIDU, customContent);
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " successTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        // Tag results are only logged, so a failed tag is not retried.
        Log.d(TAG, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " successTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        // The requestId is not included in this log line.
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);
        // A successful unbind only logs. The channel id and source kept in PushManager are left as
        // they were.
        if (errorCode == 0) {
            //解绑成功
            Log.d(TAG, "解绑成功");
        }
    }
}
