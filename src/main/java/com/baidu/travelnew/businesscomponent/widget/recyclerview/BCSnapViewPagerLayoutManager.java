/*
 * Pager-style LinearLayoutManager in which a PagerSnapHelper snaps scrolling to one item at a time
 * and page events go to a BCOnViewPagerListener. The scroll methods record the latest scroll delta
 * in mDrift. The child-detach callback reads its sign to report whether the released page went
 * forward or back. onInitComplete and onPageSelected fire only when the layout holds exactly one
 * child.
 */
package com.baidu.travelnew.businesscomponent.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;

/**
 *
 * 功能说明：自定义ViewPager布局管理器
 */

public class BCSnapViewPagerLayoutManager extends LinearLayoutManager {

    private static final String TAG = "ViewPagerLayoutManager";
    private PagerSnapHelper mPagerSnapHelper;
    private BCOnViewPagerListener mOnViewPagerListener;//滚动监听
    private RecyclerView mRecyclerView;
    private int mDrift;//位移，用来判断移动方向
    private boolean mIsScrollEnabled = true;//是否滚动

    /**
     * 构造方法
     * @param context 上下文
     * @param orientation 方向
     */
    public BCSnapViewPagerLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    /**
     * 构造方法
     * @param context 上下文
     * @param orientation 方向
     * @param reverseLayout 是否有反相的布局
     */
    public BCSnapViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {

        super.onAttachedToWindow(view);
        // The snap helper is bound to the new view. The child-attach listener is removed from any
        // previous RecyclerView before it is added here, so only the current view delivers
        // callbacks.
        mPagerSnapHelper.attachToRecyclerView(view);
        if (this.mRecyclerView != null) {
            this.mRecyclerView.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        }
        this.mRecyclerView = view;
        mRecyclerView.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    /**
     * A single listener instance, so the same object can be removed when the manager is attached
     * to another view.
     */
    private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Fires when the attached child is the only one laid out, as when the first page
            // appears.
            if (mOnViewPagerListener != null && getChildCount() == 1) {
                mOnViewPagerListener.onInitComplete();
            }

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // mDrift holds the last dx or dy. Zero or positive reports the page as released toward
            // the next item; negative reports it toward the previous one.
            if (mDrift >= 0) {
                if (mOnViewPagerListener != null) {
                    mOnViewPagerListener.onPageRelease(true, getPosition(view));
                }

            } else {
                if (mOnViewPagerListener != null) {
                    mOnViewPagerListener.onPageRelease(false, getPosition(view));
                }
            }
        }
    };

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:

                // findSnapView returns the view the snap helper settles on, or null when nothing
                // is laid out.
                View viewIdle = mPagerSnapHelper.findSnapView(this);

                if (viewIdle != null) {
                    int position = getPosition(viewIdle);
                    // Selection is reported only once the scroll leaves a single child. isBottom
                    // is true when that child is the last adapter item, e.g. position 9 of 10
                    // items.
                    if (mOnViewPagerListener != null && getChildCount() == 1) {
                        mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
                    }
                }
                
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                
                View viewDrag = mPagerSnapHelper.findSnapView(this);

                if (viewDrag != null) {
                    getPosition(viewDrag);
                }

                break;
                
            case RecyclerView.SCROLL_STATE_SETTLING:
                
                View viewSet = mPagerSnapHelper.findSnapView(this);

                if (viewSet != null) {
                    getPosition(viewSet);
                }

                break;
            default:

                break;
        }

    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // The delta is stored before delegating, so detach callbacks fired while this scroll
        // recycles views see its direction.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Same as the vertical case, for horizontal layouts.
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    /**
     * 设置数据接口
     * @param listener viewPager回调接口
     */
    public void setOnViewPagerListener(BCOnViewPagerListener listener) {

        this.mOnViewPagerListener = listener;
    }

    /**
     * 设置是否可以滚动
     * @param scrollEnabled 是否可以滚动
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        // Read by canScrollVertically; horizontal scrolling does not consult this flag.
        mIsScrollEnabled= scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling is allowed only when it is enabled here and the orientation permits
        // it.
        return mIsScrollEnabled && super.canScrollVertically();
    }
}
