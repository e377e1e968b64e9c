package com.baidu.travelnew.businesscomponent.video;

/**
 * 业务组件播放器，传入的数据内容
 * <p/>
 */
public class BCVideoData {
    /** 视频url */
    public String mVideoUrl;

    /** 缩略图url */
    public String mThumbUrl;
}
