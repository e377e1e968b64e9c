/*
 * Turns an activity's window translucent. On API 30 and up it calls the public
 * Activity.setTranslucent; below that it uses reflection on a declared Activity method named
 * convertToTranslucent.
 */
package com.baidu.travelnew.businesscomponent.widget.swipebackactivity;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Window helpers for the swipe-back activities.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Makes the activity's window translucent, so the activity below shows while the content
     * slides away.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
            return;
        }
        try {
            // Takes the first declared method with that name, whatever its parameters, and returns
            // right after invoking it.
            for (Method method : Activity.class.getDeclaredMethods()) {
                if ("convertToTranslucent".equals(method.getName())) {
                    method.setAccessible(true);
                    // Every argument is passed as null, one for each declared parameter type.
                    method.invoke(activity, new Object[method.getParameterTypes().length]);
                    return;
                }
            }
        } catch (Exception e) {
            // the hidden method is not there: the window stays opaque
        }
    }
}
