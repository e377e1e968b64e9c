/*
 * Base activity that, from onCreate until onDestroy, listens for a local broadcast with the exit
 * action and hands it to an ExitBroadcastReceiver built around this activity.
 */
package com.baidu.common.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

public class CommonBaseActivity extends FragmentActivity {

	private BroadcastReceiver mExitBroadcastReceiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver created in onCreate from the same LocalBroadcastManager, so the
		// manager keeps no reference after the activity is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mExitBroadcastReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mExitBroadcastReceiver = new ExitBroadcastReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(mExitBroadcastReceiver, new IntentFilter("com.baidu.miaoda.action.exit"));
	}
}
