/*
 * Base fragment that keeps one root view for its whole life and runs subclass hooks in order. The
 * view comes from getLayoutId or initContentView, initViews runs once, and loadData follows.
 * Non-lazy fragments load in every onActivityCreated. Lazy ones load once, the first time the
 * fragment is visible after its views are initialized, driven by onActivityCreated and
 * setUserVisibleHint together. release runs in onDestroy.
 */
package com.baidu.travelnew.corecomponent.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>
 * Description: fragment页面基类
 */

public abstract class CCBaseFragment extends Fragment {
    private CCBaseActivity mCCBaseActivity;
    private View mRootView;

    /**
     * Set after initViews; it stops initViews from running again when the view is recreated, and
     * it gates lazy loading.
     */
    private boolean mIsInitData = false;
    private boolean mIsLoadData = false;

    public CCBaseFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof CCBaseActivity) {
            mCCBaseActivity = (CCBaseActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached. On a later onCreateView, such as when a pager recreates the
        // page, the same view is detached from its old parent so it can be added again without the
        // already-has-a-parent error.
        if (mRootView == null) {
            if (getLayoutId() > 0) {
                mRootView = inflater.inflate(getLayoutId(), container, false);
            } else {
                mRootView = initContentView();
            }
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!mIsInitData) {
            initViews(view);

            mIsInitData = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isLazyLoad()) {
            loadData();
        } else {
            // Covers the case where setUserVisibleHint(true) arrived before the view existed: the
            // hint is still true here, so loading happens now.
            lazyLoadData(getUserVisibleHint());
        }
    }

    @Override
    public void onDestroy() {
        release();

        super.onDestroy();
    }

    /**
     * This can be called before the view exists; lazyLoadData ignores it while there is no view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoadData(isVisibleToUser);
    }

    protected View initContentView() {
        return null;
    }

    public CCBaseActivity getBaseActivity() {
        return mCCBaseActivity;
    }

    protected abstract int getLayoutId();

    protected abstract boolean isLazyLoad();

    protected abstract void initViews(View rootView);

    protected abstract void loadData();

    protected abstract void release();

    private void lazyLoadData(boolean isVisibleToUser) {
        if (isLazyLoad() && isVisibleToUser && !mIsLoadData && mIsInitData && getView() != null) {
            loadData();

            mIsLoadData = true;
        }
    }
}
