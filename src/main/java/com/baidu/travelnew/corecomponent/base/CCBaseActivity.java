/*
 * Base activity that fixes the setup order for subclasses: onCreate either finishes at once or
 * sets the content view, then calls initViews and initData. onDestroy calls release before the
 * framework teardown. Content comes from getLayoutId when it is positive, otherwise from the
 * initContentView hook. getResources resets the configuration to defaults on every call, so a
 * system font scale of 1.3, for example, goes back to 1.
 */
package com.baidu.travelnew.corecomponent.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * <p>
 * Description: 基础基类
 */

public abstract class CCBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this returns true, nothing is inflated or initialized, yet onDestroy still calls
        // release, so release must cope with views and data that were never set up.
        if (isSpecialToFinish()) {
            finish();
        } else {

            if (getLayoutId() > 0) {
                setContentView(getLayoutId());
            } else {
                initContentView();
            }

            initViews();

            initData();
        }
    }

    @Override
    protected void onDestroy() {
        release();

        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    protected boolean isSpecialToFinish() {
        return false;
    }

    protected abstract int getLayoutId();

    protected void initContentView() {
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void release();

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
