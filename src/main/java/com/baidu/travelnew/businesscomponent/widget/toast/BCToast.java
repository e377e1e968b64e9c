/*
 * Shows a text message in one toast shared across calls, either centred or near the top of the
 * screen, and tracks whether it is on screen. Each show method creates the toast on first use,
 * sets gravity and a freshly inflated layout holding the text, shows it, then calls startTimer,
 * which raises the visible flag and posts a delayed reset. cancel reads that flag, so it acts only
 * while a shown toast is still counted as visible.
 */
package com.baidu.travelnew.businesscomponent.widget.toast;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;

/*
 * Toast工具类
 */
public class BCToast {
    /**
     * Milliseconds after show at which a toast is counted as gone: 4000 for LENGTH_SHORT, 7000 for
     * any other duration.
     */
    private static final long LONG_DURATION_TIMEOUT = 7000;
    private static final long SHORT_DURATION_TIMEOUT = 4000;
    private static BCToastCompat mToast;
    private static boolean mIsShow = false;

    /**
     * 居中显示文本
     */
    public static void showCenterToast(String text) {
        // Created once with the first caller's text; later calls reuse it and replace its content
        // through setView.
        if (mToast == null) {
            mToast = BCToastCompat.makeText(BCBaseApplication.instance(), text, Toast.LENGTH_SHORT);
        }
        // Set on every call because the shared toast keeps whatever gravity the other show method
        // gave it last.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        View view = getView(text, R.layout.layout_bc_toast_center, R.id.toast_tv);
        mToast.setView(view);
        mToast.show();
        startTimer();
    }

    /**
     * 在上方显示文本
     */
    public static void showRefreshToast(String text) {
        if (mToast == null) {
            mToast = BCToastCompat.makeText(BCBaseApplication.instance(), text, Toast.LENGTH_SHORT);
        }
        // 68 dp below the top edge, converted to pixels for the screen density.
        mToast.setGravity(Gravity.TOP, 0, CCSizeUtil.dp2px(BCBaseApplication.instance(), 68.0F));
        View view = getView(text, R.layout.layout_bc_toast_refresh, R.id.toast_refresh_tv);
        mToast.setView(view);
        mToast.show();
        startTimer();
    }

    /**
     * 取消显示
     */
    public static void cancel() {
        // If the flag has dropped, because nothing was shown or the timer has fired, nothing
        // happens.
        if (mToast != null && isShow()) {
            mToast.cancel();
            mIsShow = false;
        }
    }

    /**
     * 判断是否显示中
     */
    public static boolean isShow() {
        return mIsShow;
    }

    /**
     * 根据时间长短，通过Handler计时重置弹层显示状态
     */
    private static void startTimer() {
        if (mToast != null) {
            mIsShow = true;

            long timeout;
            if (mToast.getDuration() == Toast.LENGTH_SHORT) {
                timeout = SHORT_DURATION_TIMEOUT;
            } else {
                timeout = LONG_DURATION_TIMEOUT;
            }

            // A Handler built without a Looper binds to the calling thread's Looper, so the show
            // methods must run on a thread that has one.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mIsShow = false;
                }
            }, timeout);

        }
    }

    /**
     * 获取View，其它View仅需要提供文本view提供相应显示字段即可
     */
    private static View getView(String text, int resourceId, int textViewId) {
        View view = LayoutInflater.from(BCBaseApplication.instance()).inflate(resourceId, null);
        // The layout must contain a TextView with this id, or the cast or setText fails.
        TextView tv = (TextView) view.findViewById(textViewId);
        tv.setText(text);
        return view;
    }
}
