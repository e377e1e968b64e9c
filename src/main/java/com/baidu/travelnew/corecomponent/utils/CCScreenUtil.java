/*
 * Reports the screen width or height in pixels for a Context. Each method reads the default
 * display's real size on API 17 and above, or the size available to the app on older releases. If
 * the window service is missing, it falls back to the resource display metrics.
 */
package com.baidu.travelnew.corecomponent.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

/**
 * 获取屏幕大小
 *
 */
public class CCScreenUtil {

    /**
     * 获取屏幕宽度
     *
     * @param context Context
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        Point outSize = new Point();
        // getRealSize, from API 17, counts system decoration such as the navigation bar, so the
        // same device can report a larger value than on older releases.
        if (Build.VERSION.SDK_INT >= 17) {
            manager.getDefaultDisplay().getRealSize(outSize);
        } else {
            manager.getDefaultDisplay().getSize(outSize);
        }
        return outSize.x;
    }

    /**
     * 获取屏幕高度
     *
     * @param context Context
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            manager.getDefaultDisplay().getRealSize(outSize);
        } else {
            manager.getDefaultDisplay().getSize(outSize);
        }
        return outSize.y;
    }

}
