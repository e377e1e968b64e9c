// Stand-in for the Baidu cloudsdk image loader (com.baidu.cloudsdk.common.imgloader): holds the listener
// type of ImageManager.loadImage.
package com.baidu.cloudsdk.common.imgloader;

import android.graphics.Bitmap;

public final class AsyncImageLoader {
    private AsyncImageLoader() {
    }

    public interface IAsyncImageLoaderListener {
        /** Called on the main thread with the image, or null when it could not be loaded. */
        void onComplete(Bitmap bitmap);
    }
}
