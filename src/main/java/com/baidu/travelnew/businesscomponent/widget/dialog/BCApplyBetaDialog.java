/*
 * Bottom-anchored dialog with one apply button. Callers must call builder first, which inflates
 * the layout, creates the Dialog and sizes its window. setApplyBtn and show then use those objects
 * and fail if builder was skipped.
 */
package com.baidu.travelnew.businesscomponent.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;

public class BCApplyBetaDialog {

    private Context mContext;
    private Dialog mDialog;

    private Button mApplyBtn;

    /**
     * Fraction of the screen width the window takes; for example, a 1080-pixel screen gives
     * (int)(1080 * 0.8) = 864.
     */
    private float mDialogWidthPercent = 0.8f;//弹出框宽占屏幕百分比

    /**********************************************************************************************/

    public BCApplyBetaDialog(Context mContext) {
        this.mContext = mContext;
    }

    public BCApplyBetaDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bc_dialog_apply_beta, null);

        // 初始化控件
        mApplyBtn = view.findViewById(R.id.dialog_beta_apply_btn);

        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.DialogStyle);
        mDialog.setContentView(view);

        int dialogWidth = (int)(CCScreenUtil.getScreenWidth(mContext) * mDialogWidthPercent);
        // The window attributes are edited after setContentView and written back with
        // setAttributes so that the width and the bottom gravity take effect.
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        attributes.width = dialogWidth;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(attributes);

        return this;
    }


    public BCApplyBetaDialog setApplyBtn(final View.OnClickListener listener) {
        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is only dismissed when a listener was given; with null, a click does
                // nothing and the dialog stays open.
                if (listener != null) {
                    listener.onClick(v);
                    mDialog.dismiss();
                }

            }
        });
        return this;
    }


    public void show() {
        mDialog.show();
    }

}
