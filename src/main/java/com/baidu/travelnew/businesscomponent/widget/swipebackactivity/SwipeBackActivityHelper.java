/*
 * Sets up swipe-back in two steps tied to the activity lifecycle. onActivityCreate makes the
 * window see-through and builds the SwipeBackLayout. onPostCreate then moves the content into that
 * layout. onPostCreate must follow onActivityCreate, because it uses the layout that call creates.
 */
package com.baidu.travelnew.businesscomponent.widget.swipebackactivity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Puts an activity's content into a SwipeBackLayout, so an edge drag finishes the activity.
 */
public class SwipeBackActivityHelper {
    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        // the window behind the sliding content shows the activity below
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the decor background as well leaves nothing opaque behind the content.
        mActivity.getWindow().getDecorView().setBackground(null);
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    /**
     * Returns null before onActivityCreate; after it, the layout holds the content views only once
     * onPostCreate has run.
     */
    public View findViewById(int id) {
        if (mSwipeBackLayout != null) {
            return mSwipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
