// Stand-in for com.baidubce.services.vod.model.GenerateMediaIdResponse of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce.services.vod.model;

/** A media id and the BOS bucket and key its source file is to be uploaded to. */
public class GenerateMediaIdResponse {
    private final String mediaId;
    private final String sourceBucket;
    private final String sourceKey;

    public GenerateMediaIdResponse(String mediaId, String sourceBucket, String sourceKey) {
        this.mediaId = mediaId;
        this.sourceBucket = sourceBucket;
        this.sourceKey = sourceKey;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getSourceBucket() {
        return sourceBucket;
    }

    public String getSourceKey() {
        return sourceKey;
    }
}
