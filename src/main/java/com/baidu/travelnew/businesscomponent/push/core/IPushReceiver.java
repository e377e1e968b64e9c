package com.baidu.travelnew.businesscomponent.push.core;

import android.content.Context;

import com.baidu.travelnew.businesscomponent.push.entity.PushMsgEntity;

/**
 * Callbacks that receive a PushMsgEntity. BaiduPushReceiver extends the SDK's PushMessageReceiver
 * and does not implement this interface.
 */
public interface IPushReceiver {

    /**
     * 接收到透传消息的回调函数。
     *
     * @param context 消息上下文
     * @param entity  PushMsgEntity对象
     */
    void onReceiveMessage(Context context, PushMsgEntity entity);

    /**
     * 接收到通知到达的回调函数。
     *
     * @param context 上下文
     * @param entity  PushMsgEntity对象
     */
    void onReceiveNotification(Context context, PushMsgEntity entity);

    /**
     * 接收到通知点击的回调函数。
     *
     * @param context 上下文
     * @param entity  PushMsgEntity对象
     */
    void onReceiveNotificationClick(Context context, PushMsgEntity entity);

}
