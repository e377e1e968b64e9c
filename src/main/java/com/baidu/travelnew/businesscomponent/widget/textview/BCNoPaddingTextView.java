package com.baidu.travelnew.businesscomponent.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view without the font's extra top and bottom padding.
 */
public class BCNoPaddingTextView extends AppCompatTextView {

    public BCNoPaddingTextView(Context context) {
        this(context, null);
    }

    public BCNoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }
}
