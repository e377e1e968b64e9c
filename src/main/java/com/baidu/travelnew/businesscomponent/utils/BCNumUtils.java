/*
 * Converts strings of ASCII digits to int, giving 0 for anything that is not all digits or does
 * not fit in an int.
 */
package com.baidu.travelnew.businesscomponent.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class BCNumUtils {
    static Pattern pattern = Pattern.compile("[0-9]*");

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            // Empty or null counts as numeric here, but toNumeric still yields 0 because parsing
            // it throws and the exception is caught.
            return true;
        } else {
            return pattern.matcher(str).matches();
        }
    }

    public static int toNumeric(String num) {
        int result = 0;
        if (isNumeric(num)) {
            try {
                result = Integer.parseInt(num);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
