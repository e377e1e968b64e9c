/*
 * Converts between dp and px using the display density, adding 0.5 before the int cast to round.
 */
package com.baidu.travelnew.corecomponent.utils;

import android.content.Context;

/**
 * 尺寸转换
 */
public class CCSizeUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: density 3.0 and 10.5 dp → 31.5 + 0.5 = 32.0 → 32 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp，四舍五入
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: density 2.0 and 45 px → 22.5 + 0.5 = 23.0 → 23 dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
