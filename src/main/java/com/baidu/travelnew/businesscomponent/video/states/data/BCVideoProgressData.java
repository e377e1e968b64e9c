/*
 * Progress snapshot for video state: it fixes status code 3 and carries the current playback
 * position and the total duration.
 */
package com.baidu.travelnew.businesscomponent.video.states.data;

public class BCVideoProgressData extends BCVideoStatusData {
    public long currentPosition;    //视频当前播放到的位置
    public long duration;           //视频总时长

    public BCVideoProgressData() {
        super(3);
    }
}
