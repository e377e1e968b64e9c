package com.baidu.travelnew.businesscomponent.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners of a bitmap, all of them or those of one side, inside a margin.
 */
public class BCRoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.baidu.travelnew.businesscomponent.image.BCRoundedCornersTransformation";

    public enum CornerType {
        ALL, TOP, RIGHT
    }

    private final int mRadius;
    private final int mMargin;
    private final CornerType mCornerType;

    public BCRoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        mRadius = radius;
        mMargin = margin;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float left = mMargin;
        float top = mMargin;
        float right = width - mMargin;
        float bottom = height - mMargin;
        canvas.drawRoundRect(new RectF(left, top, right, bottom), mRadius, mRadius, paint);
        // square off the corners that stay sharp
        switch (mCornerType) {
            case TOP:
                canvas.drawRect(new RectF(left, top + mRadius, right, bottom), paint);
                break;
            case RIGHT:
                canvas.drawRect(new RectF(left, top, right - mRadius, bottom), paint);
                break;
            default:
                break;
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BCRoundedCornersTransformation)) {
            return false;
        }
        BCRoundedCornersTransformation other = (BCRoundedCornersTransformation) o;
        return other.mRadius == mRadius && other.mMargin == mMargin && other.mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mRadius * 1000 + mMargin * 100 + mCornerType.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius + mMargin + mCornerType).getBytes(Charset.forName("UTF-8")));
    }
}
