/*
 * Shows a full-screen dialog that first asks the server for the logged-in user's info. It then
 * reveals one of two panels: image and video posting buttons if publishing is allowed, or an apply
 * panel if it is not. When the dialog opens, the cancel icon rotates and the revealed panel fades
 * in, each over 500 ms. Clicks on the cancel, image, video and apply views and on the root view
 * all go to one external IOnClickListener. setOnClickListener must be called before the user can
 * click, since onClick calls that listener directly.
 */
package com.baidu.travelnew.businesscomponent.widget.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.user.BCUserInfoManager;
import com.baidu.travelnew.businesscomponent.user.entity.BCUserInfoEntity;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.businesscomponent.widget.linearlayout.BCAlphaLinearLayout;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;

public class BCPostDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach; onStart uses it to read the screen width.
     */
    private Activity mActivity;

    private ImageView mCancelBtn;
    private RelativeLayout mPostRL;
    private LinearLayout mPostLL;
    private LinearLayout mPostApplyLL;

    private BCAlphaLinearLayout mPostImageBtn;
    private BCAlphaLinearLayout mPostVideoBtn;

    private BCNoPaddingTextView mPostApplyFor;
    private FrameLayout mPostLoading;

    public static final int ANIMS_DURATION = 500;

    private View mRootView;
    /**
     * Inflated once into mRootView; later onCreateView calls return the same view.
     */
    private int mRootViewLayoutId = R.layout.layout_bc_dialog_post;

    private IOnClickListener mOnClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    public static BCPostDialog newInstance() {
        Bundle args = new Bundle();
        BCPostDialog fragment = new BCPostDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        int width = CCScreenUtil.getScreenWidth(mActivity);

        // Width is the full screen width from CCScreenUtil; height matches the parent.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setWindowAnimations(R.style.post_dialog_animation);
        // FLAG_FULLSCREEN hides the status bar while the dialog window is shown.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the fragment builds its Dialog, or the frameless
        // translucent style is not applied.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucenceDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is reused if it exists, so the lookups in onViewCreated find the same
        // view instances.
        if (mRootView == null) {
            mRootView = inflater.inflate(mRootViewLayoutId, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCancelBtn = (ImageView) view.findViewById(R.id.dialog_post_cancel);
        mPostImageBtn = (BCAlphaLinearLayout) view.findViewById(R.id.dialog_post_image);
        mPostVideoBtn = (BCAlphaLinearLayout) view.findViewById(R.id.dialog_post_video);

        mPostRL = (RelativeLayout) view.findViewById(R.id.dialog_post_rl);
        mPostLL = (LinearLayout) view.findViewById(R.id.dialog_post_post_ll);
        mPostApplyLL = (LinearLayout) view.findViewById(R.id.dialog_post_apply_ll);

        mPostApplyFor = (BCNoPaddingTextView) view.findViewById(R.id.dialog_post_apply_for);

        mPostLoading = (FrameLayout) view.findViewById(R.id.dialog_post_loading);

        // Fetch the user info to decide between the post page and the apply page
        BCHttpRequest request = new BCHttpRequest();
        request.setUrl(BCHttpParamter.LOGIN_USER_INFO);
        // ONLY_NETWORK forces a fresh server reply, so the post-or-apply choice never rests on
        // cached user data.
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK, request, new
                BCHttpCallback() {
                    @Override
                    public void onReponse(BCHttpRequest request, BCHttpResponse response) {
                        BCUserInfoEntity userInfo = (BCUserInfoEntity) response.getEntity();
                        // Stores the fetched info in the shared user manager, where other code can
                        // read the latest publish permission.
                        BCUserInfoManager.instance().setUserInfo(userInfo);

                        // isAllowPublish alone picks the panel: true shows the image and video
                        // buttons, false shows the apply panel.
                        if (userInfo.isAllowPublish) {
                            showPostPage();
                        } else {
                            showApplyPage();
                        }
                    }

                    @Override
                    public void onError(BCHttpRequest request, BCHttpResponse response) {
                        // Only a toast is shown on error; neither show method runs, so the panels
                        // keep the visibility the layout gives them.
                        BCToast.showCenterToast(BCUtils.getApp().getResources().getString(R.string
                                .bc_toast_net_work_error_hint));
                    }
                }, new BCUserInfoEntity());

        // Starts right away, without waiting for the user info request to return.
        rotaAnimatorStart();

        setListeners();
    }

    private void setListeners() {
        mCancelBtn.setOnClickListener(this);
        mPostImageBtn.setOnClickListener(this);
        mPostVideoBtn.setOnClickListener(this);
        // Taps on the root view are forwarded too, so the listener must tell views apart, for
        // example by id.
        mRootView.setOnClickListener(this);
        mPostApplyFor.setOnClickListener(this);
    }

    public void showPostPage() {
        // Returns without changes if the views have not been looked up yet.
        if (mPostLL == null || mPostApplyLL == null) {
            return;
        }

        mPostRL.setVisibility(View.VISIBLE);
        mPostLL.setVisibility(View.VISIBLE);
        mPostApplyLL.setVisibility(View.GONE);
        mPostLoading.setVisibility(View.GONE);

        alphaAnim(mPostLL);
    }

    public void showApplyPage() {
        if (mPostLL == null || mPostApplyLL == null) {
            return;
        }

        mPostRL.setVisibility(View.VISIBLE);
        mPostLL.setVisibility(View.GONE);
        mPostApplyLL.setVisibility(View.VISIBLE);
        mPostLoading.setVisibility(View.GONE);

        alphaAnim(mPostLL);

        // Records a statistics event each time the apply panel is shown.
        Statistics.onPostApplyPageShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    private void rotaAnimatorStart() {
        // Turns the cancel icon from 0 to 45 degrees over ANIMS_DURATION (500 ms).
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCancelBtn, "rotation", 0F, 45f);
        animator.setDuration(ANIMS_DURATION);
        animator.start();
    }

    private void alphaAnim(View view) {
        // Alpha starts at 0, so the view turns transparent at once and then fades to fully opaque
        // over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0F, 1F);
        animator.setDuration(ANIMS_DURATION);
        animator.start();
    }

    public void setOnClickListener(IOnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every view registered in setListeners goes through this method, which hands the view to
        // the external listener.
        mOnClickListener.onClick(v);
    }

    /**
     * Callback set by the host to handle clicks forwarded from the dialog's views.
     */
    public interface IOnClickListener {
        void onClick(View view);
    }
}
