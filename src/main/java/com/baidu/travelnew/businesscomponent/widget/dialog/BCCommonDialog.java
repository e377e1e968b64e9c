/*
 * Configurable alert dialog with an optional title, an optional message and up to two buttons.
 * builder must run first: it inflates the layout, hides every optional view and sizes the
 * background. The setters fill in text and record what was asked for in the mShow flags. show
 * calls setLayout, which turns those flags into visibility and adds a default title or a default
 * confirm button when none was set. setCancelable, the setters and show all use the views or the
 * Dialog that builder creates.
 */
package com.baidu.travelnew.businesscomponent.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;

/**
 * 1 灵活控制是否可以取消dialog
 * 2 带监听的确定、取消按钮
 */

public class BCCommonDialog {

    private Context context;
    private Dialog mDialog;

    private TextView mTvTitle;
    private TextView mTvMsg;

    private Button mBtnPos;
    private Button mBtnNeg;
    private View mVerticalLine;
    private LinearLayout mLayoutBg;

    // 判断标志
    private boolean mShowTitle = false;
    private boolean mShowMsg = false;
    private boolean mShowPosBtn = false;
    private boolean mShowNegBtn = false;

    private float mDialogWidthPercent = 0.8f;//弹出框宽占屏幕百分比

    /**********************************************************************************************/

    public BCCommonDialog(Context mContext) {
        context = mContext;
    }

    public BCCommonDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_bc_common, null);

        // Every optional part starts GONE; setLayout is the only place that makes them visible
        // again.
        mLayoutBg = view.findViewById(R.id.lLayout_bg);
        mTvTitle = view.findViewById(R.id.dialog_tv_title);
        mTvTitle.setVisibility(View.GONE);
        mTvMsg = view.findViewById(R.id.dialog_tv_msg);
        mTvMsg.setVisibility(View.GONE);
        mBtnNeg = view.findViewById(R.id.dialog_btn_neg);
        mBtnNeg.setVisibility(View.GONE);
        mBtnPos = view.findViewById(R.id.dialog_btn_pos);
        mBtnPos.setVisibility(View.GONE);
        mVerticalLine = view.findViewById(R.id.dialog_vertical_line);
        mVerticalLine.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        mDialog = new Dialog(context, R.style.DialogStyle);
        mDialog.setContentView(view);

        // 调整dialog背景大小
        int dialogWidth = (int)(CCScreenUtil.getScreenWidth(context) * mDialogWidthPercent);
        // The width is applied to the background layout rather than to the window; for example, a
        // 1080-pixel screen gives an 864-pixel background, and the height wraps the content.
        mLayoutBg.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * An empty title leaves the view's text unchanged but still sets mShowTitle, so setLayout
     * still shows the title view.
     */
    public BCCommonDialog setTitle(String title) {
        mShowTitle = true;
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(title);
        }
        return this;
    }

    /**
     * An empty message is replaced with placeholder text rather than being hidden.
     */
    public BCCommonDialog setMsg(String msg) {
        mShowMsg = true;
        if (TextUtils.isEmpty(msg)) {
            mTvMsg.setText("内容");
        } else {
            mTvMsg.setText(msg);
        }
        return this;
    }

    /**
     * Controls whether the back key cancels the dialog; builder must have run first because this
     * calls into mDialog.
     */
    public BCCommonDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    /**********************************************************************************************/

    public BCCommonDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // The two-argument form always dismisses after the click.
        return setPositiveButton(text, true, listener);
    }

    /**
     * listener may be null, in which case the click only dismisses. With dismiss set to false the
     * dialog stays open after the listener runs, and dismissDialog has to close it.
     */
    public BCCommonDialog setPositiveButton(String text, final boolean dismiss, final View.OnClickListener listener) {
        mShowPosBtn = true;
        if (TextUtils.isEmpty(text)) {
            mBtnPos.setText("确定");
        } else {
            mBtnPos.setText(text);
        }
        mBtnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismiss) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Unlike the positive button, the negative button always dismisses, after running the listener
     * if one was given.
     */
    public BCCommonDialog setNegativeButton(String text, final View.OnClickListener listener) {
        mShowNegBtn = true;
        if (TextUtils.isEmpty(text)) {
            mBtnNeg.setText("取消");
        } else {
            mBtnNeg.setText(text);
        }
        mBtnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Runs on every show. It only ever sets views VISIBLE and never hides them, so flags set
     * before a second show add to what the first one showed.
     */
    private void setLayout() {
        if (!mShowTitle && !mShowMsg) {
            mTvTitle.setText("提示");
            mTvTitle.setVisibility(View.VISIBLE);
        }

        if (mShowTitle) {
            mTvTitle.setVisibility(View.VISIBLE);
        }

        if (mShowMsg) {
            mTvMsg.setVisibility(View.VISIBLE);
        }

        // When no button was requested, a default confirm button is shown whose click only
        // dismisses.
        if (!mShowPosBtn && !mShowNegBtn) {
            mBtnPos.setText("确定");
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }

        // The vertical divider appears only when both buttons are shown. Example: calling only
        // setNegativeButton shows the negative button alone, with the positive button and the
        // divider left GONE.
        if (mShowPosBtn && mShowNegBtn) {
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnNeg.setVisibility(View.VISIBLE);
            mVerticalLine.setVisibility(View.VISIBLE);
        }

        if (mShowPosBtn && !mShowNegBtn) {
            mBtnPos.setVisibility(View.VISIBLE);
        }

        if (!mShowPosBtn && mShowNegBtn) {
            mBtnNeg.setVisibility(View.VISIBLE);
        }

    }

    public void show() {
        setLayout();
        mDialog.show();
    }

    public void dismissDialog() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

}
