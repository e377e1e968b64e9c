package com.baidu.travelnew.businesscomponent.widget.toast;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * A Toast wrapper whose show() does not crash the app when the window token is already gone.
 */
public class BCToastCompat {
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
        try {
            mToast.show();
        } catch (WindowManager.BadTokenException e) {
            // the window that would have shown the toast is gone; nothing to show
        }
    }

    public void cancel() {
        mToast.cancel();
    }
}
