/*
 * Contract for activities that expose a SwipeBackLayout, toggle its gesture and finish by sliding.
 */
package com.baidu.travelnew.businesscomponent.widget.swipebackactivity;

public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
