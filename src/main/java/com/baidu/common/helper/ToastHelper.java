/*
 * Shows toasts with a custom look: a TextView with 18sp white text on the toast_bg drawable,
 * centred on screen, for either a literal string or a string resource id. The Toast is created
 * with ContextHelper.sContext, while the TextView uses the caller's context; length goes to
 * Toast.setDuration.
 */
package com.baidu.common.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.R;

/**
 * 自定义样式的Toast
 *
 */
public class ToastHelper {

	private static Toast createToast(Context parentView, int length, String txt) {
		Toast toast = new Toast(ContextHelper.sContext);
		TextView tv = new TextView(parentView); 
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundResource(R.drawable.toast_bg);
		tv.setText(txt);
    	toast.setView(tv);
    	toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(length);
    	return toast;
	}
	
	private static Toast createToast(Context parentView, int length, int id) {
		Toast toast = new Toast(ContextHelper.sContext);
		TextView tv = new TextView(parentView); 
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundResource(R.drawable.toast_bg);
		// id is resolved as a string resource through the TextView's context.
		tv.setText(id);
    	toast.setView(tv);
    	toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(length);
    	return toast;
	}
	
	public static void showToast(Context parentView, int length, String txt) {
		createToast(parentView, length, txt).show();
	}
	
	public static void showToast(Context parentView, int length, int id) {
		createToast(parentView, length, id).show();
	}
}
