/*
 * Builds spannable text colored from a color resource, either over an explicit range or over the
 * second of two joined strings, with a gray resource as the default.
 */
package com.baidu.travelnew.businesscomponent.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.baidu.travelnew.businesscomponent.R;

/**
 * 使用style的使用，包括前景色
 */
public class BCSpanUtils {


    /**
     * Example: "Hi " and "you" join to "Hi you", and the span covers 3 to 6, coloring only "you";
     * an empty part yields an empty builder.
     */
    public static SpannableStringBuilder setForegroundColor(String start, String end, int resId) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            int startLength = start.length();
            String up = start + end;
            int endLength = up.length();
            builder = setForegroundColor(up, startLength, endLength, resId);
        }
        return builder;
    }

    public static SpannableStringBuilder setForegroundColor(String startStr, int start, int end, int resId) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        if (!TextUtils.isEmpty(startStr)) {
            builder.append(startStr);
            ForegroundColorSpan fcs = new ForegroundColorSpan(BCUtils.getApp().getResources().getColor(resId));
            // The range must lie within startStr or setSpan throws; exclusive flags keep text
            // typed at either edge uncolored.
            builder.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static SpannableStringBuilder setForegroundColor(String start, String end) {
        int resId = R.color.common_gray_999999;
        return setForegroundColor(start, end, resId);
    }
}
