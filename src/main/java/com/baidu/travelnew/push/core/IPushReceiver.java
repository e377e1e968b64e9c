package com.baidu.travelnew.push.core;

import android.content.Context;

import com.baidu.travelnew.push.entity.PushMsgEntity;

/**
 * 厂商推送接收消息的对外接口
 */
public interface IPushReceiver {

    /**
     * 数据透传
     */
    void onReceiveMessage(Context context, PushMsgEntity that);

    /**
     * 推送过来的通知到达手机栏
     */
    void onReceiveNotification(Context context, PushMsgEntity that);

    /**
     * 通知栏点击
     */
    void onReceiveNotificationClick(Context context, PushMsgEntity that);

}
