// Stand-in for the Baidu cloudsdk image loader (com.baidu.cloudsdk.common.imgloader): loads an image from a
// Uri (http/https through OkHttp, other schemes through the ContentResolver) on a background thread,
// scaled down by powers of two to at most the set number of pixels, and hands it over on the main thread.
package com.baidu.cloudsdk.common.imgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageManager {
    private static final ImageManager INSTANCE = new ImageManager();

    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageManager");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** 0 or less: no limit. */
    private volatile int mMaxNumOfPixels;

    private ImageManager() {
    }

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public ImageManager setMaxNumOfPixels(int maxNumOfPixels) {
        mMaxNumOfPixels = maxNumOfPixels;
        return this;
    }

    public void loadImage(Context context, final Uri uri,
                          final AsyncImageLoader.IAsyncImageLoaderListener listener) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final int maxPixels = mMaxNumOfPixels;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(read(appContext, uri), maxPixels);
                } catch (IOException | RuntimeException e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(result);
                    }
                });
            }
        });
    }

    private byte[] read(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Response response = mClient.newCall(new Request.Builder().url(uri.toString()).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                return response.body().bytes();
            } finally {
                response.close();
            }
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Bitmap decode(byte[] data, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (maxPixels > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            long pixels = (long) options.outWidth * options.outHeight;
            while (pixels / ((long) options.inSampleSize * options.inSampleSize) > maxPixels) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
