package com.baidu.travelnew.businesscomponent.image;

/**
 * Image MIME types; toString() gives the MIME string as MediaStore reports it.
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
