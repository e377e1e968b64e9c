/*
 * Wraps layout inflation and setContentView so that failures return null or false instead of
 * crashing, with each inflation failure reported to ExceptionHelper. A RuntimeException or
 * OutOfMemoryError during inflation also runs the one executor set through register, so the app
 * can release memory.
 */
package com.baidu.common.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * inflate 辅助类
 */
public class InflaterHelper {
	/**
	 * Single callback slot: register replaces any earlier executor, and while it is null
	 * onAppMemoryLow does nothing.
	 */
	private LowMemoryExecutor mLowMemoryExecutor;

	public static final int RESOURCE_LOAD_MAX_TRY_COUNT = 3;

	private static InflaterHelper instance = new InflaterHelper();

	public static InflaterHelper getInstance() {

		return instance;
	}

	private InflaterHelper() {
	}

	private LayoutInflater getLayoutInflater(Context context) {
		if (context == null) return null;
		return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns null when context is null or inflation throws; for a RuntimeException or
	 * OutOfMemoryError, the low-memory callback runs after the report.
	 */
	public View inflate(Context context, int resource, ViewGroup root) {
		View v = null;
		if (context != null) {
			try {
				v = getLayoutInflater(context).inflate(resource, root);
			} catch (RuntimeException e) {
				ExceptionHelper.handleException(context);
				onAppMemoryLow();
			} catch (OutOfMemoryError e) {
				ExceptionHelper.handleException(context);
				onAppMemoryLow();
			} catch (Exception e) {
				ExceptionHelper.handleException(context);
				v = null;
			}
		}
		return v;

	}

	/**
	 * Same handling as the three-argument overload, passing attachToRoot through to the inflater.
	 */
	public View inflate(Context context, int resource, ViewGroup root, boolean attachToRoot) {
		View v = null;
		if (context != null) {
			try {
				v = getLayoutInflater(context).inflate(resource, root, attachToRoot);
			} catch (RuntimeException e) {
				ExceptionHelper.handleException(context);
				onAppMemoryLow();
			} catch (OutOfMemoryError e) {
				ExceptionHelper.handleException(context);
				onAppMemoryLow();
			} catch (Exception e) {
				ExceptionHelper.handleException(context);
				v = null;
			}
		}
		return v;
	}

	/**
	 * In debug builds errors propagate; otherwise any Throwable, errors included, is swallowed and
	 * false tells the caller the layout was not set.
	 */
	public boolean checkToSetContentView(Activity activity, int layoutResID) {
		if (CommonHelper.isDebug()) {
			activity.setContentView(layoutResID);
		} else {
			try {
				activity.setContentView(layoutResID);
			} catch (Throwable e) {
				return false;
			}
		}
		return true;
	}

	public void onAppMemoryLow() {
		if (mLowMemoryExecutor != null) {
			mLowMemoryExecutor.execute();
		}
	}

	public void register(LowMemoryExecutor executor) {
		mLowMemoryExecutor = executor;
	}

	public interface LowMemoryExecutor{
		public void execute();
	}

}
