/*
 * Idle overlay shown before playback and after stop. It loads the video's thumbnail, shows the
 * play button if allowed, and hides the error, loading and progress views that other states use.
 * It also resets the playing progress to zero, so a restart begins with an empty bar.
 */
package com.baidu.travelnew.businesscomponent.video.states;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.video.BCVideoData;
import com.baidu.travelnew.businesscomponent.video.states.data.BCVideoStatusData;

public class BCVideoViewStatePrepare implements IBCMediaPlayerStateChange {
    private ImageView mPlayingIcon;
    private ImageView mThumbView;
    private View mErrorMaskView;
    private TextView mErrorView;
    private ProgressBar mLoadingProgressBar;
    private ProgressBar mPlayingProgressBar;

    /**
     * Read on every activation, so setOperationButton takes effect the next time this state is
     * entered.
     */
    private boolean mIsShowOperationButton = true;

    public BCVideoViewStatePrepare(View parentView) {
        mThumbView = (ImageView) parentView.findViewById(R.id.video_player_thumb);
        mPlayingIcon = (ImageView) parentView.findViewById(R.id.video_player_play);
        mErrorMaskView = parentView.findViewById(R.id.video_player_error_mask);
        mErrorView = (TextView) parentView.findViewById(R.id.video_player_error_icon);
        mLoadingProgressBar = (ProgressBar) parentView.findViewById(R.id.video_player_loading_progress);
        mPlayingProgressBar = (ProgressBar) parentView.findViewById(R.id.video_player_playing_progress);
        if (!mIsShowOperationButton) {
            mPlayingIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateActive(BCVideoData videoData) {
        // With null data no image is requested, and the thumbnail view keeps its previous image.
        if (videoData != null) {
            BCImageLoader.instance().loadImage(
                    mThumbView.getContext(),
                    mThumbView, videoData.mThumbUrl);
        }

        mThumbView.setVisibility(View.VISIBLE);
        if (mIsShowOperationButton) {
            mPlayingIcon.setVisibility(View.VISIBLE);
        } else {
            mPlayingIcon.setVisibility(View.GONE);
        }
        // These views belong to other groups. Hiding them here means the prepare state always
        // shows only the thumbnail and play button, whichever group ran before.
        mErrorMaskView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mPlayingProgressBar.setVisibility(View.GONE);
        // Resetting to 0 means that if the bar is shown later, it starts empty rather than at the
        // last position.
        mPlayingProgressBar.setProgress(0);
    }

    @Override
    public void onStateDormant() {
        mThumbView.setVisibility(View.GONE);
        // Only the two views this state shows are hidden. The loading and error groups show the
        // shared thumbnail again when they become active.
        mPlayingIcon.setVisibility(View.GONE);
    }

    @Override
    public int getState() {
        return STATE_PREPARE;
    }

    @Override
    public void onStatusUpdate(BCVideoStatusData status) {

    }

    /**
     * 是否显示暂停|播放按钮
     */
    public void setOperationButton(boolean isShow) {
        // Does not change the icon now; the flag is read on the next activation.
        mIsShowOperationButton = isShow;
    }

}
