/*
 * Like toggle for one note, made of an inflated icon and count that call the interact endpoint on
 * tap. setData sets the note id, liked state and formatted count. A tap goes through requestLike,
 * which logs an event, sends logged-out users to login, and otherwise sends the opposite behavior
 * type. processResponse flips the state only when the server reports repeat 0, then
 * setAnimationState redraws it and a LikeChangedEvent is posted. A Lottie view supplied by
 * setAnimationView is optional; when present it plays on each new like before the static liked
 * icon returns.
 */
package com.baidu.travelnew.businesscomponent.uicomponent;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.net.NetResponse;
import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCMTJDelegate;
import com.baidu.travelnew.businesscomponent.event.LikeChangedEvent;
import com.baidu.travelnew.businesscomponent.gen.model.InteractV1Model;
import com.baidu.travelnew.businesscomponent.gen.request.InteractV1Request;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.utils.BCLikeNumUtil;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;

import org.greenrobot.eventbus.EventBus;

public class LikeImageView extends RelativeLayout {

    /**
     * Behavior codes sent to the server: a liked view sends BEHAVIOR_TYPE_UNLIKE, and any other
     * state sends BEHAVIOR_TYPE_LIKE.
     */
    public static final int BEHAVIOR_TYPE_LIKE = 1;
    public static final int BEHAVIOR_TYPE_UNLIKE = 2;

    public static final String NOTE_ID = "note_id";
    public static final String BEHAVIOR_TYPE = "behavior_type";

    /**
     * Local state values; mState starts at 0, so a view that has not been set counts as not liked.
     */
    public static final int STATE_LIKE = 1;
    public static final int STATE_UN_LIKE = 0;

    private Context mContext;
    private ImageView mLikeImageView;
    private TextView mLikeNum;

    private String mNoteId = "";
    private int mState;

    /**
     * Null unless setAnimationView is called; every animation branch checks for null and falls
     * back to the static icons.
     */
    private LottieAnimationView mLikeAnimationView;

    public LikeImageView(Context context) {
        super(context);
        init(context);
    }

    public LikeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LikeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_like_component, this);

        mLikeImageView = (ImageView) findViewById(R.id.like_item_like);
        mLikeNum = (TextView) findViewById(R.id.like_item_like_num);
        super.setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLike();
            }
        });

    }

    /**
     * Must be set before a like succeeds for the animation to play; setLikeState also shows or
     * hides this view when setData runs afterwards.
     */
    public void setAnimationView(LottieAnimationView animationView) {
        mLikeAnimationView = animationView;
    }

    private void requestLike() {
        // With no note id yet the tap does nothing, and no event is logged.
        if (TextUtils.isEmpty(mNoteId)) {
            return;
        }
        // Logged before the login check, so taps from logged-out users are counted too.
        BCMTJDelegate.instance().onEvent("50002");
        if (!LoginManager.instance().isLogin()) {

            // Login is started only from an Activity context, and the like is not sent afterwards.
            if (mContext instanceof Activity) {
                LoginManager.instance().login((Activity) mContext);
            }


        } else {
            // Stays disabled until the reply is handled; the failure branch, a nonzero repeat or
            // setAnimationState enables it again.
            setEnabled(false);
            int behaviorType = mState == STATE_LIKE ? BEHAVIOR_TYPE_UNLIKE : BEHAVIOR_TYPE_LIKE;
            InteractV1Request request = new InteractV1Request(mNoteId, LoginManager.instance().getUid(), behaviorType);
            request.sendAsync(new NetResponse.Listener<InteractV1Model>() {
                @Override
                public void onResponse(NetResponse<InteractV1Model> response) {
                    if (response.isSuccess() && response.result != null) {
                        processResponse(response.result.data.repeat);
                    } else {
                        // On failure the state and icon stay as they were and the view is enabled
                        // again.
                        BCToast.showCenterToast(BCUtils.getApp().getString(R.string.bc_toast_net_work_error_hint));
                        setEnabled(true);

                    }
                }
            });
        }
    }

    private void processResponse(int repeat) {
        boolean isLike;
        // Only repeat 0 flips the state; any other value leaves state and icons as they are and
        // only enables the view again.
        if (repeat == 0) {
            if (mState == STATE_UN_LIKE) {
                mState = STATE_LIKE;
                isLike = true;
                String[] likeMessages = new String[]{
                        BCBaseApplication.instance().getResString(R.string.bc_toast_like_msg_1),
                        BCBaseApplication.instance().getResString(R.string.bc_toast_like_msg_2),
                        BCBaseApplication.instance().getResString(R.string.bc_toast_like_msg_3)

                };
                // Math.random() lies in [0, 1), so the index runs from 0 to 2; for example 0.7 * 3
                // = 2.1 picks the third message.
                int index = (int) (Math.random() * likeMessages.length);
                String message = likeMessages[index];
                BCToast.showRefreshToast(message);
            } else {
                mState = STATE_UN_LIKE;
                isLike = false;
            }
            // setAnimationState enables the view itself: at once for an unlike or when there is no
            // Lottie view, and otherwise when the animation ends.
            setAnimationState(mState);
            // Posted after the redraw, so listeners get the note id and the new liked flag.
            LikeChangedEvent event = new LikeChangedEvent(mNoteId, isLike);
            EventBus.getDefault().post(event);

        } else {
            setEnabled(true);
        }

    }

    public void setData(String id, boolean isLike, String likeNum) {

        if (TextUtils.isEmpty(id)) {
            return;
        }
        mNoteId = id;
        // Only the icon and count are drawn here; no animation plays and no request is sent.
        mState = isLike ? STATE_LIKE : STATE_UN_LIKE;
        setLikeState(mState);
        // likeNum is passed through BCLikeNumUtil.format; processResponse never changes this text.
        mLikeNum.setText(BCLikeNumUtil.format(likeNum));
    }

    /**
     * When a Lottie view exists, the liked state leaves both it and the static icon visible, and
     * the unliked state hides it.
     */
    private void setLikeState(int state) {
        switch (state) {
            case STATE_UN_LIKE:
                mLikeImageView.setImageResource(R.drawable.ic_discovery_unlike);
                if (mLikeAnimationView != null) {
                    mLikeAnimationView.setVisibility(View.GONE);
                    mLikeImageView.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_LIKE:
                mLikeImageView.setImageResource(R.drawable.ic_discovery_like);
                if (mLikeAnimationView != null) {
                    mLikeAnimationView.setVisibility(View.VISIBLE);
                    mLikeImageView.setVisibility(View.VISIBLE);
                }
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
                    mLikeImageView.setImageResource(R.drawable.ic_discovery_like);
                    setEnabled(true);
                } else {
                    // INVISIBLE keeps the icon's space in the layout while the animation is shown.
                    mLikeImageView.setVisibility(View.INVISIBLE);
                    mLikeAnimationView.setVisibility(View.VISIBLE);
                    // Any running playback is stopped and the asset is loaded again, so every like
                    // starts the animation from the beginning.
                    mLikeAnimationView.cancelAnimation();
                    if (mLikeAnimationView.isDirty()) {
                        mLikeAnimationView.clearAnimation();
                    }
                    mLikeAnimationView.setAnimation("lottie/likeanimation.json");
                    mLikeAnimationView.setImageAssetsFolder("lottie");
                    // When the animation ends, the view swaps back to the static liked icon and is
                    // enabled; a cancel starts playback again.
                    mLikeAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mLikeAnimationView.setVisibility(View.GONE);
                            mLikeImageView.setVisibility(View.VISIBLE);
                            mLikeImageView.setImageResource(R.drawable.ic_discovery_like);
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
                    // The composition is shrunk to 0.3 of its size before playback starts.
                    mLikeAnimationView.setScale(0.3f);
                    mLikeAnimationView.playAnimation();
                }
                break;
            default:
                break;
        }
    }

}
