/*
 * Describes one navigation or service request, holding a context, an Intent and how to launch it.
 * run launches only when isValid, which subclasses may override, returns true. Without a supplied
 * Intent, the target class is looked up in IntentManager by the config's runtime class. A supplied
 * Intent is marked custom, which makes IntentManager skip its binding and repeat checks.
 * mIntentAction chooses between starting an activity, starting one for a result, starting a
 * service or stopping one; the fragment path always uses the fragment's startActivityForResult.
 */
package com.baidu.common.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baidu.common.helper.CommonHelper;

import java.security.InvalidParameterException;

/**
 * 跳转配置基类，继承后重写isValid方法用于控制跳转逻辑
 */
public abstract class IntentConfig {

	//start from activity
	private static final int START_FROM_ACTIVITY = 1;
	//start from fragment
	private static final int START_FROM_FRAGMENT = 2;

	//Intent start type,default is start activity
	private int mIntentAction = 0x00;

	private Context mContext = null;
	//target intent
	private Intent mIntent = null;

	//from activity or fragment
	private int mStartFrom = START_FROM_ACTIVITY;

	private boolean mIsCustomIntent = false;


	private Fragment mFragment;

	private int mRequestCode;

	public IntentConfig(Context context, Intent intent) {
		if (context == null) {
			throw new InvalidParameterException("IntentConfig context is null");
		}
		mContext = context;
		init(intent);
	}

	public IntentConfig(Fragment fragment) {
		// Sets start-from to fragment, so run calls the fragment's startActivityForResult with
		// mRequestCode, which stays 0 unless setRequestCode is called.
		mIntentAction = 1;
		mStartFrom = 2;
		mFragment = fragment;
		mContext = fragment.getContext();
		init(null);
	}

	public IntentConfig(Context context) {
		this(context, null);
	}

	private void init(Intent intent) {
		if (intent == null) {
			mIntent = new Intent();
			// Uses the binding registered for this concrete config class; with no binding, the
			// Intent is left without a component.
			Class<?> clazz = IntentManager.getClass(getClass());
			if (clazz != null) {
				setClass(clazz);
			}
			mIsCustomIntent = false;
		} else {
			mIntent = intent;
			mIsCustomIntent = true;
		}
	}

	public void setIntent(Intent intent) {
		mIntent = intent;
	}

	boolean getIsCustomIntent() {
		return mIsCustomIntent;
	}

	public Context getContext() {
		return mContext;
	}

	public Intent getIntent() {
		return mIntent;
	}

	public int getRequestCode() {
		return mRequestCode;
	}

	/**
	 * 设置Intent的类型
	 * @param type 跳转的方法类型
	 */
	public void setIntentAction(int type) {
		this.mIntentAction = type;
	}

	public void addFlags(int flags) {
		mIntent.addFlags(flags);
	}

	/**
	 * 设置请求码
	 * @param code Intent跳转请求码
	 */
	public void setRequestCode(int code) {
		this.mRequestCode = code;
	}

	/**
	 * 设置startActivityForResult 的fragment
	 * @param fragment  startActivityForResult的哪个fragment
	 */
	public void setFragmentForResult(Fragment fragment) {
		mFragment = fragment;
		mStartFrom = START_FROM_FRAGMENT;
	}

	/**
	 * 是否跳转合法
	 * @return 是否合法
	 */
	public boolean isValid() {
		return true;
	}

	private void startActivity() {
		Intent intent = mIntent;
		Context context = mContext;
		//if not in an activity
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK on
			// Android, because there is no task to join.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private void startActivityForResult(int reqCode) {
		// With a non-activity context, the request is dropped without any error.
		if (mContext instanceof Activity) {
			Intent intent = mIntent;
			Activity context = (Activity) mContext;
			context.startActivityForResult(intent, reqCode);
		}
	}

	private void startService() {
		Intent intent = mIntent;
		Context context = mContext;
		context.startService(intent);
	}

	private void stopService() {
		Intent intent = mIntent;
		Context context = mContext;
		context.stopService(intent);
	}

	public void setClass(Class<?> clazz) {
		getIntent().setClass(mContext, clazz);
	}

	/**
	 *running the intent
	 */
	protected void run() {
		if (isValid()) {
			// The fragment path takes priority over mIntentAction, so setFragmentForResult always
			// leads to a start for result.
			if (mStartFrom == START_FROM_FRAGMENT) {
				if (mFragment != null) {
					mFragment.startActivityForResult(mIntent, mRequestCode);
				} else {
					// In release builds a missing fragment is silently ignored.
					if (CommonHelper.isDebug()) {
						throw new IllegalArgumentException("Fragment can be null");
					}
				}
			} else {
				//activity intent
				if (mIntentAction == 0x00) {
					// Action codes: 0 starts an activity, 1 starts one for a result, 2 starts a
					// service and 3 stops it; any other value does nothing.
					startActivity();
				} else if (mIntentAction == 0x01) {
					startActivityForResult(mRequestCode);
				} else if (mIntentAction == 0x02) {
					startService();
				} else if (mIntentAction == 0x03) {
					stopService();
				}
			}
		}
	}
}
