/*
 * Hosts the fun list inside a lazily loaded tab. initViews only creates the child list fragment.
 * loadData, which must run after initViews, attaches that fragment into frame_funlist and skips it
 * when it is already added, so repeated loads never add it twice.
 */
package com.baidu.travelnew.fun;

import android.view.View;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragment;

public class FunTabFragment extends BCBaseFragment {
    FunListFragment funListFragment;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_funtab;
    }

    public static FunTabFragment newInstance() {
        FunTabFragment fragment = new FunTabFragment();
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        funListFragment = FunListFragment.newInstance();
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void loadData() {
        if (!funListFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.frame_funlist, funListFragment).commit();
        }
    }

    @Override
    protected void release() {

    }
}
