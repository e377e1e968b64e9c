package com.baidu.travelnew.businesscomponent.list.widget.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCCommonRecyclerView;

/**
 * Pull-down refresh around a BCCommonRecyclerView, which it creates and hosts; when the list
 * shows its last item it shows the loading card and asks its OnLoadMoreListener for more.
 * While loading more, no further load is asked for until setLoadingMore(false).
 */
public class BCRecyclerViewRefreshLayout extends SwipeRefreshLayout {
    private final BCCommonRecyclerView mRecyclerView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadingMore;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public BCRecyclerViewRefreshLayout(Context context) {
        this(context, null);
    }

    public BCRecyclerViewRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new BCCommonRecyclerView(context);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy >= 0 && isAtEnd()) {
                    loadMore();
                }
            }
        });
    }

    public BCCommonRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    private void loadMore() {
        if (mLoadingMore || isRefreshing() || mOnLoadMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        mRecyclerView.getAdapter().showLoading();
        mOnLoadMoreListener.onLoadMore();
    }

    private boolean isAtEnd() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        int count = mRecyclerView.getAdapter().getItemCount();
        if (layoutManager == null || count == 0) {
            return false;
        }
        int last;
        if (layoutManager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            last = -1;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        } else {
            return false;
        }
        return last >= count - 1;
    }
}
