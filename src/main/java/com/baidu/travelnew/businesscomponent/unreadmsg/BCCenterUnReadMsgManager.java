package com.baidu.travelnew.businesscomponent.unreadmsg;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.config.MessageConfig;
import com.baidu.travelnew.businesscomponent.event.CustomContentEvent;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds unread fans, like and comment messages of the signed-in user on the server. For each kind
 * with an unread message it clears the kind's read flag and the message centre's flag and posts a
 * CustomContentEvent, as an arriving push message does.
 */
public class BCCenterUnReadMsgManager {

    private static final BCCenterUnReadMsgManager sInstance = new BCCenterUnReadMsgManager();

    public static BCCenterUnReadMsgManager instance() {
        return sInstance;
    }

    public void sync() {
        if (!LoginManager.instance().isLogin()) {
            return;
        }
        check(BCHttpParamter.MESSAGE_FANS, MessageConfig.MESSAGE_MSG_TYPE_FANS, MessageConfig.MESSAGE_FANS_CLICK);
        check(BCHttpParamter.MASSAGE_LIKE, MessageConfig.MESSAGE_MSG_TYPE_LIKE, MessageConfig.MESSAGE_LIKE_CLICK);
        check(BCHttpParamter.MESSAGE_COMMENT, MessageConfig.MESSAGE_MSG_TYPE_COMMENT, MessageConfig.MESSAGE_COMMENT_CLICK);
    }

    /**
     * Reads the first page of one message list.
     */
    private void check(String url, final int msgType, final String clickKey) {
        BCHttpRequest request = new BCHttpRequest();
        request.setUrl(url);
        Map<String, String> params = new HashMap<>();
        params.put("pn", "0");
        request.setParams(params);
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK, request, new BCHttpCallback() {
            @Override
            public void onReponse(BCHttpRequest request, BCHttpResponse response) {
                if (((UnReadEntity) response.getEntity()).hasUnread) {
                    BCSPUtils sp = BCSPUtils.getInstance(MessageConfig.MESSAGE);
                    sp.put(clickKey, MessageConfig.MESSAGE_UN_READ);
                    sp.put(MessageConfig.MESSAGE_MINE_CLICK, MessageConfig.MESSAGE_UN_READ);
                    CustomContentEvent event = new CustomContentEvent();
                    event.msgType = msgType;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onError(BCHttpRequest request, BCHttpResponse response) {
            }
        }, new UnReadEntity());
    }

    /**
     * Whether a message list holds a message with is_read 0.
     */
    private static class UnReadEntity extends BCBaseEntity {
        boolean hasUnread;

        @Override
        public void parseData(JSONObject data) throws JSONException {
            JSONArray list = data.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null && item.optInt("is_read", MessageConfig.MESSAGE_READ) == MessageConfig.MESSAGE_UN_READ) {
                    hasUnread = true;
                }
            }
        }
    }
}
