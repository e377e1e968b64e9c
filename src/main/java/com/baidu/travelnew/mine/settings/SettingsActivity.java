/*
 * Settings screen whose back button and five rows all use this activity as their click listener,
 * so onClick dispatches by view id. Account management, feedback and about open only when
 * LoginManager reports a logged-in user. Wiping the cache clears Glide's image disk cache and
 * resets the size label. Logging out first asks for confirmation in a BCCommonDialog, then logs
 * out and closes the screen.
 */
package com.baidu.travelnew.mine.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.thirdparty.ufo.UFOManager;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCCommonDialog;
import com.baidu.travelnew.businesscomponent.widget.imageview.BCAlphaImageView;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.corecomponent.utils.CCGlideUtil;
import com.baidu.travelnew.mine.about.AboutActivity;

/**
 * 设置界面
 * 账户管理，意见反馈，关于，清除缓存，退出登录
 */
public class SettingsActivity extends BCBaseActivity implements View.OnClickListener {

    private BCAlphaImageView mTopBack;
    private TextView mTvSettingsCacheSize;
    private RelativeLayout mRlSettingsAccountManager;
    private RelativeLayout mRlSettingsFeedBack;
    private RelativeLayout mRlSettingsAbout;
    private RelativeLayout mRlSettingsWipeCache;
    private RelativeLayout mRlSettingsLogOut;

    @Override public int getContentLayoutId() {
        return R.layout.activity_settings;
    }

    @Override protected void initViews() {
        mTopBack = (BCAlphaImageView) findViewById(R.id.title_bar_back);
        mRlSettingsAccountManager = (RelativeLayout) findViewById(R.id.rl_settings_account_manager);
        mRlSettingsFeedBack = (RelativeLayout) findViewById(R.id.rl_settings_feed_back);
        mRlSettingsAbout = (RelativeLayout) findViewById(R.id.rl_settings_about);
        mTvSettingsCacheSize = (TextView) findViewById(R.id.tv_settings_cache_size);
        mRlSettingsWipeCache = (RelativeLayout) findViewById(R.id.rl_settings_wipe_cache);
        mRlSettingsLogOut = (RelativeLayout) findViewById(R.id.rl_settings_log_out);

        // Every row shares one listener, so a new row needs both a setOnClickListener call here
        // and a matching case in onClick.
        mTopBack.setOnClickListener(this);
        mRlSettingsAccountManager.setOnClickListener(this);
        mRlSettingsFeedBack.setOnClickListener(this);
        mRlSettingsAbout.setOnClickListener(this);
        mRlSettingsWipeCache.setOnClickListener(this);
        mRlSettingsLogOut.setOnClickListener(this);

        // The cache size is read once, when the views are built; after that it changes only
        // through the fixed text set after wiping.
        mTvSettingsCacheSize.setText(CCGlideUtil.instance().getCacheSize(this));
    }

    @Override protected void initData() {

    }

    @Override protected void release() {

    }

    @Override public void onClick(View view) {
        // Ids with no case here are ignored without any feedback.
        switch (view.getId()) {
            // 账户管理
            case R.id.rl_settings_account_manager:
                // A logged-out tap does nothing at all, with no login prompt or toast; feedback
                // and about behave the same way.
                if(LoginManager.instance().isLogin()){
                    LoginManager.instance().openAccountCenter(this);
                }
                break;
            // 意见反馈
            case R.id.rl_settings_feed_back:
                if (LoginManager.instance().isLogin()) {
                    UFOManager.instance().toFeadBackActivity(this, UFOManager.FEED_BACK_CHANNEL_SETTINGS);
                }
                break;
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.rl_settings_about:
                if (LoginManager.instance().isLogin()) {
                    startActivity(AboutActivity.class);
                }
                break;
            case R.id.rl_settings_wipe_cache:
                CCGlideUtil.instance().clearImageDiskCache(this);
                BCToast.showCenterToast(getString(R.string.settings_wipe_cache_cleaned));
                // The label is set to a fixed "0M" rather than measured again through CCGlideUtil,
                // so it shows the expected result of the wipe, not a reading.
                mTvSettingsCacheSize.setText("0M");
                break;
            case R.id.rl_settings_log_out:
                // Cancel gets no listener of its own, so only the confirm button logs out;
                // dismissing the dialog leaves the user logged in and on this screen.
                BCCommonDialog dialog = new BCCommonDialog(this);
                dialog.builder()
                        .setMsg(getString(R.string.settings_log_out_txt))
                        .setNegativeButton(getString(R.string.settings_cancel_txt), null)
                        .setPositiveButton(getString(R.string.settings_ensure_txt), new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                LoginManager.instance().logout();
                                finish();
                            }
                        }).show();
                break;
        }
    }
}
