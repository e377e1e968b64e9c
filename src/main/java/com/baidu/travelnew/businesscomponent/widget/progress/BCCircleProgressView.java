/*
 * Draws a 270-degree grey arc. While the view is visible it advances the arc's start angle each
 * frame and requests the next frame, which gives a continuous spin without an Animator.
 */
package com.baidu.travelnew.businesscomponent.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning loading arc.
 */
public class BCCircleProgressView extends View {
    private static final int DEGREES_PER_FRAME = 12;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mStartAngle;

    public BCCircleProgressView(Context context) {
        this(context, null);
    }

    public BCCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.GRAY);
        // The stroke is 2 dp wide, for example 6 px at density 3.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so half its width is inset on each side; without the
        // inset the arc's outer edge would be cut off at the view bounds.
        float inset = mPaint.getStrokeWidth() / 2;
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mRect, mStartAngle, 270, false, mPaint);
        // When the view is not VISIBLE, no next frame is requested, so the spin stops instead of
        // redrawing forever.
        if (getVisibility() == VISIBLE) {
            // The modulo keeps the angle within 0 to 359; 30 frames make one full turn.
            mStartAngle = (mStartAngle + DEGREES_PER_FRAME) % 360;
            postInvalidateOnAnimation();
        }
    }
}
