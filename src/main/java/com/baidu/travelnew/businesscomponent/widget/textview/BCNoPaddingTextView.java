/*
 * Text view with font padding turned off. The shorter constructors chain to the three-argument one
 * with the platform text-view style, so inflated and code-built views get the same setting.
 */
package com.baidu.travelnew.businesscomponent.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView without the extra font padding above and below the text.
 */
public class BCNoPaddingTextView extends AppCompatTextView {

    public BCNoPaddingTextView(Context context) {
        this(context, null);
    }

    public BCNoPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BCNoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
    }
}
