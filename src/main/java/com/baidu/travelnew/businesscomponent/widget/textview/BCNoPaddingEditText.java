/*
 * Edit field with font padding turned off. The one- and two-argument constructors chain down to
 * the three-argument one with the platform edit-text style, so the setting applies however the
 * view is created.
 */
package com.baidu.travelnew.businesscomponent.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * EditText without the extra font padding above and below the text.
 */
public class BCNoPaddingEditText extends AppCompatEditText {

    public BCNoPaddingEditText(Context context) {
        this(context, null);
    }

    public BCNoPaddingEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public BCNoPaddingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
    }
}
