package com.baidu.travelnew.businesscomponent.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.travelnew.businesscomponent.event.EventConfig;
import com.baidu.travelnew.corecomponent.utils.CCNetWorkUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the connection state (EventConfig.DISCONNECT, IN_WIFI or IN_MONET) on each connectivity
 * change.
 */
public class BCNetworkStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (!CCNetWorkUtil.isConnected(context)) {
            EventBus.getDefault().post(EventConfig.DISCONNECT);
        } else if (CCNetWorkUtil.isInWifi(context)) {
            EventBus.getDefault().post(EventConfig.IN_WIFI);
        } else {
            EventBus.getDefault().post(EventConfig.IN_MONET);
        }
    }
}
