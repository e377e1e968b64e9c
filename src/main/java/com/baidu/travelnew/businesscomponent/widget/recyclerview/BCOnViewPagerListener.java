package com.baidu.travelnew.businesscomponent.widget.recyclerview;

/**
 *
 * 功能说明：ViewPager接口回调
 */

public interface BCOnViewPagerListener {

    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放视图
     * @param isNext 是否是下一页
     * @param position 下标
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中视图
     * @param position 下标
     * @param isBottom 是否是最后一页
     */
    void onPageSelected(int position, boolean isBottom);
}
