/*
 * Detail activity that can be closed by a swipe, with the work passed to a
 * SwipeBackActivityHelper. The helper is created in onCreate after the superclass runs and is
 * called again in onPostCreate. getSwipeBackLayout, setSwipeBackEnable and scrollToFinishActivity
 * therefore need onCreate to have run first.
 */
package com.baidu.travelnew.detail.base;

import android.os.Bundle;
import android.view.View;

import com.baidu.travelnew.businesscomponent.widget.swipebackactivity.SwipeBackActivityBase;
import com.baidu.travelnew.businesscomponent.widget.swipebackactivity.SwipeBackActivityHelper;
import com.baidu.travelnew.businesscomponent.widget.swipebackactivity.SwipeBackLayout;
import com.baidu.travelnew.businesscomponent.widget.swipebackactivity.Utils;

/**
 * Activity类实现滑动页面关闭该Activity
 */
public abstract class BaseSwipeBackActivity extends BaseDetailActivity implements
        SwipeBackActivityBase {

    protected SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Checking mHelper covers lookups made before onCreate creates it. After that, ids missing
        // from the activity's own views are looked up through the helper.
        if (v == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    /**
     * Scroll out contentView and finish the activity
     */
    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent before the layout scrolls out and finishes the activity,
        // and the two calls run in that order.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
