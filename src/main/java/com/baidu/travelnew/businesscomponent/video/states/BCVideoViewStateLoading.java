/*
 * Loading overlay that shows the thumbnail with a spinner while playback starts. The spinner
 * appears only if the loading flag is on when the state is entered.
 */
package com.baidu.travelnew.businesscomponent.video.states;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.video.BCVideoData;
import com.baidu.travelnew.businesscomponent.video.states.data.BCVideoStatusData;

public class BCVideoViewStateLoading implements IBCMediaPlayerStateChange {
    private ProgressBar mLoadingProgressBar;
    private ImageView mThumbView;
    /**
     * Read only in the constructor and onStateActive, so changing it never affects a spinner that
     * is already on screen.
     */
    private boolean mIsShowLoading = true;

    public BCVideoViewStateLoading(View parentView) {
        mLoadingProgressBar = (ProgressBar) parentView.findViewById(R.id.video_player_loading_progress);
        mThumbView = (ImageView) parentView.findViewById(R.id.video_player_thumb);
        if (!mIsShowLoading) {
            mLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateActive(BCVideoData videoData) {
        mThumbView.setVisibility(View.VISIBLE);
        if (mIsShowLoading) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStateDormant() {
        mThumbView.setVisibility(View.GONE);
        // Both views are always hidden here, even if hideLoading already hid the spinner.
        mLoadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public int getState() {
        return STATE_LOADING;
    }

    @Override
    public void onStatusUpdate(BCVideoStatusData status) {

    }

    /**
     * 是否显示加载动画
     */
    public void setLoading(boolean isShow) {
        mIsShowLoading = isShow;
    }

    public void hideLoading() {
        // Hides the spinner immediately but leaves mIsShowLoading unchanged.
        mLoadingProgressBar.setVisibility(View.GONE);
    }
}
