/*
 * Renders a single-line follow button for one target user and toggles the follow relation on
 * click. setData stores the target uid, current relation state and display mode, then
 * setFollowState picks label, text color and background for that mode. A tap runs requestFollow,
 * which ignores the tap when no uid is set, sends logged-out users to login, and asks for
 * confirmation before unfollowing. request then sends a UserRelationV1Request, and processResponse
 * adopts the relation the server returns, redraws the button and posts a FollowChangedEvent. The
 * view stays disabled from sending until the reply is handled, so taps cannot stack requests.
 */
package com.baidu.travelnew.businesscomponent.uicomponent;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.baidu.net.NetResponse;
import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.event.FollowChangedEvent;
import com.baidu.travelnew.businesscomponent.gen.model.UserRelationV1Data;
import com.baidu.travelnew.businesscomponent.gen.model.UserRelationV1Model;
import com.baidu.travelnew.businesscomponent.gen.request.UserRelationV1Request;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.utils.TypeFaceHelper;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCCommonDialog;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;

import org.greenrobot.eventbus.EventBus;

public class FollowView extends AppCompatTextView {

    /**
     * Relation states as stored in mStateRelation and as returned in relation_r; only 1 and 3
     * count as following the target, so only those two get the unfollow confirmation and the
     * unfollow act.
     */
    public static final int STATE_UN_FOLLOW = 0;
    public static final int STATE_FOLLOW_GUEST = 1;
    public static final int STATE_FOLLOW_MAIN = 2;
    public static final int STATE_FOLLOW_EACH_OTHER = 3;

    public static final int FROM_VIDEO_DETAIL = 1;

    public static final String ACT = "act";
    public static final String FOR_UID = "forUid";
    public static final String RELATION_TYPE = "relationType";

    /**
     * Act codes sent with the relation request: request maps states 0 and 2 to ACT_FOLLOW and
     * states 1 and 3 to ACT_UN_FOLLOW.
     */
    public static final String ACT_FOLLOW = "8";
    public static final String ACT_UN_FOLLOW = "9";
    public static final int RELATIONG_TYPE_FOLLOW = 2;

    /**
     * Display modes for setFollowState: MODE_THREE gives mutual following its own label, while
     * MODE_TWO shows one followed label for both following states; any other mode, including the
     * initial -1, leaves text and colors untouched.
     */
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    private Context mContext;

    /**
     * Stays -1 until setData runs, and getStateRelation returns it as is.
     */
    private int mStateRelation = -1;

    private String mForUid;

    private int mMode = -1;

    /**
     * Written only by the four-argument setData; compared with FROM_VIDEO_DETAIL to pick the
     * video-detail followed style in MODE_TWO.
     */
    private int mFrom;

    public FollowView(Context context) {
        super(context);
        setIncludeFontPadding(false);
        initTypeFace(context);
        init(context);
    }

    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
        initTypeFace(context);
        init(context);
    }

    public FollowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIncludeFontPadding(false);
        initTypeFace(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(1);
        setGravity(Gravity.CENTER);
        // Default unfollowed background, which stays until setData draws a state in a known mode.
        setBackgroundResource(R.drawable.bg_personal_attention_un_followed);
        // Every tap goes to requestFollow; a later setOnClickListener call on this view would
        // replace that behavior.
        super.setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                requestFollow();
            }
        });
    }

    private void initTypeFace(Context context) {
        setTypeface(TypeFaceHelper.getFzlTypeface(context));
    }

    public int getStateRelation() {
        return mStateRelation;
    }

    private void requestFollow() {

        // Without a target uid there is nothing to follow, so the tap is ignored.
        if (TextUtils.isEmpty(mForUid)) {
            return;
        }

        // A logged-out tap only opens login, and only when the context is an Activity; the follow
        // is not retried after login.
        if (!LoginManager.instance().isLogin()) {
            if (mContext instanceof Activity) {
                LoginManager.instance().login((Activity) mContext);
            }
            return;

        }

        //当前状态为已关注，显示弹窗，提示是否确认取消关注
        if (mStateRelation == STATE_FOLLOW_GUEST || mStateRelation == STATE_FOLLOW_EACH_OTHER) {
            // The negative button is given no listener, so only the positive button reaches
            // request.
            new BCCommonDialog(mContext)
                    .builder()
                    .setCancelable(true)
                    .setMsg(BCBaseApplication.instance().getResString(R.string.bc_dialog_ensure_un_follow))
                    .setNegativeButton(BCBaseApplication.instance().getResString(R.string.bc_dialog_cannel_txt),
                            null)
                    .setPositiveButton(BCBaseApplication.instance().getResString(R.string.bc_dialog_ensure_txt),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    request();
                                }
                            })
                    .show();
            return;
        } else {
            // States 0 and 2, and any other value, send at once without confirmation.
            request();
        }
    }

    private void request() {

        // Disabled here and enabled again on failure or at the end of processResponse, so a second
        // tap cannot fire another request while one is pending.
        setEnabled(false);
        String act = "";
        // Example: state 2 sends "8" and state 3 sends "9"; a state outside 0–3 leaves act as an
        // empty string.
        switch (mStateRelation) {
            case STATE_UN_FOLLOW:
            case STATE_FOLLOW_MAIN:
                act = ACT_FOLLOW;
                break;
            case STATE_FOLLOW_GUEST:
            case STATE_FOLLOW_EACH_OTHER:
                act = ACT_UN_FOLLOW;
                break;
            default:
                break;
        }

        // The logged-in uid is the actor and mForUid the target; the relation type is always
        // RELATIONG_TYPE_FOLLOW (2).
        UserRelationV1Request request = new UserRelationV1Request(LoginManager.instance().getUid(), mForUid, act,
                RELATIONG_TYPE_FOLLOW);
        request.sendAsync(new NetResponse.Listener<UserRelationV1Model>() {
            @Override
            public void onResponse(NetResponse<UserRelationV1Model> response) {
                // On failure or a null result the old state and label stay, a network error toast
                // is shown and the button is enabled for a retry.
                if (response.isSuccess() && response.result != null) {
                    processResponse(response.result.data);
                } else {
                    BCToast.showCenterToast(mContext.getString(R.string.bc_toast_net_work_error_hint));
                    setEnabled(true);
                }

            }
        });

    }

    private void processResponse(UserRelationV1Data data) {

        // The server's relation_r replaces the local state instead of flipping it; for example,
        // following from state 2 may come back as 3, which shows the mutual label in MODE_THREE.
        mStateRelation = data.relation_r;
        if (mStateRelation == STATE_FOLLOW_GUEST || mStateRelation == STATE_FOLLOW_EACH_OTHER) {
            // Counted only when the new state is a following state, so unfollows are not logged.
            Statistics.onFollowBtnClick();
        }
        setFollowState(mStateRelation);
        // Broadcasts the uid and the new state so that other views showing the same user can
        // update.
        FollowChangedEvent event = new FollowChangedEvent(mForUid, mStateRelation);
        EventBus.getDefault().post(event);
        setEnabled(true);
    }

    /**
     * An empty uid makes the whole call a no-op and keeps the previous uid, state and mode. mFrom
     * is not written here, so a value set earlier by the four-argument form stays in effect.
     */
    public void setData(String forUid, int relationState, int mode) {
        if (TextUtils.isEmpty(forUid)) {
            return;
        }
        mForUid = forUid;
        mStateRelation = relationState;
        mMode = mode;
        setFollowState(mStateRelation);
    }

    public void setData(String forUid, int relationState, int mode,int from) {
        if (TextUtils.isEmpty(forUid)) {
            return;
        }
        mForUid = forUid;
        mStateRelation = relationState;
        mMode = mode;
        mFrom = from;
        setFollowState(mStateRelation);
    }

    /**
     * Both modes show the follow label with white text for states 0 and 2; they differ only in how
     * the followed states are drawn.
     */
    private void setFollowState(int state) {
        if (MODE_THREE == mMode) {
            switch (state) {
                case STATE_UN_FOLLOW:
                case STATE_FOLLOW_MAIN:
                    //设置关注
                    setText(R.string.bc_follow_view_un_follow);
                    setTextColor(BCBaseApplication.instance().getResources().getColor(R.color.common_white_FFFFFF));
                    setBackgroundResource(R.drawable.bg_personal_attention_un_followed);
                    break;
                case STATE_FOLLOW_GUEST:
                    //取消关注
                    setText(R.string.bc_follow_view_follow);
                    setTextColor(BCBaseApplication.instance().getResources().getColor(R.color.common_gray_666666));
                    setBackgroundResource(R.drawable.bg_personal_attention_followed_mode);
                    break;
                case STATE_FOLLOW_EACH_OTHER:
                    //相互关注
                    setText(R.string.bc_follow_view_follow_each_other);
                    setTextColor(BCBaseApplication.instance().getResources().getColor(R.color.common_gray_666666));
                    setBackgroundResource(R.drawable.bg_personal_attention_followed_mode);
                    break;
                default:
                    break;
            }
        } else if (MODE_TWO == mMode) {
            switch (state) {
                case STATE_UN_FOLLOW:
                case STATE_FOLLOW_MAIN:
                    //设置关注
                    setText(R.string.bc_follow_view_un_follow);
                    setTextColor(BCBaseApplication.instance().getResources().getColor(R.color.common_white_FFFFFF));
                    setBackgroundResource(R.drawable.bg_personal_attention_un_followed);
                    break;
                case STATE_FOLLOW_GUEST:
                case STATE_FOLLOW_EACH_OTHER:
                    //取消关注
                    setText(R.string.bc_follow_view_follow);
                    // FROM_VIDEO_DETAIL switches the followed style to the common_white_99FFFFFF
                    // text color and the video-detail background.
                    if(mFrom == FROM_VIDEO_DETAIL){
                        setTextColor(BCBaseApplication.instance().getResources().getColor(R.color.common_white_99FFFFFF));
                        setBackgroundResource(R.drawable.bg_personal_attention_followed_mode_video_detail);
                    }else{
                        setTextColor(BCBaseApplication.instance().getResources().getColor(R.color.common_gray_666666));
                        setBackgroundResource(R.drawable.bg_personal_attention_followed_mode);
                    }

                    break;
                default:
                    break;
            }
        }
    }

}
