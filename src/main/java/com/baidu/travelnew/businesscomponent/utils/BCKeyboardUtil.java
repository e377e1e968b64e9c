package com.baidu.travelnew.businesscomponent.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows and hides the soft keyboard and tells its height, measured as the part of the window
 * the keyboard covers.
 */
public class BCKeyboardUtil {

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    // The layout listener reaches its activity, so the map holds it weakly; the activity's view tree
    // keeps it while the activity lives, and the entry goes with a destroyed activity.
    private static final Map<Activity, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> sListeners = new WeakHashMap<>();

    public static boolean isSoftInputVisible(Activity activity) {
        return getSoftInputHeight(activity) > 0;
    }

    public static void showSoftInput(Activity activity, View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The listener hears each change of the keyboard height (0 when it closes), until
     * unregisterSoftInputChangedListener.
     */
    public static void registerSoftInputChangedListener(final Activity activity, final OnSoftInputChangedListener listener) {
        unregisterSoftInputChangedListener(activity);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mLastHeight = getSoftInputHeight(activity);

            @Override
            public void onGlobalLayout() {
                int height = getSoftInputHeight(activity);
                if (height != mLastHeight) {
                    mLastHeight = height;
                    listener.onSoftInputChanged(height);
                }
            }
        };
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        sListeners.put(activity, new WeakReference<>(layoutListener));
    }

    public static void unregisterSoftInputChangedListener(Activity activity) {
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> reference = sListeners.remove(activity);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = reference == null ? null : reference.get();
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * The window height below the visible frame; a strip smaller than a fifth of the window is the
     * navigation bar, not a keyboard.
     */
    private static int getSoftInputHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int height = decorView.getRootView().getHeight() - frame.bottom;
        return height > decorView.getRootView().getHeight() / 5 ? height : 0;
    }
}
