/*
 * Combines a CCVideoTextureView, which renders and controls playback, with a BCVideoStatusView
 * overlay that shows the thumbnail, loading, error and progress views. Playback commands go
 * straight to the texture view, and its callbacks become overlay state changes: start shows
 * loading, while playing, error and completion each switch the overlay. Calling stop or setData,
 * or attaching the view to a window, returns the overlay to the prepare state. The current
 * BCVideoData is kept here and passed to every overlay change. setData with non-null data must
 * therefore come before start, which reads the data's video url.
 */
package com.baidu.travelnew.businesscomponent.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.baidu.travelnew.businesscomponent.video.states.BCVideoStatusView;
import com.baidu.travelnew.businesscomponent.video.states.IBCMediaPlayerStateChange;
import com.baidu.travelnew.businesscomponent.video.states.data.BCVideoProgressData;
import com.baidu.travelnew.corecomponent.bridging.playerbridge.CCVideoTextureView;

import org.greenrobot.eventbus.EventBus;

/**
 * 业务组件播放器显示的组件
 */
public class BCVideoPlayerView extends FrameLayout {
    /**
     * Holds the last data given to setData and is null until then. It is passed as-is to the
     * overlay on each state change.
     */
    private BCVideoData mVideoData;
    /**
     * Mirrors the overlay's progress flag. When false, progress callbacks stop here and reach
     * neither the overlay nor the external listener.
     */
    private boolean mIsShowProgress = true;
    private OnProgressUpdateListener mOnProgressUpdateListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public interface OnProgressUpdateListener {
        void onProgressUpdate(long currentPosition, long duration);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    /** player状态 */
    public enum PlayerState {
        /** -1 */
        ERROR,
        /** 0 */
        IDLE,
        /** 1 */
        PREPARING,
        /** 2 */
        PREPARED,
        /** 3 */
        PLAYING,
        /** 4 */
        PAUSED,
        /** 5 */
        COMPLETED
    }

    private CCVideoTextureView mVideoTextureView;
    private BCVideoStatusView mVideoStatusView;
    /**
     * Turns texture view events into overlay states and listener calls. Prepared, info and
     * buffering events change nothing.
     */
    private CCVideoTextureView.MediaPlayerCallback mVideoStateCallback = new CCVideoTextureView.MediaPlayerCallback() {

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onProgressUpdate(long currentPosition, long duration) {
            // The overlay update and the external listener are both skipped while progress is
            // hidden, so a listener set with setOnProgressUpdateListener hears nothing after
            // setProgress(false).
            if (mIsShowProgress) {
                BCVideoProgressData progressData = new BCVideoProgressData();
                progressData.currentPosition = currentPosition;
                progressData.duration = duration;
                // The overlay passes this on only if its current group's state equals the status
                // that this progress data reports.
                mVideoStatusView.updateCurrentMediaPlayerState(progressData);
                if (mOnProgressUpdateListener != null) {
                    mOnProgressUpdateListener.onProgressUpdate(currentPosition, duration);
                }
            }

        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onPlaying() {
            mVideoStatusView.changeMediaPlayerState(mVideoData, IBCMediaPlayerStateChange.STATE_PLAYING);
        }

        @Override
        public boolean onInfo(int what, int extra) {
            return false;
        }

        @Override
        public boolean onError(int what, int extra) {
            // Switches the overlay to the error group. Returning false leaves any further handling
            // to CCVideoTextureView.
            mVideoStatusView.changeMediaPlayerState(mVideoData, IBCMediaPlayerStateChange.STATE_ERROR);
            return false;
        }

        @Override
        public void onCompletion() {
            // BCVideoStatusView has no group whose state is STATE_COMPLETED, so this hides the
            // current overlay group without showing another.
            mVideoStatusView.changeMediaPlayerState(mVideoData, IBCMediaPlayerStateChange.STATE_COMPLETED);
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }
    };
    private CCVideoTextureView.OnSurfacePreparedListener mOnSurfacePreparedListener = new CCVideoTextureView.OnSurfacePreparedListener() {
        @Override
        public void onSurfacePrepared() {
            // Any EventBus subscriber to String events receives this marker once the texture
            // surface is ready.
            EventBus.getDefault().post("event_surface_prepared");
        }
    };

    private CCVideoTextureView.OnMediaReleaseListener mOnMediaReleaseListener = new CCVideoTextureView.OnMediaReleaseListener() {
        @Override
        public void onMediaRelease() {
        }
    };

    public BCVideoPlayerView(Context context) {
        super(context);
        initialize(context);
    }

    public BCVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BCVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * The texture view is added first and the status view second, so the overlay draws above the
     * video. Both fill the parent by default.
     */
    private void initialize(Context context) {
        mVideoTextureView = new CCVideoTextureView(context);
        mVideoTextureView.setMediaPlayerCallback(mVideoStateCallback);
        mVideoTextureView.setOnSurfacePreparedCallback(mOnSurfacePreparedListener);
        mVideoTextureView.setOnMediaReleaseCallback(mOnMediaReleaseListener);

        FrameLayout.LayoutParams videoTextureViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Horizontal centering only matters once setVideoSize gives the texture view a width
        // smaller than this layout.
        videoTextureViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        addView(mVideoTextureView, videoTextureViewLayoutParams);

        mVideoStatusView = new BCVideoStatusView(context);
        FrameLayout.LayoutParams videoStatusViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);


        addView(mVideoStatusView, videoStatusViewLayoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach resets the overlay to the prepare state with the current data's thumbnail.
        changePrepareView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 设置播放数据
     */
    public void setData(BCVideoData data) {
        mVideoData = data;
        // Shows the new thumbnail and play button at once, without touching playback.
        changePrepareView();
    }

    /**
     * 开始播放
     */
    public void start() {
        // Does nothing while already playing. Otherwise the overlay shows loading before the path
        // is set and playback begins, and it stays there until onPlaying or onError switches it.
        if (!mVideoTextureView.isPlaying()) {
            mVideoStatusView.changeMediaPlayerState(mVideoData,
                    IBCMediaPlayerStateChange.STATE_LOADING);
            mVideoTextureView.setVideoPath(mVideoData.mVideoUrl);
            mVideoTextureView.start();
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // The overlay is not touched here. It changes only when the texture view reports playing.
        if (!mVideoTextureView.isPlaying()) {
            mVideoTextureView.resume();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mVideoTextureView.isPlaying()) {
            mVideoTextureView.pause();
        }
    }

    /**
     * 停止播放并回到准备状态
     */
    public void stop() {
        // After stopping, the overlay returns to the prepare state with the same data, so start
        // can be called again.
        mVideoTextureView.stop();
        changePrepareView();
    }

    /**
     * 设置可以播放视频大小尺寸
     */
    public void setVideoSize(int width, int height) {
        // Both children get the same pixel size so the overlay stays aligned with the video. Their
        // layout params exist because initialize added both views.
        mVideoTextureView.getLayoutParams().width = width;
        mVideoTextureView.getLayoutParams().height = height;
        mVideoTextureView.requestLayout();
        mVideoStatusView.getLayoutParams().width = width;
        mVideoStatusView.getLayoutParams().height = height;
        mVideoStatusView.requestLayout();
    }

    public int getVideoWidth() {
        return mVideoTextureView.getVideoWidth();
    }

    public int getVideoHeight() {
        return mVideoTextureView.getVideoHeight();
    }

    public void mute() {
        // The guard means mute and unmute act only when the state actually changes.
        if (!mVideoTextureView.isMute()) {
            mVideoTextureView.mute();
        }
    }

    public void unmute() {
        if (mVideoTextureView.isMute()) {
            mVideoTextureView.unmute();
        }
    }

    public PlayerState getCurrentState() {
        PlayerState state;
        // Maps the texture view's integer states -1 to 5 onto PlayerState in order. For example, 3
        // gives PLAYING, and an unlisted value such as 7 falls back to IDLE.
        switch (mVideoTextureView.getCurrentState()) {
            case -1:
                state = PlayerState.ERROR;
                break;
            case 0:
                state = PlayerState.IDLE;
                break;
            case 1:
                state = PlayerState.PREPARING;
                break;
            case 2:
                state = PlayerState.PREPARED;
                break;
            case 3:
                state = PlayerState.PLAYING;
                break;
            case 4:
                state = PlayerState.PAUSED;
                break;
            case 5:
                state = PlayerState.COMPLETED;
                break;
            default:
                state = PlayerState.IDLE;
                break;
        }
        return state;
    }

    public long getCurrentPosition() {
        return mVideoTextureView.getCurrentPosition();
    }

    public void setPosition(long position) {
        mVideoTextureView.setPosition(position);
    }

    public long getDuration() {
        return mVideoTextureView.getDuration();
    }

    /**
     * 是否显示暂停|播放按钮
     */
    public void setOperationButton(boolean isShow) {
        mVideoStatusView.setOperationButton(isShow);
    }

    /**
     * 是否显示进度条
     */
    public void setProgress(boolean isShow) {
        // Also stored here so the progress callback above returns early, instead of the update
        // only being ignored by the overlay.
        mIsShowProgress = isShow;
        mVideoStatusView.setProgress(isShow);
    }

    /**
     * 是否显示加载动画
     */
    public void setLoading(boolean isShow) {
        // Takes effect the next time the overlay enters the loading state. Use hideLoading to hide
        // a spinner that is already visible.
        mVideoStatusView.setLoading(isShow);
    }

    /**
     * 设置是否循环播放
     */
    public void setLooping(boolean setLooping) {
        mVideoTextureView.setLooping(setLooping);
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoading() {
        // Hides the spinner now without changing the loading flag, so the next loading state shows
        // it again if enabled.
        mVideoStatusView.hideLoading();
    }

    private void changePrepareView() {
        mVideoStatusView.changeMediaPlayerState(mVideoData, IBCMediaPlayerStateChange.STATE_PREPARE);
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener listener) {
        mOnProgressUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }
}
