/*
 * Like toggle for a plan, built like the note version but taking its Lottie view from its own
 * layout. init inflates the layout, finds the icon, count and animation view, and measureLottie
 * sizes the animation from the screen density. When the user is logged in, a tap in requestLike
 * sends an InteractPlanRequest with the opposite status. processResponse then flips the local
 * state, plays the animation for a like, logs, and posts a PlanLikeChangedEvent carrying the
 * server's repeat value. setData only sets the id, the state, the icon and the formatted count.
 */
package com.baidu.travelnew.businesscomponent.uicomponent;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.net.NetResponse;
import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.event.PlanLikeChangedEvent;
import com.baidu.travelnew.businesscomponent.gen.model.InteractPlanModel;
import com.baidu.travelnew.businesscomponent.gen.request.InteractPlanRequest;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.utils.BCLikeNumUtil;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.corecomponent.utils.CCLogUtil;

import org.greenrobot.eventbus.EventBus;

public class PlanLikeImageView extends RelativeLayout {

    /**
     * Status codes are the reverse of the STATE values: liking from state 0 sends 0
     * (STATUS_TYPE_LIKE), and unliking from state 1 sends 1.
     */
    public static final int STATUS_TYPE_LIKE = 0;
    public static final int STATUS_TYPE_UNLIKE = 1;
    /**
     * Sent unchanged with every request.
     */
    public static final int BEHAVIOR_TYPE_PLAN = 17;

    public static final int STATE_LIKE = 1;
    public static final int STATE_UN_LIKE = 0;

    private Context mContext;
    private ImageView mLikeImageView;
    private TextView mLikeNum;

    private String mPlanId = "";
    private int mState;
    /**
     * Looked up in init, and measureLottie uses it at once, so the layout must contain
     * plan_like_animation.
     */
    private LottieAnimationView mLikeAnimationView;

    public PlanLikeImageView(Context context) {
        super(context);
        init(context);
    }

    public PlanLikeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlanLikeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_plan_like_view, this);
        mLikeImageView = (ImageView) findViewById(R.id.plan_iv_like);
        mLikeNum = (TextView) findViewById(R.id.plan_like_num);
        mLikeAnimationView = (LottieAnimationView) findViewById(R.id.plan_like_animation);
        measureLottie();
        super.setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLike();
            }
        });
    }

    private void measureLottie() {
        float scale = getResources().getDisplayMetrics().density;
        // The cast requires the animation view's parent to be a FrameLayout; any other params type
        // throws a ClassCastException.
        FrameLayout.LayoutParams animationLp = (FrameLayout.LayoutParams) mLikeAnimationView.getLayoutParams();
        // Scale factor in pixels, 22dp over 120; at density 2 it is 22 * 2 / 120 ≈ 0.367.
        float animalScale = 22 * scale / 120;
        // Adds (11 - 21) * scale plus 0.5, cut toward zero, to the existing bottom margin; at
        // density 2 that is (int)(-3.17) = -3 px.
        animationLp.bottomMargin = (int) (11 * animalScale - 21 * animalScale + .5f) + animationLp.bottomMargin;
        // The width is 160 * scale and the height keeps the 160:224 ratio; at density 2 that gives
        // 58 px by 81 px.
        int animalW = (int) (animalScale * 160);
        animationLp.width = animalW;
        animationLp.height = (int) (animalW * 224f / 160);
        // The negative left margin centers the wider animation over a 22dp span; at density 2 it
        // is -(int)((58 - 44) / 2 - 0.5) = -6 px.
        animationLp.leftMargin = -(int) ((animalW - scale * 22) / 2 - .5f);
        mLikeAnimationView.setLayoutParams(animationLp);
    }

    private void requestLike() {
        // With no plan id set yet, the tap is ignored.
        if (TextUtils.isEmpty(mPlanId)) {
            return;
        }

        // Logged-out users only get the login screen, and only from an Activity context; nothing
        // is sent.
        if (!LoginManager.instance().isLogin()) {
            if (mContext instanceof Activity) {
                LoginManager.instance().login((Activity) mContext);
            }
        } else {
            // Disabled while the request is pending; processResponse or the failure branch enables
            // it again.
            setEnabled(false);
            int statusType = mState == STATE_LIKE ? STATUS_TYPE_UNLIKE : STATUS_TYPE_LIKE;
            InteractPlanRequest request = new InteractPlanRequest(mPlanId, statusType, BEHAVIOR_TYPE_PLAN);
            request.sendAsync(new NetResponse.Listener<InteractPlanModel>() {
                @Override
                public void onResponse(NetResponse<InteractPlanModel> response) {
                    if (response.isSuccess() && response.result != null) {
                        // processResponse runs only when the reply carries data.
                        if (response.result.data != null) {
                            processResponse(response.result.data.repeat);
                        }
                    } else {
                        // On failure the state and icon stay as they were and the view is enabled
                        // for another try.
                        BCToast.showCenterToast(BCUtils.getApp().getString(R.string.bc_toast_net_work_error_hint));
                        setEnabled(true);

                    }
                }
            });
        }
    }

    private void processResponse(int repeat) {
        boolean isLike;
        // The state flips on every successful reply; repeat is not checked, only logged and passed
        // on in the event.
        if (mState == STATE_UN_LIKE) {
            mState = STATE_LIKE;
            isLike = true;
            String[] likeMessages = new String[]{
                    BCBaseApplication.instance().getResString(R.string.bc_toast_like_msg_1),
                    BCBaseApplication.instance().getResString(R.string.bc_toast_like_msg_2),
                    BCBaseApplication.instance().getResString(R.string.bc_toast_like_msg_3)
            };
            // Math.random() lies in [0, 1), so the index runs from 0 to 2; for example 0.4 * 3 =
            // 1.2 picks the second message.
            int index = (int) (Math.random() * likeMessages.length);
            String message = likeMessages[index];
            BCToast.showRefreshToast(message);
        } else {
            mState = STATE_UN_LIKE;
            isLike = false;
        }

        // For a like this starts the Lottie playback, and the view is enabled at the end of this
        // method without waiting for the playback to finish.
        setAnimationState(mState);
        CCLogUtil.i(mPlanId, isLike, repeat);
        // Carries the plan id, the new liked flag and the server's repeat value to subscribers.
        PlanLikeChangedEvent event = new PlanLikeChangedEvent(mPlanId, isLike, repeat);
        EventBus.getDefault().post(event);
        setEnabled(true);
    }

    public void setData(String id, boolean isLike, String likeNum) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mPlanId = id;
        // Only the static icon is set here; the visibility of the animation view is not touched.
        mState = isLike ? STATE_LIKE : STATE_UN_LIKE;
        setLikeState(mState);
        // likeNum is passed through BCLikeNumUtil.format; processResponse never changes this text.
        mLikeNum.setText(BCLikeNumUtil.format(likeNum));
    }

    private void setLikeState(int state) {
        switch (state) {
            case STATE_UN_LIKE:
                mLikeImageView.setImageResource(R.drawable.ic_listing_page_un_like);
                break;
            case STATE_LIKE:
                mLikeImageView.setImageResource(R.drawable.ic_plan_like_pressed);
                break;
            default:
                break;
        }
    }

    private void setAnimationState(int state) {
        switch (state) {
            case STATE_UN_LIKE:
                mLikeImageView.setVisibility(View.VISIBLE);
                mLikeImageView.setImageResource(R.drawable.ic_discovery_unlike);
                if (mLikeAnimationView != null) {
                    mLikeAnimationView.setVisibility(View.GONE);
                }
                setEnabled(true);
                break;
            case STATE_LIKE:
                if (mLikeAnimationView == null) {
                    mLikeImageView.setVisibility(View.VISIBLE);
                    mLikeImageView.setImageResource(R.drawable.ic_plan_like_pressed);
                    setEnabled(true);
                } else {
                    // The icon is made INVISIBLE, which keeps its layout space, while the
                    // animation plays over it.
                    mLikeImageView.setVisibility(View.INVISIBLE);
                    mLikeAnimationView.setVisibility(View.VISIBLE);
                    // Stopping playback and loading the asset again restarts the animation from
                    // the beginning on every like.
                    mLikeAnimationView.cancelAnimation();
                    if (mLikeAnimationView.isDirty()) {
                        mLikeAnimationView.clearAnimation();
                    }
                    mLikeAnimationView.setAnimation("lottie/likenotedetail.json");
                    mLikeAnimationView.setImageAssetsFolder("lottie");
                    // When the animation ends, the static liked icon comes back; a cancel starts
                    // playback again.
                    mLikeAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mLikeAnimationView.setVisibility(View.GONE);
                            mLikeImageView.setVisibility(View.VISIBLE);
                            mLikeImageView.setImageResource(R.drawable.ic_plan_like_pressed);
                            setEnabled(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            mLikeAnimationView.playAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    // No scale is set here; the size comes from the layout params computed in
                    // measureLottie.
                    mLikeAnimationView.playAnimation();
                }
                break;
            default:
                break;
        }
    }

}
