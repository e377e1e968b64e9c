/*
 * Supplies one shared PhotoController, created on first use with double-checked locking on the
 * class, plus two string key constants; the instance itself holds no state.
 */
package com.baidu.common.photo;

/**
 * 相册控制类
 */
public class PhotoController {

    public static final String SELECTED_PHOTOS  = "selected_photos";
    public static final String MAX_PHOTO_NUM    = "max_photo_num";

    private static PhotoController mInstance;

    public static PhotoController getInstance() {
        if (mInstance == null) {
            synchronized (PhotoController.class) {
                if (mInstance == null) {
                    mInstance = new PhotoController();
                }
            }
        }
        return mInstance;
    }

    private PhotoController() {

    }

}
