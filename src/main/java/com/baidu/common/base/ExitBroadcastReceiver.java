/*
 * Finishes the Activity it was built with when any broadcast reaches it, skipping one that is
 * already finishing; which broadcasts arrive depends on how the receiver is registered.
 */
package com.baidu.common.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到退出广播时关闭所在Activity
 */
public class ExitBroadcastReceiver extends BroadcastReceiver {
    private final Activity mActivity;

    public ExitBroadcastReceiver(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
