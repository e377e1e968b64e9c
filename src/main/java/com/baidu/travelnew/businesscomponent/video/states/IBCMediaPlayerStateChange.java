/*
 * Contract for one overlay state group: a numeric state id that BCVideoStatusView uses to pick the
 * group, plus hooks for entering the state, leaving it and receiving status data.
 */
package com.baidu.travelnew.businesscomponent.video.states;

import com.baidu.travelnew.businesscomponent.video.BCVideoData;
import com.baidu.travelnew.businesscomponent.video.states.data.BCVideoStatusData;

public interface IBCMediaPlayerStateChange {

    int STATE_PREPARE = 1;
    int STATE_LOADING = 2;
    int STATE_PLAYING = 3;
    /**
     * BCVideoViewStatePrepare, Loading, Playing and Error do not return this value.
     */
    int STATE_COMPLETED = 4;
    int STATE_ERROR = 5;

    /**
     * 进入该状态
     */
    void onStateActive(BCVideoData videoData);

    /**
     * 总是跟着{@linkplain #onStateActive}后调用，实现需要考虑清理生命周期{@linkplain #onStateActive}生成或过程中的数据
     */
    void onStateDormant();

    /**
     * 更新状态数据
     */
    void onStatusUpdate(BCVideoStatusData status);

    /**
     * 返回当前状态
     */
    int getState();
}
