/*
 * Image view that drops to half opacity while a finger is down and returns to full opacity on
 * release or cancel. Each constructor installs the touch listener that does this.
 */
package com.baidu.travelnew.businesscomponent.widget.imageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BCAlphaImageView extends AppCompatImageView {
	
	public BCAlphaImageView(Context context) {
        super(context);
        setPressedState();
    }

    public BCAlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPressedState();
    }

    public BCAlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPressedState();
    }

    private void setPressedState() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_MOVE and any other action leave the alpha unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BCAlphaImageView.this.setAlpha(0.5f);
                } else if(event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    BCAlphaImageView.this.setAlpha(1f);
                }

                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and clicks still reach performClick.
                return false;
            }
        });
    }
    
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
