/*
 * Computes where a bitmap lands inside a view when it is fitted the way CENTER_INSIDE does: shrunk
 * to fit only if it is larger than the view, never enlarged, and centred. Both public overloads
 * pass plain widths and heights to one private helper, which returns the result as a Rect in view
 * coordinates.
 */
package com.baidu.travelnew.businesscomponent.thirdparty.passport;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * ImageView的工具类。
 */
public class ImageViewUtil {

    /**
     * 获取CENTER_INSIDE下，Bitmap的显示区域的矩形边界。
     *
     * @param bitmap    Bitmap
     * @param imageView Bitmap所加载到的ImageView。
     * @return Bitmap在ImageView (CENTER_INSIDE)中的显示范围。
     */
    public static Rect getBitmapRectCenterInside(Bitmap bitmap, View imageView) {
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();

        final int imageViewWidth = imageView.getWidth();
        final int imageViewHeight = imageView.getHeight();

        return getBitmapRectCenterInsideHelper(bitmapWidth, bitmapHeight, imageViewWidth, imageViewHeight);
    }

    public static Rect getBitmapRectCenterInside(int bitmapWidth, int bitmapHeight, int imageViewWidth, int imageViewHeight) {
        return getBitmapRectCenterInsideHelper(bitmapWidth, bitmapHeight, imageViewWidth, imageViewHeight);
    }

    /**
     * For example, a 400x200 bitmap in a 200x200 view gives Rect(0, 50, 200, 150).
     */
    private static Rect getBitmapRectCenterInsideHelper(int bitmapWidth, int bitmapHeight, int imageViewWidth, int imageViewHeight) {
        // Get the scale factor for the image
        double widthScale = Double.POSITIVE_INFINITY;
        double heightScale = Double.POSITIVE_INFINITY;
        // A scale is computed only for a dimension where the bitmap exceeds the view, so any
        // finite scale is below 1. A dimension that already fits stays at infinity, which means
        // "no constraint".
        if (imageViewWidth < bitmapWidth) {
            widthScale = (double) imageViewWidth / (double) bitmapWidth;
        }
        if (imageViewHeight < bitmapHeight) {
            heightScale = (double) imageViewHeight / (double) bitmapHeight;
        }

        // Get the scale factor that is actually used
        double scaleFactor;
        // The scale stays 1.0 only when the bitmap fits both ways. Otherwise the smaller, tighter
        // scale wins. In the example, 0.5 beats infinity.
        if (widthScale == Double.POSITIVE_INFINITY && heightScale == Double.POSITIVE_INFINITY) {
            scaleFactor = 1.0d;
        } else {
            scaleFactor = widthScale <= heightScale ? widthScale : heightScale;
        }

        // Get the actual Bitmap dimension
        double displayBitmapWidth;
        double displayBitmapHeight;
        if (scaleFactor == 1.0d) {
            displayBitmapWidth = bitmapWidth;
            displayBitmapHeight = bitmapHeight;
        } else {
            // The constrained side takes the view's length and the other side keeps the aspect
            // ratio: 200 * 200 / 400 = 100.
            if (widthScale <= heightScale) {
                displayBitmapWidth = imageViewWidth;
                displayBitmapHeight = displayBitmapWidth * bitmapHeight / bitmapWidth;
            } else {
                displayBitmapHeight = imageViewHeight;
                displayBitmapWidth = displayBitmapHeight * bitmapWidth / bitmapHeight;
            }
        }

        // Get the actual Bitmap location
        int left;
        int top;
        // The side that fills the view starts at 0 and the other side is centred: top = round((200
        // - 100) / 2) = 50. A bitmap smaller than the view is centred on both axes.
        if (displayBitmapWidth == imageViewWidth) {
            left = 0;
            top = (int) Math.round((imageViewHeight - displayBitmapHeight) / 2d);
        } else if (displayBitmapHeight == imageViewHeight) {
            left = (int) Math.round((imageViewWidth - displayBitmapWidth) / 2d);
            top = 0;
        } else {
            left = (int) Math.round((imageViewWidth - displayBitmapWidth) / 2d);
            top = (int) Math.round((imageViewHeight - displayBitmapHeight) / 2d);
        }
        // Ceil rounds fractional display sizes up, so the Rect never comes out narrower than the
        // computed size.
        int right = (int) Math.ceil(displayBitmapWidth) + left;
        int bottom = (int) Math.ceil(displayBitmapHeight) + top;

        return new Rect(left, top, right, bottom);
    }
}
