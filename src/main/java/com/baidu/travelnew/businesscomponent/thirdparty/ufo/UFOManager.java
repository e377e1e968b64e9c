/*
 * Sets up the feedback SDK and opens its screens. initUFOManager initializes UfoSDK and then
 * applies the log level, robot answers, the two callbacks, a cache wipe and the chat text size.
 * setUserInfo passes the user's icon, name and id to the SDK and records in a static flag that
 * this was done. The two entry methods start the FAQ screen for a given channel or the feedback
 * report screen.
 */
package com.baidu.travelnew.businesscomponent.thirdparty.ufo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.ufosdk.GetNoticeFlagCallBack;
import com.baidu.ufosdk.SubmitMessageCallBack;
import com.baidu.ufosdk.UfoSDK;

public class UFOManager {

    private static volatile UFOManager INSTANCE;
    /**
     * Static and only ever set to true in this class, so once user info has been set it stays
     * reported as set for the life of the process.
     */
    private static boolean isSetUserInfo = false;

    private UFOManager() {
    }

    public static UFOManager instance() {
        if (INSTANCE == null) {
            synchronized (UFOManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UFOManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 反馈频道，我的
     */
    public static final int FEED_BACK_CHANNEL_MINE = 33243;

    /**
     * 反馈频道，设置
     */
    public static final int FEED_BACK_CHANNEL_SETTINGS = 33207;

    public void initUFOManager(Context context) {
        // Init comes first, so every setting that follows applies to the initialized SDK.
        UfoSDK.init(context);

        // 设置sdk输出日志等级
        UfoSDK.setLogLevel(1);

        // 打开机器人回答
        UfoSDK.openRobotAnswer();

        // 设置SubmitMessageCallBack的回调
        UfoSDK.setSubmitMessageCallBack(new MySubmitMessageCallBack());
        // 设置GetNoticeFlagCallBack的回调
        UfoSDK.setGetNoticeFlagCallBack(new GetNoticeFlagCallBack() {

            @Override
            public void getNoticeFlagResult(String str) {
            }
        });

        // 清除反馈中的缓存
        UfoSDK.removeAllCache();

        // 设置在线客服页面用户聊天文字大小
        UfoSDK.setReloadTextSize(21);
    }

    // 设置用户信息
    public void setUserInfo(Bitmap userIcon, String userName, String userId) {
        // 设置用户头像
        UfoSDK.setCurrentUserIcon(userIcon);
        // 设置用户名字
        UfoSDK.setUserName(userName);
        // 设置用户唯一标识
        UfoSDK.setUserId(userId);

        // Set after the three values are handed to the SDK, whatever those values are, null
        // included.
        isSetUserInfo = true;
    }

    public boolean isSetUserInfo() {
        return isSetUserInfo;
    }

    public void toFeadBackActivity(Activity context, int channel) {
        //入口3，在线客服和常见问题界面的底部
        UfoSDK.setFaceBottomEntrance(2);
        // The channel is expected to be one of the FEED_BACK_CHANNEL_* constants. The calling
        // activity both builds and starts the Intent.
        context.startActivity(UfoSDK.getStartFaqIntent(context, channel, 0));
    }

    public void toReportActity(Context context) {
        context.startActivity(UfoSDK.getFeedbackReportIntent(context));
    }


    /**
     * Both hooks are empty, so submitted messages pass through with no app-side handling.
     */
    private class MySubmitMessageCallBack implements SubmitMessageCallBack {
        @Override
        public void onSubmitMessageAfterCallback(String param, String afterContent) {
        }

        @Override
        public void onSubmitMessageBeforeCallback(String param, String content) {
        }

    }

}
