package com.baidu.travelnew.businesscomponent.push.baidupush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.travelnew.businesscomponent.db.BCDBOperater;
import com.baidu.travelnew.businesscomponent.db.config.BCMessageTableConfig;
import com.baidu.travelnew.businesscomponent.event.CustomContentEvent;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageEntity;
import com.baidu.travelnew.businesscomponent.push.BCPushManager;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles SDK callbacks: logs them, counts statistics, and turns arrived notifications into unread
 * markers and stored messages.
 */
public class BaiduPushReceiver extends PushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = BaiduPushReceiver.class
            .getSimpleName();

    /**
     * Read-state flags live in the "message" preferences; writing 0 marks an entry as unread.
     */
    BCSPUtils spUtils = BCSPUtils.getInstance("message");

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的自定义的内容
     * @param customContentString 自定义内容
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context 上下文
     * @param title   推送的通知的标题
     * @param description  推送的通知的描述
     * @param customContentString 推送的自定义的内容
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);
        Statistics.onPushNoticeArrived();
        // Without custom content only the generic arrival is counted. Unknown msgType values fall
        // to default and are only counted once.
        if (!TextUtils.isEmpty(customContentString)) {
            CustomContentEvent event = new CustomContentEvent();
            event.parse(customContentString);
            // Types 2–4 mark their own list and "my messages" unread. Type 1 is also stored as a
            // system message.
            switch (event.msgType) {
                case 2: // 粉丝关注
                    setReadState(event, "message_fans_click");
                    Statistics.onPushNoticeArrived();
                    break;
                case 3: // 点赞
                    setReadState(event, "message_like_click");
                    Statistics.onPushNoticeArrived();
                    break;
                case 4: // 评论
                    setReadState(event, "message_comment_click");
                    Statistics.onPushNoticeArrived();
                    break;
                case 1: //系统消息
                    BCCommonMessageEntity entity = new BCCommonMessageEntity();
                    entity.title = title;
                    entity.description = description;
                    // Stored in seconds, e.g. 1700000000123 ms / 1000 = 1700000000.
                    entity.date = String.valueOf(System.currentTimeMillis() / 1000);
                    // 0 stores the message as not yet clicked.
                    entity.click = 0;
                    entity.msgType = event.msgType;
                    entity.openType = event.openType;
                    entity.url = event.url;
                    entity.pkgContent = event.pkgContent;
                    Statistics.onSystemPushNoticeArrived(event.sid);
                    spUtils.put("message_mine_click", 0); // 重置"我的消息"-->标记为未读
                    // The row is inserted before the event is posted, so code run by the post can
                    // already read the new message.
                    BCDBOperater.insert(new BCMessageTableConfig(), entity);
                    EventBus.getDefault().post(event);
                    break;
                default:
            }
        }

    }

    /**
     * 接收通知点击的函数。
     *
     * @param context 上下文
     * @param title   推送的通知的标题
     * @param description  推送的通知的描述
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);
        Statistics.onPushNoticeClick();

        // Clicks on types 2–5 share one path. Type 1 is counted with its sid. Other types get only
        // the count above.
        if (!TextUtils.isEmpty(customContentString)) {
            CustomContentEvent event = new CustomContentEvent();
            event.parse(customContentString);
            switch (event.msgType) {
                case 2: // 粉丝关注
                case 3: // 点赞
                case 4: // 评论
                case 5: // 回复
                    Statistics.onPushNoticeClick();
                    break;
                case 1: //系统消息
                    Statistics.onSystemPushNoticeClick(event.sid);
                    break;
                default:
            }
        }
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码
     * @param sucessTags 设置成功的tag
     * @param failTags   设置失败的tag
     * @param requestId  请求id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " successTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

    }

    /**
     * delTags() 的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码
     * @param successTags 成功删除的tag
     * @param failTags    删除失败的tag
     * @param requestId   请求id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param tags      当前应用设置的所有tag。
     * @param requestId 请求id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);

    }

    /**
     * 绑定的回调函数，成功时记录channelId。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示绑定成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
        // Only a successful bind stores the channelId. On failure the previous value stays in
        // BCPushManager.
        if (errorCode == 0) {
            BCPushManager.instance().setChannelId(channelId);
            Log.d(TAG, "绑定成功");
            if (!BCSPUtils.getInstance().getBoolean(BaiduPushManager.IS_FIRST_BIND)) {
                BCPushManager.instance().bindDevice();
            }
        }
    }

    /**
     * 解绑的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码。0表示解绑成功
     * @param requestId   请求id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);
        if (errorCode == 0) {
            Log.d(TAG, "解绑成功");
        }
    }

    /**
     * Writes both flags before the event is posted, so code run by the post already sees them as 0.
     */
    private void setReadState(CustomContentEvent event, String readKey) {
        spUtils.put(readKey, 0);
        spUtils.put("message_mine_click", 0); // 重置"我的消息"-->标记为未读
        EventBus.getDefault().post(event);
    }
}
