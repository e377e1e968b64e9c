package com.baidu.travelnew.businesscomponent.image;

/**
 * Image MIME types, compared with the MIME type the media store gives a picture.
 */
public enum BCImageMimeType {
    GIF("image/gif");

    private final String mMimeType;

    BCImageMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    @Override
    public String toString() {
        return mMimeType;
    }
}
