/*
 * RecyclerView that owns its adapter and exposes list operations that delegate to it. Every
 * constructor runs init, which creates the adapter, drops the item animator and attaches the
 * adapter. setSupportCardList must come before data so that holders can be created; it also builds
 * a lifecycle manager that receives the host's onResume and onPause. setLayoutManager records
 * which kind of layout manager is in use.
 */
package com.baidu.travelnew.businesscomponent.list.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.lifecycle.BCCardLifecycleManager;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.tpye.BCLayoutManagerType;

import java.util.List;

public class BCCommonRecyclerView extends RecyclerView {

    private BCCardLifecycleManager mCardLifecycleManager;
    private BCCommonRecyclerAdapter mAdapter;
    private BCLayoutManagerType mLayoutManagerType = BCLayoutManagerType.LINEAR_LAYOUT;

    public BCCommonRecyclerView(Context context) {
        super(context);
        init();
    }

    public BCCommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BCCommonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mAdapter = new BCCommonRecyclerAdapter();
        // With no item animator, inserts, removals and changes appear without animation.
        setItemAnimator(null);
        setAdapter(mAdapter);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        // GridLayoutManager extends LinearLayoutManager, so the grid check must come first. Other
        // manager types keep the previously recorded type.
        if (layout instanceof GridLayoutManager) {
            mLayoutManagerType = BCLayoutManagerType.GRID_LAYOUT;
        } else if (layout instanceof LinearLayoutManager) {
            mLayoutManagerType = BCLayoutManagerType.LINEAR_LAYOUT;
        } else if (layout instanceof StaggeredGridLayoutManager) {
            mLayoutManagerType = BCLayoutManagerType.STAGGERED_GRID_LAYOUT;
        }
        super.setLayoutManager(layout);
    }

    /**
     * Null or empty lists are ignored. Each accepted call builds a new lifecycle manager and binds
     * it to this view.
     */
    public void setSupportCardList(List<BCBaseCard> supportCardList) {
        if (supportCardList == null || supportCardList.size() == 0) {
            return;
        }
        mAdapter.setSupportCardList(supportCardList);
        mCardLifecycleManager = new BCCardLifecycleManager(supportCardList);
        mCardLifecycleManager.bindRecyclerView(this);
    }

    /**
     * Null or empty lists are ignored, so the current rows stay; resetData clears them instead.
     */
    public void setEntityList(List<BCBaseRecyclerEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mAdapter.setEntityList(list);
    }

    public void onResume() {
        if (mCardLifecycleManager != null) {
            mCardLifecycleManager.onResume();
        }
    }

    public void onPause() {
        if (mCardLifecycleManager != null) {
            mCardLifecycleManager.onPause();
        }
    }

    public BCLayoutManagerType getLayoutManagerType() {
        return mLayoutManagerType;
    }

    /**
     * Narrows the return type so callers get the adapter's list methods without casting.
     */
    @Override
    public BCCommonRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    public void closeLoading() {
        mAdapter.closeLoading();
    }

    public List<BCBaseRecyclerEntity> getData() {
        return mAdapter.getData();
    }

    public void resetData(List<? extends BCBaseRecyclerEntity> entity) {
        mAdapter.resetData(entity);
    }

    public void addData(List<? extends BCBaseRecyclerEntity> entity) {
        mAdapter.addData(entity);
    }

    public void insertData(int position, BCBaseRecyclerEntity baseRecyclerEntity) {
        mAdapter.insertData(position, baseRecyclerEntity);
    }

    public void showLoadMoreEnd(int mLoadingState) {
        mAdapter.showLoadMoreEnd(mLoadingState);
    }

    public void addHeader(BCBaseRecyclerEntity headerEntity) {
        mAdapter.addHeader(headerEntity);
    }


}
