/*
 * The no-padding text view drawn bold through the paint's fake-bold flag rather than a bold
 * typeface. The shorter constructors chain to the three-argument one, so every way of creating the
 * view reaches the flag.
 */
package com.baidu.travelnew.businesscomponent.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bold TextView without the extra font padding.
 */
public class BCNoPaddingBoldTextView extends BCNoPaddingTextView {

    public BCNoPaddingBoldTextView(Context context) {
        this(context, null);
    }

    public BCNoPaddingBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BCNoPaddingBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the parent constructor, which has already turned font padding off.
        getPaint().setFakeBoldText(true);
    }
}
