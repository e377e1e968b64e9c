// Stand-in for com.baidubce.services.vod.model.ProcessMediaResponse of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce.services.vod.model;

/** The media whose processing started. */
public class ProcessMediaResponse {
    private final String mediaId;

    public ProcessMediaResponse(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }
}
