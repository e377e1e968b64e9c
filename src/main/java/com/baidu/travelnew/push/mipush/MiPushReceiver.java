/*
 * Handles MiPush callbacks. For message arrival, pass-through messages and notification clicks, it
 * copies the content and the first non-empty value of topic, alias or user account into instance
 * fields. Arrivals and clicks are also sent to PushEventHandler, tagged with the Xiaomi channel
 * code. Command results update the registration id, alias, topic or accept-time fields only when
 * the result code is 0. A successful register result also publishes the id to PushManager with the
 * Xiaomi source and binds the device unless IS_FIRST_BIND is set.
 */
package com.baidu.travelnew.push.mipush;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.push.PushConstants;
import com.baidu.travelnew.push.PushEventHandler;
import com.baidu.travelnew.push.PushManager;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {
    /**
     * The registration id from the last successful register. Both onCommandResult and
     * onReceiveRegisterResult write it.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    /**
     * Together with mEndTime, this holds the accept-time window: the first command argument is the
     * start and the second is the end.
     */
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Only one of topic, alias or user account is captured per message, in that order of
        // priority. For example, a message with both a topic and an alias updates mTopic and
        // leaves mAlias as it was.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // Only the channel code and the raw content are forwarded; the topic, alias or account
        // captured above stays in this instance.
        PushEventHandler.getInstance().onNotifyClick(PushConstants.BIND_CHANNEL_CODE_XIAOMI, message.getContent());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // The arrival event forwards the title, description and content together, so
        // PushEventHandler gets more fields than it does for a click.
        PushEventHandler.getInstance().onNotifyArrived(PushConstants.BIND_CHANNEL_CODE_XIAOMI, message.getTitle(),
                message.getDescription(), message.getContent());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list gives null for each missing position. For example, a
        // one-element list sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch matches one command name and assigns only when the result code is 0. Other
        // codes, and commands that match no branch, leave every field unchanged.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                // unset-alias writes its argument into mAlias just as set-alias does, so mAlias
                // holds the last alias acted on.
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Unlike onCommandResult, this path hands the id to PushManager, and that channel id is
        // what the device bind relies on.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                PushManager.instance().setChannelId(mRegId);
                PushManager.instance().setChannelSource(PushConstants.BIND_CHANNEL_CODE_XIAOMI);
                // This uses the same IS_FIRST_BIND test as the Huawei and OPPO receivers, so
                // binding is skipped whenever the flag is already true.
                if (!BCSPUtils.getInstance().getBoolean(PushConstants.IS_FIRST_BIND)) {
                    PushEventHandler.getInstance().bindDevice();
                }
            }
        }
    }
}
