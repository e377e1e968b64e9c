/*
 * Gives pressed feedback by changing the layout's alpha in dispatchTouchEvent. This runs before
 * children see the event, so the whole group dims even when a child handles the touch.
 */
package com.baidu.travelnew.businesscomponent.widget.linearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that fades to half opacity while pressed, like BCAlphaImageView.
 */
public class BCAlphaLinearLayout extends LinearLayout {

    public BCAlphaLinearLayout(Context context) {
        super(context);
    }

    public BCAlphaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN dims, and a move outside the view keeps the half alpha until UP or
            // CANCEL arrives.
            setAlpha(0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setAlpha(1f);
        }
        // The event is always passed on, so clicks and child handling work as before.
        return super.dispatchTouchEvent(event);
    }
}
