/*
 * Prepares a picture for upload in two decode passes. The first pass reads only the bounds, to
 * pick a power-of-two sample size. The second pass decodes the reduced bitmap, which is then
 * written as a JPEG into the app's cache directory.
 */
package com.baidu.travelnew.businesscomponent.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files for upload.
 */
public class BCImageUtils {

    /**
     * Longest side of an uploaded image, in pixels.
     */
    private static final int MAX_SIDE = 1920;
    private static final int JPEG_QUALITY = 80;

    /**
     * A JPEG copy of the image in the app's cache, scaled down by powers of two until its longer
     * side is at most MAX_SIDE. Returns null when the file is no image or can't be written.
     */
    public static File compressUploadImage(File source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        // Bounds of -1 or 0 mean BitmapFactory could not read the file as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Example: a 4000x3000 photo gives 4000/2 = 2000, still over 1920, then 4000/4 = 1000, so
        // the sample is 4 and the decode is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options reset inJustDecodeBounds, so the second decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        // The name depends only on the source file's name, so compressing another file with the
        // same name overwrites the earlier copy.
        File target = new File(BCUtils.getApp().getCacheDir(), "upload_" + source.getName() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return target;
        } catch (IOException e) {
            return null;
        } finally {
            // The bitmap is recycled on every path once it has been written; the returned File is
            // the only result.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
