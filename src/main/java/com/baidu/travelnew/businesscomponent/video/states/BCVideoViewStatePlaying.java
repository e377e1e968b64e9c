/*
 * Playing overlay that converts position and duration updates into a value on the playing progress
 * bar, scaled to the bar's maximum. A progress flag, which can be set at any time, controls both
 * these updates and the hiding of the bar when the state goes dormant.
 */
package com.baidu.travelnew.businesscomponent.video.states;

import android.view.View;
import android.widget.ProgressBar;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.video.BCVideoData;
import com.baidu.travelnew.businesscomponent.video.states.data.BCVideoProgressData;
import com.baidu.travelnew.businesscomponent.video.states.data.BCVideoStatusData;

public class BCVideoViewStatePlaying implements IBCMediaPlayerStateChange {
    private ProgressBar mPlayingProgressBar;
    private boolean mIsShowProgress = true;

    public BCVideoViewStatePlaying(View parentView) {
        mPlayingProgressBar = (ProgressBar) parentView
                .findViewById(R.id.video_player_playing_progress);
        if (!mIsShowProgress) {
            mPlayingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateActive(BCVideoData videoData) {
        if (!mIsShowProgress) {
        }
    }

    @Override
    public void onStateDormant() {
        // With progress disabled, the bar is left as it is when this state is left.
        if (mIsShowProgress) {
            mPlayingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getState() {
        return STATE_PLAYING;
    }

    @Override
    public void onStatusUpdate(BCVideoStatusData status) {
        if (mIsShowProgress) {
            if (status instanceof BCVideoProgressData) {
                BCVideoProgressData progressData = (BCVideoProgressData) status;
                // 时长未知时不更新进度
                if (progressData.duration <= 0) {
                    return;
                }
                // Multiplying before dividing keeps precision in long arithmetic. For example,
                // position 30000, max 100 and duration 120000 give 3000000 / 120000 = 25.
                int progress = (int) (progressData.currentPosition * mPlayingProgressBar.getMax() / progressData.duration);
                mPlayingProgressBar.setProgress(progress);
            }
        }
    }

    /**
     * 是否显示播放进度
     */
    public void setProgress(boolean isShow) {
        // Applies from the next status update or dormant call.
        mIsShowProgress = isShow;
    }
}
