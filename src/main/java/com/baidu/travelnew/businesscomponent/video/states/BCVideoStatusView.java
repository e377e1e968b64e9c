/*
 * Keeps one view-state group per player state and shows one group at a time; all groups share
 * child views inflated from a single layout. changeMediaPlayerState makes the current group
 * dormant, then activates the first group whose state id matches. Progress data goes only to the
 * current group. The display setters each pass their flag to the one group that uses it.
 */
package com.baidu.travelnew.businesscomponent.video.states;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.video.BCVideoData;
import com.baidu.travelnew.businesscomponent.video.states.data.BCVideoStatusData;

import java.util.ArrayList;

/**
 * 业务组件播放器显示状态的View，进行相应的状态结构变化包装
 */
public class BCVideoStatusView extends FrameLayout {
    private BCVideoViewStatePrepare statePrepare;
    private BCVideoViewStateLoading stateLoading;
    private BCVideoViewStatePlaying statePlaying;
    private BCVideoViewStateError stateError;
    /**
     * Searched in insertion order: loading, error, prepare, playing.
     */
    private ArrayList<IBCMediaPlayerStateChange> mVideoStateGroups;
    /**
     * Null until the first state change, and not cleared when no group matches.
     */
    private IBCMediaPlayerStateChange mCurrentVideoGroup;

    public BCVideoStatusView(Context context) {
        super(context);
        initialize(context);
    }

    public BCVideoStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BCVideoStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // Inflation must come first because each group's constructor looks up its child views
        // inside this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_video_player_status, this, true);
        mVideoStateGroups = new ArrayList<>();
        stateLoading = new BCVideoViewStateLoading(this);
        mVideoStateGroups.add(stateLoading);
        stateError = new BCVideoViewStateError(this);
        mVideoStateGroups.add(stateError);
        statePrepare = new BCVideoViewStatePrepare(this);
        mVideoStateGroups.add(statePrepare);
        statePlaying = new BCVideoViewStatePlaying(this);
        mVideoStateGroups.add(statePlaying);
    }

    /**
     * 改变mediaplayer状态
     *
     * @param targetState 参照{@linkplain IBCMediaPlayerStateChange}
     */
    public void changeMediaPlayerState(BCVideoData data, int targetState) {
        // Dormant runs before activation because groups share views such as the thumbnail; in the
        // reverse order, the old group's hiding would undo what the new group just showed. If
        // targetState matches no group, for example STATE_COMPLETED, the old group is hidden but
        // stays recorded as current.
        if (mCurrentVideoGroup != null) {
            mCurrentVideoGroup.onStateDormant();
        }
        for (IBCMediaPlayerStateChange videoGroup : mVideoStateGroups) {
            if (videoGroup != null && videoGroup.getState() == targetState) {
                videoGroup.onStateActive(data);
                mCurrentVideoGroup = videoGroup;
                break;
            }
        }
    }

    public void updateCurrentMediaPlayerState(BCVideoStatusData status) {
        // Drops any update that arrives before the first state change or whose status differs from
        // the current group's state.
        if (status != null && mCurrentVideoGroup != null && mCurrentVideoGroup.getState() == status.getStatus()) {
            mCurrentVideoGroup.onStatusUpdate(status);
        }
    }

    /**
     * 是否显示暂停|播放按钮
     */
    public void setOperationButton(boolean isShow) {
        statePrepare.setOperationButton(isShow);
    }

    /**
     * 是否显示进度条
     */
    public void setProgress(boolean isShow) {
        statePlaying.setProgress(isShow);

    }

    /**
     * 是否显示加载动画
     */
    public void setLoading(boolean isShow) {
        stateLoading.setLoading(isShow);
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoading() {
        stateLoading.hideLoading();
    }
}
