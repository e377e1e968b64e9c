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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the signed-in user's unread messages. For each kind with unread ones it
 * clears the kind's read flag and the message centre's flag and posts a CustomContentEvent, as an
 * arriving push message does.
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
        BCHttpRequest request = new BCHttpRequest();
        request.setUrl(BCHttpParamter.MESSAGE_UNREAD);
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK, request, new BCHttpCallback() {
            @Override
            public void onReponse(BCHttpRequest request, BCHttpResponse response) {
                UnReadEntity unRead = (UnReadEntity) response.getEntity();
                mark(unRead.mine, MessageConfig.MESSAGE_MSG_TYPE_OFFICIAL, null);
                mark(unRead.fans, MessageConfig.MESSAGE_MSG_TYPE_FANS, MessageConfig.MESSAGE_FANS_CLICK);
                mark(unRead.like, MessageConfig.MESSAGE_MSG_TYPE_LIKE, MessageConfig.MESSAGE_LIKE_CLICK);
                mark(unRead.comment, MessageConfig.MESSAGE_MSG_TYPE_COMMENT, MessageConfig.MESSAGE_COMMENT_CLICK);
            }

            @Override
            public void onError(BCHttpRequest request, BCHttpResponse response) {
            }
        }, new UnReadEntity());
    }

    private void mark(int count, int msgType, String clickKey) {
        if (count <= 0) {
            return;
        }
        BCSPUtils sp = BCSPUtils.getInstance(MessageConfig.MESSAGE);
        if (clickKey != null) {
            sp.put(clickKey, MessageConfig.MESSAGE_UN_READ);
        }
        sp.put(MessageConfig.MESSAGE_MINE_CLICK, MessageConfig.MESSAGE_UN_READ);
        CustomContentEvent event = new CustomContentEvent();
        event.msgType = msgType;
        EventBus.getDefault().post(event);
    }

    /**
     * Unread counts by kind.
     */
    private static class UnReadEntity extends BCBaseEntity {
        int mine;
        int fans;
        int like;
        int comment;

        @Override
        public void parseData(JSONObject data) throws JSONException {
            mine = data.optInt("mine");
            fans = data.optInt("fans");
            like = data.optInt("like");
            comment = data.optInt("comment");
        }
    }
}
