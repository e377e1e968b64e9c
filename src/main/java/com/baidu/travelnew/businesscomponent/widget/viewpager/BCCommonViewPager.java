/*
 * ViewPager whose swiping can be switched off and whose page changes always use one animation
 * setting chosen by its owner, whatever a caller passes.
 */
package com.baidu.travelnew.businesscomponent.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BCCommonViewPager extends ViewPager {

    private boolean mIsSlide = true;
    /**
     * Defaults to false, so page changes jump without animation until setSmoothScroll(true) is
     * called.
     */
    private boolean mIsSmoothScroll = false;

    public BCCommonViewPager(Context context) {
        super(context);
    }

    public BCCommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否可以滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while sliding is off means the pager neither consumes touches nor steals
        // them from child views; setCurrentItem still changes pages.
        return mIsSlide && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsSlide && super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置页面，切换效果由setSmoothScroll决定
     * @param item 设置要显示的页面
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, mIsSmoothScroll);
    }

    /**
     * 设置当前需要显示的页面
     * @param smoothScroll 被忽略，切换效果由setSmoothScroll决定
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Example: after setSmoothScroll(false), setCurrentItem(2, true) still jumps to page 2
        // without animation.
        super.setCurrentItem(item, mIsSmoothScroll);
    }

    /**
     * 设置是否可以滑动
     */
    public void setSlidable(boolean slidable) {
        this.mIsSlide = slidable;
    }

    /**
     * 设置切换页面是否有切换效果
     */
    public void setSmoothScroll(boolean smoothScroll) {
        this.mIsSmoothScroll = smoothScroll;
    }

}
