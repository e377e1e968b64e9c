// Stand-in for com.baidubce.services.vod.model.ProcessMediaRequest of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce.services.vod.model;

/** Asks to process (transcode) an uploaded media. */
public class ProcessMediaRequest {
    String mediaId;
    String title;
    String description;
    String sourceExtension;
    String transcodingPresetGroupName;

    public ProcessMediaRequest withMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public ProcessMediaRequest withTitle(String title) {
        this.title = title;
        return this;
    }

    public ProcessMediaRequest withDescription(String description) {
        this.description = description;
        return this;
    }

    public ProcessMediaRequest withSourceExtension(String sourceExtension) {
        this.sourceExtension = sourceExtension;
        return this;
    }

    public ProcessMediaRequest withTranscodingPresetGroupName(String transcodingPresetGroupName) {
        this.transcodingPresetGroupName = transcodingPresetGroupName;
        return this;
    }

    public String getMediaId() {
        return mediaId;
    }
}
