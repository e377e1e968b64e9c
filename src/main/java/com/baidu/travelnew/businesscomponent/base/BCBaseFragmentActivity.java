package com.baidu.travelnew.businesscomponent.base;

/**
 * A screen that shows one BCBaseFragment in a container of its content layout.
 */
public abstract class BCBaseFragmentActivity extends BCBaseActivity {

    protected abstract int getFragmentContainerViewId();

    protected void addFragment(BCBaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(getFragmentContainerViewId(), fragment)
                .commitAllowingStateLoss();
    }
}
