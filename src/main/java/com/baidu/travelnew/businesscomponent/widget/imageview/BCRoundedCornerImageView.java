/*
 * Clips the image drawing to the view's full bounds with rounded corners. The 6 dp radius is
 * converted to pixels on every draw, using the display density.
 */
package com.baidu.travelnew.businesscomponent.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose content is clipped to a rectangle with rounded corners (6dp).
 */
public class BCRoundedCornerImageView extends AppCompatImageView {
    private static final float RADIUS_DP = 6;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public BCRoundedCornerImageView(Context context) {
        super(context);
    }

    public BCRoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BCRoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, density 3 gives an 18 px radius.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        // The rect spans the whole view, so any padding lies inside the clip.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to this image's own drawing.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
