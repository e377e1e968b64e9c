/*
 * Thin holder around one platform Toast. makeText builds it, and every other method forwards
 * straight to that same Toast, so gravity and a custom view must be set before show is called.
 */
package com.baidu.travelnew.businesscomponent.widget.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * The toast BCToast shows: a platform Toast whose view and place BCToast sets.
 */
public class BCToastCompat {

    /**
     * Fixed for the life of the wrapper; makeText is the only way to create one.
     */
    private final Toast mToast;

    private BCToastCompat(Toast toast) {
        mToast = toast;
    }

    public static BCToastCompat makeText(Context context, CharSequence text, int duration) {
        return new BCToastCompat(Toast.makeText(context, text, duration));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
    }

    public void setView(View view) {
        mToast.setView(view);
    }

    public int getDuration() {
        return mToast.getDuration();
    }

    public void show() {
        mToast.show();
    }

    public void cancel() {
        mToast.cancel();
    }
}
