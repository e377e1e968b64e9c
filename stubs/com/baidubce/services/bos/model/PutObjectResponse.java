// Stand-in for com.baidubce.services.bos.model.PutObjectResponse of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce.services.bos.model;

/** The answer to a put: the stored object's ETag (hex MD5), or null when none came back. */
public class PutObjectResponse {
    private final String eTag;

    public PutObjectResponse(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}
