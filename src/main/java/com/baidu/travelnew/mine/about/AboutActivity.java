/*
 * Shows the about screen: initViews binds the layout's views, fills the version line and registers
 * this activity as the click listener for the back button and two rows, and onClick routes each
 * click by view id. Back closes the screen, while each row opens CommonWebViewActivity with a
 * fixed URL from BCHttpParamter and a matching title constant. Nothing is loaded or released, so
 * initData and release are empty.
 */
package com.baidu.travelnew.mine.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.widget.imageview.BCAlphaImageView;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.webview.CommonWebViewActivity;

/**
 * 关于界面
 */
public class AboutActivity extends BCBaseActivity implements View.OnClickListener {

    private BCAlphaImageView mTopBack;
    private ImageView mImgAboutLogo;
    private BCNoPaddingTextView mTvAboutVersion;
    private RelativeLayout mRlAboutAgreement;
    private RelativeLayout mRlAboutProtocal;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        mTopBack = (BCAlphaImageView) findViewById(R.id.title_bar_back);
        mImgAboutLogo = (ImageView) findViewById(R.id.img_about_logo);
        mTvAboutVersion = (BCNoPaddingTextView) findViewById(R.id.tv_about_version);
        mRlAboutAgreement = (RelativeLayout) findViewById(R.id.rl_about_agreement);
        mRlAboutProtocal = (RelativeLayout) findViewById(R.id.rl_about_protocal);

        mTopBack.setOnClickListener(this);
        mRlAboutAgreement.setOnClickListener(this);
        mRlAboutProtocal.setOnClickListener(this);

        // The version name from KsConfig is substituted into the about_versionname format string,
        // so the shown text changes only through that resource or the config value.
        mTvAboutVersion.setText(getString(R.string.about_versionname, KsConfig.getVersionName()));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {
        // Only the three views given this listener in initViews reach here; any other id matches
        // no case and does nothing.
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;

            case R.id.rl_about_agreement:
                CommonWebViewActivity.startActivity(this, BCHttpParamter.USER_AGREEMENT, true,
                        CommonWebViewActivity.TITLE_ABOUT_AGREEMENT);
                break;

            case R.id.rl_about_protocal:
                CommonWebViewActivity.startActivity(this, BCHttpParamter.PROTOCAL, true,
                        CommonWebViewActivity.TITLE_ABOUT_PRIVACY);
                break;
        }
    }
}
