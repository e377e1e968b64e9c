/*
 * Drives the Baidu push SDK and the app server's device binding. register starts the SDK with the
 * API key read from manifest meta-data and installs a default notification builder. The tag
 * methods wrap the single tag in a one-item list for the SDK. bindDevice and unBindDevice share
 * one POST that sends the channel id held by BCPushManager, the URL-encoded cuid, the type and the
 * OS. The first-bind flag in BCSPUtils is set on any server response, which stops register from
 * binding again. The alias methods do nothing.
 */
package com.baidu.travelnew.businesscomponent.push.baidupush;

import android.content.Context;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.push.BCPushManager;
import com.baidu.travelnew.businesscomponent.push.core.IPushManager;
import com.baidu.travelnew.businesscomponent.push.entity.BCPushBindEntity;
import com.baidu.travelnew.businesscomponent.push.util.MetaDataUtil;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduPushManager implements IPushManager {
    /**
     * Holds the application context, so the object can outlive whichever Context was passed to the
     * constructor.
     */
    private Context context;
    /**
     * 百度push ApiKey
     **/
    public static final String BAIDU_PUSH_API_KEY = "baidu_push_api_key";

    /**
     * 标记设备是否第一次绑定
     */
    public static final String IS_FIRST_BIND = "is_firsh_bind";
    /**
     * 设备绑定参数
     */
    public static final String BIND_CHANNEL_ID = "channel_id";
    public static final String BIND_DEVICE_TOKEN = "device_token";
    public static final String BIND_TYPE = "type";
    /**
     * Sent as the "type" parameter, so one request path serves both bind ("1") and unbind ("2").
     */
    public static final String BIND_TYPE_BIND = "1";//绑定
    public static final String BIND_TYPE_UN_BIND = "2";//解绑
    public static final String BIND_OS = "os";
    public static final String BIND_OS_ANDROID = "1";


    public BaiduPushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void register() {
        // The API key comes from the manifest meta-data entry named by BAIDU_PUSH_API_KEY. The SDK
        // reports the result of the start asynchronously, through BaiduPushReceiver.onBind.
        PushManager.startWork(context, 0,
                MetaDataUtil.getMetaValue(context, BAIDU_PUSH_API_KEY));
        BasicPushNotificationBuilder b = new BasicPushNotificationBuilder();
        PushManager.setDefaultNotificationBuilder(context, b);
        //设备绑定，如果已经绑定便不再绑定了
        boolean bindState = BCSPUtils.getInstance().getBoolean(IS_FIRST_BIND);
        // The server bind runs only while the flag is false and a channel id is known; otherwise
        // BaiduPushReceiver.onBind starts it. The flag becomes true once any response arrives.
        // onError leaves it false, so the next register() tries again.
        if (!bindState && BCPushManager.instance().getChannelId() != null) {
            bindDevice();
        }
    }

    @Override
    public void bindAlias(String alias) {
    }

    @Override
    public void unRegister() {
        PushManager.stopWork(context);
    }

    @Override
    public void bindDevice() {
        //设备绑定向服务器传递推送所需数据
        bindOrUnBindDevice(BIND_TYPE_BIND);
    }

    @Override
    public void unBindDevice() {
        bindOrUnBindDevice(BIND_TYPE_UN_BIND);
    }

    @Override
    public void addTag(String tag) {
        // The SDK takes a list, so the single tag goes into a one-item list.
        // BaiduPushReceiver.onSetTags receives the outcome.
        List<String> tags = new ArrayList<String>();
        tags.add(tag);

        PushManager.setTags(context, tags);

    }

    @Override
    public void deleteTag(String tag) {
        List<String> tags = new ArrayList<String>();
        tags.add(tag);
        PushManager.delTags(context, tags);
    }

    @Override
    public void unBindAlias(String alias) {
    }

    private void bindOrUnBindDevice(final String bindType) {
        String cuid = null;
        try {
            // "UTF-8" is a charset every Java platform must support, so in practice the catch does
            // not run.
            cuid = URLEncoder.encode(KsConfig.getCuid(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        BCHttpRequest request = new BCHttpRequest();
        request.setUrl(BCHttpParamter.MESSAGE_DEVICE_BINDING);
        Map<String, String> paramMapMap = new HashMap<>(16);
        paramMapMap.put(BIND_CHANNEL_ID, BCPushManager.instance().getChannelId());
        paramMapMap.put(BIND_TYPE, bindType);
        paramMapMap.put(BIND_OS, BIND_OS_ANDROID);
        paramMapMap.put(BIND_DEVICE_TOKEN, cuid);
        request.setParams(paramMapMap);
        // ONLY_NETWORK sends the request straight to the server rather than serving it from a
        // cache. The reply is parsed into BCPushBindEntity, but only the fact that a reply arrived
        // is used.
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK, request,
                new BCHttpCallback() {
                    @Override
                    public void onReponse(final BCHttpRequest request, BCHttpResponse response) {
                        // This runs for every response, including one to an unbind request, so
                        // unBindDevice also sets the flag to true.
                        if (!BCSPUtils.getInstance().getBoolean(IS_FIRST_BIND)) {
                            BCSPUtils.getInstance().put(IS_FIRST_BIND, true);
                        }
                    }

                    // The flag is left unchanged here, so a failed bind is attempted again on the
                    // next register or onBind.
                    @Override
                    public void onError(BCHttpRequest request, BCHttpResponse response) {
                    }
                }, new BCPushBindEntity());
    }

}
