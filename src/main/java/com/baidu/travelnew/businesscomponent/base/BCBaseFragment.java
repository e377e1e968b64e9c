package com.baidu.travelnew.businesscomponent.base;

import android.os.Bundle;
import android.view.View;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.corecomponent.base.CCBaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments: the shared state layout through BCUIDelegate (its refresh button
 * reloads), EventBus registration and the hooks of the list fragments.
 */
public abstract class BCBaseFragment extends CCBaseFragment {

    protected BCUIDelegate mDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (registerEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (registerEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected View initContentView() {
        mDelegate = new BCUIDelegate(getContext(), R.layout.layout_bc_base);
        mDelegate.initContentView(getContentLayoutId());
        if (showBackWhenEmpty()) {
            mDelegate.showBackWhenEmpty();
        }
        View refresh = mDelegate.getView().findViewById(R.id.bc_base_refresh_btn);
        if (refresh != null) {
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
        return mDelegate.getView();
    }

    /**
     * The layout put into the content area of the state layout.
     */
    public abstract int getContentLayoutId();

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    protected boolean registerEventBus() {
        return false;
    }

    protected boolean showBackWhenEmpty() {
        return false;
    }

    /**
     * True when the list loads through the signed GsonRequest path (antiSpamRequest).
     */
    protected boolean useAntiSpamInterface() {
        return false;
    }

    public void reload() {
        showLoading();
        loadData();
    }

    public void showLoading() {
        mDelegate.showLoading();
    }

    public void showContent() {
        mDelegate.showContent();
    }

    public void showError() {
        mDelegate.showError();
    }

    public void showEmpty(int type, String text) {
        mDelegate.showEmpty(type, text);
    }

    public void setTitleBar(View titleBar) {
        mDelegate.setTitleBar(titleBar);
    }

    public View getTitleBar() {
        return mDelegate.getTitleBar();
    }
}
