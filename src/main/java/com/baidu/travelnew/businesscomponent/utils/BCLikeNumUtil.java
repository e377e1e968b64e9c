/*
 * Turns a count into display text, routing the int and long overloads through the string version;
 * counts of 10000 and up become tens of thousands with a "w" suffix.
 */
package com.baidu.travelnew.businesscomponent.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class BCLikeNumUtil {

    public static String format(String number) {
        String showData = "0";
        if (TextUtils.isEmpty(number)) {
            showData = "0";
        } else {
            int num = BCNumUtils.toNumeric(number);
            if (num >= 0 && num < 10000) {
                showData = number;
            } else if (num >= 10000) {
                // Example: 12345 becomes 1.2345, rounds half-up to 1.2, and returns "1.2w".
                BigDecimal format = BigDecimal.valueOf(num / 10000.0F);
                format = format.setScale(1, BigDecimal.ROUND_HALF_UP);
                return format.floatValue() + "w";
            }
        }
        return showData;
    }

    public static String format(int number) {
        return format(String.valueOf(number));
    }

    public static String format(long number) {
        return format(String.valueOf(number));
    }

}
