/*
 * Text field that applies the typeface from TypeFaceHelper when it is constructed and can
 * optionally cap its text length. setMaxLength attaches a TextWatcher that cuts longer text down
 * to the cap, puts the cursor at the end and calls an optional listener. The listener field is
 * read only when an overflow happens, so setMaxLengthListener may be called before or after
 * setMaxLength.
 */
package com.baidu.travelnew.businesscomponent.widget.edittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.baidu.travelnew.businesscomponent.utils.TypeFaceHelper;

public class BCCommonEditText extends AppCompatEditText {

    public BCCommonEditText(Context context) {
        super(context);
        init(context);
    }

    public BCCommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BCCommonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initTypeFace(context);
    }

    private void initTypeFace(Context context) {
        setTypeface(TypeFaceHelper.getFzlTypeface(context));
    }

    //输入框最大可输入字符数
    private int mMaxLength = 0;

    /**
     * A value of zero or less adds no watcher. Each positive call adds a new watcher and leaves
     * any earlier ones attached.
     */
    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        if (mMaxLength > 0) {
            this.addTextChangedListener(new MaxLengthWatcher(this, mMaxLength));
        }
    }

    private class MaxLengthWatcher implements TextWatcher {
        private int mMaxLength = 0;
        private EditText mEditText = null;

        public MaxLengthWatcher(EditText editText, int inMaxLength) {
            mEditText = editText;
            mMaxLength = inMaxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: with a cap of 5, pasting "abcdefg" (length 7) sets the text to "abcde" and
            // the cursor to 5. That setText calls this method again, but the length now equals the
            // cap, so this branch is skipped and the callback fires only once.
            if (mEditText != null && mMaxLength > 0 && s.length() > mMaxLength) {
                mEditText.setText(s.toString().substring(0, mMaxLength));
                mEditText.setSelection(mMaxLength);
                if (mListener != null) {
                    mListener.onExceed();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Stays null until setMaxLengthListener is called, and while it is null an overflow is
     * truncated without a callback.
     */
    private MaxLengthListener mListener;

    public void setMaxLengthListener(MaxLengthListener listener) {
        mListener = listener;
    }

    public interface MaxLengthListener {
        void onExceed();
    }
}
