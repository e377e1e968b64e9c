/*
 * Lazily created singleton that reports and clears Glide's disk cache. getCacheSize walks the
 * cache folder recursively and formats the byte total as megabytes. clearImageDiskCache hands the
 * clear to a new thread when called on the main thread and runs it directly otherwise.
 */
package com.baidu.travelnew.corecomponent.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Glide 磁盘缓存：大小与清除
 */
public class CCGlideUtil {
    private static volatile CCGlideUtil mInstance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock ensures only one instance is created.
     */
    public static CCGlideUtil instance() {
        if (mInstance == null) {
            synchronized (CCGlideUtil.class) {
                if (mInstance == null) {
                    mInstance = new CCGlideUtil();
                }
            }
        }
        return mInstance;
    }

    private CCGlideUtil() {
    }

    /**
     * Size of Glide's disk cache folder in megabytes, e.g. "1.25M" ("0M" when empty).
     */
    public String getCacheSize(Context context) {
        long size = getFolderSize(Glide.getPhotoCacheDir(context));
        // Example: 1,310,720 bytes → 1310720 / 1024 / 1024 = 1.25 → "1.25M". The pattern drops
        // trailing zeros, so exactly 2 MB reads "2M".
        return new DecimalFormat("0.##").format(size / 1024f / 1024f) + "M";
    }

    /**
     * Glide must clear its disk cache off the main thread.
     */
    public void clearImageDiskCache(Context context) {
        // The application context means the background thread holds no reference to the caller's
        // own context.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(appContext).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(appContext).clearDiskCache();
        }
    }

    /**
     * A missing path counts 0, a file its length, and a folder the sum of its children. listFiles
     * may return null, which also counts as 0.
     */
    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
