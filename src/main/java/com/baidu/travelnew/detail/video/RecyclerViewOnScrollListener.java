/*
 * Detects when a RecyclerView has been scrolled to its final item and then asks a listener for
 * more data. onScrolled records the last visible adapter position for linear, grid or
 * staggered-grid layout managers. onScrollStateChanged compares that stored position with the item
 * count on every scroll-state change. When the end is reached and neither a swipe refresh nor an
 * earlier load-more is running, it sets the loading flag, shows a loading footer for the
 * video-detail source, and posts the request. The flag stays set until the owner calls
 * setIsLoadingMore(false), so the owner must clear it after each load finishes or fails.
 */
package com.baidu.travelnew.detail.video;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.tpye.BCLayoutManagerType;

/**
 * Recyclerview 滑动事件监听<br>
 */

public class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
    private RecyclerView.Adapter mAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * One slot per span for the staggered-grid case, allocated on the first staggered scroll and
     * reused after that.
     */
    private int[] mLastPositions;
    /**
     * Written only by onScrolled and starts at 0, so a list with a single item already counts as
     * scrolled to the end before any scroll happens.
     */
    private int mLastVisibleItemPosition;
    private int currentScrollState = 0;
    /**
     * Guards against duplicate requests: once set, later end-of-list state changes do nothing
     * until setIsLoadingMore(false) clears it.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Worked out once on the first onScrolled and reused after that, so a layout manager that
     * later changes type is not detected again.
     */
    private BCLayoutManagerType mLayoutManagerType;
    /**
     * Expected to be one of the FROM_ constants; only FROM_VIDEO_DETAIL changes behaviour in this
     * class.
     */
    private int mFrom;
    private OnScrollToRequestMoreListener mListener;
    public static final int FROM_VIDEO_DETAIL = 0x01;
    public static final int FROM_VIDEO_DETAIL_COMMENTS = 0x02;
    public static final int FROM_LIST_TAB = 0x03;
    public interface OnScrollToRequestMoreListener {
        void onScrollToRequest(int page);
    }

    public RecyclerViewOnScrollListener(SwipeRefreshLayout refresh, RecyclerView.Adapter adapter,
                                        int from, OnScrollToRequestMoreListener listener) {
        this.mSwipeRefresh = refresh;
        this.mAdapter = adapter;
        this.mFrom = from;
        this.mListener = listener;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        currentScrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();
        //如果当前最后一个可见的item position 大于等于 item总数-1，就是滚动到页底了。
        if (childCount > 0 && mLastVisibleItemPosition >= --totalCount) {
            // A missing SwipeRefreshLayout is treated as not refreshing.
            boolean isRefreshing = mSwipeRefresh != null && mSwipeRefresh.isRefreshing();
            //不是刷新full屏的情况下，增加检测是否显示loading
            if (!isRefreshing && !mIsLoadingMore) {
                mIsLoadingMore = true;
                if(mFrom == FROM_VIDEO_DETAIL){
                    // The cast assumes the adapter passed in for FROM_VIDEO_DETAIL is a
                    // VideoDetailRecyclerAdapter; any other adapter throws ClassCastException
                    // here.
                    VideoDetailRecyclerAdapter videoDetailRecyclerAdapter = (VideoDetailRecyclerAdapter) mAdapter;
                    videoDetailRecyclerAdapter.showLoading();
                }
                // The request runs from a posted Runnable on a later pass of the view's message
                // queue, not inside the scroll-state callback, and it always passes 1 as the page.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onScrollToRequest(1);
                    }
                });
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(mLayoutManagerType == null){
            // GridLayoutManager must be checked before LinearLayoutManager because it extends it;
            // reversing the order would classify every grid as linear. Any other manager leaves
            // the type null, so the position is never updated.
            if (layoutManager instanceof GridLayoutManager) {
                mLayoutManagerType = BCLayoutManagerType.GRID_LAYOUT;
            } else if (layoutManager instanceof LinearLayoutManager) {
                mLayoutManagerType = BCLayoutManagerType.LINEAR_LAYOUT;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                mLayoutManagerType = BCLayoutManagerType.STAGGERED_GRID_LAYOUT;
            }
        }

        if (mLayoutManagerType != null) {
            switch (mLayoutManagerType) {
                case LINEAR_LAYOUT:
                    mLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    break;
                case GRID_LAYOUT:
                    mLastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    break;
                case STAGGERED_GRID_LAYOUT:
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    if (mLastPositions == null) {
                        mLastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    }
                    // Fills the array with each span's last visible position, and the largest one
                    // is taken: spans reporting [7, 9] give 9.
                    staggeredGridLayoutManager.findLastVisibleItemPositions(mLastPositions);
                    mLastVisibleItemPosition = findMax(mLastPositions);
                    break;
            }
        }
    }

    /**
     * 取最大的position。<br>
     */
    private int findMax(int[] lastPositions) {
        // Starts from the first span, so the array must hold at least one element.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * The owner calls this with false after a requested page arrives (or fails) to allow the next
     * end-of-list trigger.
     */
    public void setIsLoadingMore(boolean isLoadingMore) {
        mIsLoadingMore = isLoadingMore;
    }

}
