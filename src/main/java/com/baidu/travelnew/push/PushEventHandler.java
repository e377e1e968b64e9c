/*
 * Turns push SDK callbacks into app behaviour. It reports this device to the server's binding
 * endpoint. For each arrived or clicked notification, it parses the custom content into a
 * CustomContentEvent, records statistics, marks message categories unread in preferences, stores
 * system messages in the database and posts the event on EventBus. The channel id and source it
 * sends are read from PushManager, where a receiver stores them after a successful SDK bind.
 * Huawei content is a JSON array of single-key objects; Baidu and Xiaomi content goes through
 * CustomContentEvent.parse.
 */
package com.baidu.travelnew.push;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.config.MessageConfig;
import com.baidu.travelnew.businesscomponent.db.BCDBOperater;
import com.baidu.travelnew.businesscomponent.db.config.BCMessageTableConfig;
import com.baidu.travelnew.businesscomponent.event.CustomContentEvent;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageEntity;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.push.entity.BCPushBindEntity;
import com.baidu.travelnew.webview.CommonWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushEventHandler {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile PushEventHandler mInstance;
    /**
     * Message preferences store, created in the same locked block as the instance. Read-state
     * writes go through it, while the first-bind flag uses the default BCSPUtils instance.
     */
    private static BCSPUtils mSpUtil;

    private PushEventHandler() {
    }

    public static PushEventHandler getInstance() {
        if (mInstance == null) {
            synchronized (PushEventHandler.class) {
                if (mInstance == null) {
                    mInstance = new PushEventHandler();
                    mSpUtil = BCSPUtils.getInstance(MessageConfig.MESSAGE);
                }
            }
        }
        return mInstance;
    }

    public void bindDevice() {
        bindOrUnbindDevice(PushConstants.BIND_TYPE_BIND);
    }

    public void unbindDevice() {
        bindOrUnbindDevice(PushConstants.BIND_TYPE_UNBIND);
    }

    /**
     * Bind and unbind build the same request and differ only in the type value. The server learns
     * which channel this device uses and its CUID.
     */
    private void bindOrUnbindDevice(String type) {
        String deviceToken;
        try {
            // UTF-8 is a charset every Java platform must support, so the wrapped exception is not
            // expected in practice.
            deviceToken = URLEncoder.encode(KsConfig.getCuid(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        BCHttpRequest httpRequest = new BCHttpRequest();
        httpRequest.setUrl(BCHttpParamter.MESSAGE_DEVICE_BINDING);

        Map<String, String> hashMap = new HashMap<>(16);
        // PushManager's channel fields stay null until a receiver calls the setters, so a call
        // made before a successful SDK bind sends null values.
        hashMap.put(PushConstants.BIND_CHANNEL_ID, PushManager.instance().getChannelId());
        hashMap.put(PushConstants.BIND_CHANNEL_SOURCE, PushManager.instance().getChannelSource());
        hashMap.put(PushConstants.BIND_TYPE, type);
        hashMap.put(PushConstants.BIND_OS, PushConstants.BIND_OS_ANDROID);
        hashMap.put(PushConstants.BIND_DEVICE_TOKEN, deviceToken);
        httpRequest.setParams(hashMap);

        // Asynchronous POST that bypasses the cache. BCPushBindEntity is the entity the response
        // is read into.
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK,
                httpRequest, new BCHttpCallback() {
                    @Override
                    public void onReponse(BCHttpRequest request, BCHttpResponse reponse) {
                        // Set on any successful response, including an unbind. An error leaves the
                        // flag unset, so BaiduPushReceiver.onBind tries binding again on its next
                        // successful callback.
                        if (!BCSPUtils.getInstance().getBoolean(PushConstants.IS_FIRST_BIND)) {
                            BCSPUtils.getInstance().put(PushConstants.IS_FIRST_BIND, true);
                        }
                    }

                    @Override
                    public void onError(BCHttpRequest request, BCHttpResponse reponse) {

                    }
                },
                new BCPushBindEntity());
    }

    /**
     * Counts the arrival and then, when custom content is present, dispatches on the message type.
     * Empty or null content records only the statistic.
     */
    public void onNotifyArrived(String source, String title, String description,
                                String customContent) {
        Statistics.onPushNoticeArrived();
        if (!TextUtils.isEmpty(customContent)) {
            CustomContentEvent event = null;
            // A null source throws NullPointerException, because switching on a null String does.
            // OPPO or any unlisted code leaves event null, and the method returns at the next
            // check.
            switch (source) {
                case PushConstants.BIND_CHANNEL_CODE_BAIDU:
                    event = new CustomContentEvent();
                    event.parse(customContent);
                    break;
                case PushConstants.BIND_CHANNEL_CODE_XIAOMI:
                    event = new CustomContentEvent();
                    event.parse(customContent);
                    break;
                case PushConstants.BIND_CHANNEL_CODE_HUAWEI:
                    event = generateCustomContentEvent(customContent);
                    break;
            }
            if (event == null) {
                return;
            }
            // Only the official, fans, like and comment types are handled. Any other msgType does
            // nothing after parsing.
            switch (event.msgType) {
                case MessageConfig.MESSAGE_MSG_TYPE_OFFICIAL://系统消息
                    BCCommonMessageEntity entity = new BCCommonMessageEntity();
                    entity.title = title;
                    entity.description = description;
                    // Stored as whole seconds: 12345 ms becomes "12".
                    entity.date = String.valueOf(System.currentTimeMillis() / 1000);
                    entity.click = MessageConfig.MESSAGE_UN_READ;
                    entity.msgType = event.msgType;
                    entity.openType = event.openType;
                    entity.url = event.url;
                    entity.pkgContent = event.pkgContent;
                    Statistics.onSystemPushNoticeArrived(event.sid);
                    // The "mine" entry is marked unread as well as the message itself, so the
                    // aggregate badge reflects the new system message.
                    mSpUtil.put(MessageConfig.MESSAGE_MINE_CLICK, MessageConfig.MESSAGE_UN_READ);
                    //保存到数据库
                    BCDBOperater.insert(new BCMessageTableConfig(), entity);
                    EventBus.getDefault().post(event);
                    break;
                case MessageConfig.MESSAGE_MSG_TYPE_FANS://关注我的
                    setReadState(event, MessageConfig.MESSAGE_FANS_CLICK);
                    // This is on top of the same call made at method entry.
                    Statistics.onPushNoticeArrived();
                    break;

                case MessageConfig.MESSAGE_MSG_TYPE_LIKE://赞了我的
                    setReadState(event, MessageConfig.MESSAGE_LIKE_CLICK);
                    Statistics.onPushNoticeArrived();
                    break;

                case MessageConfig.MESSAGE_MSG_TYPE_COMMENT://评论我的
                    setReadState(event, MessageConfig.MESSAGE_COMMENT_CLICK);
                    Statistics.onPushNoticeArrived();
                    break;
            }

        }

    }

    /**
     * Each array element is expected to be an object holding one of msg_type, open_type, url or
     * pkg_content. If an object holds several, only the first key in that order is read. For
     * example, [{"msg_type":1},{"url":"u"}] gives msgType 1 and url "u". Keys that are absent
     * leave the event's defaults.
     */
    private CustomContentEvent generateCustomContentEvent(String customContent) {
        CustomContentEvent event = new CustomContentEvent();
        try {
            JSONArray jsonArray = new JSONArray(customContent);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject.has("msg_type")) {
                    event.msgType = jsonObject.optInt("msg_type");
                } else if (jsonObject.has("open_type")) {
                    event.openType = jsonObject.optInt("open_type");
                } else if (jsonObject.has("url")) {
                    event.url = jsonObject.optString("url");
                } else if (jsonObject.has("pkg_content")) {
                    event.pkgContent = jsonObject.optString("pkg_content");
                }
            }
        } catch (JSONException e) {
            // Malformed JSON still returns the event, filled only as far as parsing got, never
            // null.
            e.printStackTrace();
        }
        return event;
    }

    /**
     * Writes 0 under the per-type key and under message_mine_click, then posts the event on
     * EventBus.
     */
    private void setReadState(CustomContentEvent event, String key) {
        mSpUtil.put(key, MessageConfig.MESSAGE_UN_READ);
        mSpUtil.put(MessageConfig.MESSAGE_MINE_CLICK, MessageConfig.MESSAGE_UN_READ);
        EventBus.getDefault().post(event);
    }

    /**
     * Counts the click, parses the content by source and records a per-type statistic. Only Huawei
     * clicks trigger navigation here.
     */
    public void onNotifyClick(String source, String customContent) {
        Statistics.onPushNoticeClick();
        if (!TextUtils.isEmpty(customContent)) {
            // The event starts as a fresh object, so an unlisted source reaches the msgType switch
            // with an unparsed event instead of returning.
            CustomContentEvent event = new CustomContentEvent();
            switch (source) {
                case PushConstants.BIND_CHANNEL_CODE_BAIDU:
                    event = new CustomContentEvent();
                    event.parse(customContent);
                    break;
                case PushConstants.BIND_CHANNEL_CODE_XIAOMI:
                    event = new CustomContentEvent();
                    event.parse(customContent);
                    break;
                case PushConstants.BIND_CHANNEL_CODE_HUAWEI:
                    event = generateCustomContentEvent(customContent);
                    // Baidu and Xiaomi clicks are not routed through handleHWPushClick. For them
                    // this method only records statistics.
                    handleHWPushClick(event);
                    break;
            }

            if (event == null) {
                return;
            }

            // MESSAGE_MSG_TYPE_USER is counted on click, though onNotifyArrived has no case for
            // it.
            switch (event.msgType) {
                case MessageConfig.MESSAGE_MSG_TYPE_OFFICIAL://系统消息
                    Statistics.onSystemPushNoticeClick(event.sid);
                    break;

                case MessageConfig.MESSAGE_MSG_TYPE_FANS://关注我的
                case MessageConfig.MESSAGE_MSG_TYPE_LIKE://赞了我的
                case MessageConfig.MESSAGE_MSG_TYPE_COMMENT://评论我的
                case MessageConfig.MESSAGE_MSG_TYPE_USER:
                    Statistics.onPushNoticeClick();
                    break;
            }

        }

    }

    /**
     * Opens the notification's target. A URL opens in the in-app web view, and a native open type
     * launches an intent parsed from pkgContent. Other open types, or an empty url or pkgContent,
     * do nothing.
     */
    public void handleHWPushClick(CustomContentEvent event) {
        switch (event.openType) {
            case MessageConfig.MESSAGE_OPEN_TYPE_URL:
                if (!TextUtils.isEmpty(event.url)) {
                    // Launched from the application context rather than an activity.
                    CommonWebViewActivity.startActivity(BCBaseApplication.instance(), event.url,
                            false, null, null);
                }
                break;

            case MessageConfig.MESSAGE_OPEN_TYPE_NATIVE:
                if (!TextUtils.isEmpty(event.pkgContent)) {
                    try {
                        // The parsed intent is narrowed before launch. It gets the BROWSABLE
                        // category, its component and selector are cleared so resolution goes by
                        // action, data and category alone, and the URI read/write grant flags are
                        // stripped.
                        Intent intent = Intent.parseUri(event.pkgContent, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                        // Required when starting an activity from a non-activity context such as
                        // the Application.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BCBaseApplication.instance().startActivity(intent);
                    } catch (URISyntaxException e) {
                        // A malformed URI or an intent with no matching activity is logged and
                        // ignored, so the click simply opens nothing.
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

}
