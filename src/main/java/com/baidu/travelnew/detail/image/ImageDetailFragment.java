/*
 * Loads one image note by the ID in its arguments, binds its images and details, and handles like,
 * follow, share and the comments panel. initViews finds the views, wires clicks and the
 * 70-character input limit, reads the stored user, then calls getSingleEntity. Its response sets
 * mNoteInfo, which every action except back needs. Likes go out as LikeChangedEvent and come back
 * through receiveEvent, which updates the count; FollowChangedEvent refreshes the follow button.
 * Comments load 20 per page with mCommentPn as the page counter, reset to 0 whenever the list is
 * reloaded from the top.
 */
package com.baidu.travelnew.detail.image;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.net.NetResponse;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragment;
import com.baidu.travelnew.businesscomponent.base.BCUIDelegate;
import com.baidu.travelnew.businesscomponent.event.FollowChangedEvent;
import com.baidu.travelnew.businesscomponent.event.LikeChangedEvent;
import com.baidu.travelnew.businesscomponent.gen.model.AddCommentV1Model;
import com.baidu.travelnew.businesscomponent.gen.model.CommentInfo;
import com.baidu.travelnew.businesscomponent.gen.model.CommentV1Model;
import com.baidu.travelnew.businesscomponent.gen.model.InteractV1Model;
import com.baidu.travelnew.businesscomponent.gen.model.NoteInfo;
import com.baidu.travelnew.businesscomponent.gen.model.NoteSource;
import com.baidu.travelnew.businesscomponent.gen.model.NoteViewV3Model;
import com.baidu.travelnew.businesscomponent.gen.request.AddCommentV1Request;
import com.baidu.travelnew.businesscomponent.gen.request.AddScanV1Request;
import com.baidu.travelnew.businesscomponent.gen.request.CommentV1Request;
import com.baidu.travelnew.businesscomponent.gen.request.InteractV1Request;
import com.baidu.travelnew.businesscomponent.gen.request.NoteViewV3Request;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.uicomponent.FollowView;
import com.baidu.travelnew.businesscomponent.utils.BCDateUtil;
import com.baidu.travelnew.businesscomponent.utils.BCKeyboardUtil;
import com.baidu.travelnew.businesscomponent.utils.BCLikeNumUtil;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.utils.BCStringUtil;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCShareDialog;
import com.baidu.travelnew.businesscomponent.widget.imageview.BCCircleImageView;
import com.baidu.travelnew.businesscomponent.widget.progress.BCCircleProgressView;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingEditText;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.corecomponent.utils.CCGsonUtil;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.detail.poi.PoiDetailActivity;
import com.baidu.travelnew.detail.video.RecyclerViewOnScrollListener;
import com.baidu.travelnew.detail.video.VideoDetailCommentsRecyclerAdapter;
import com.baidu.travelnew.mine.entity.UserInfoEntity;
import com.baidu.travelnew.mine.personal.PersonalCenterActivity;
import com.baidu.travelnew.webview.CommonWebViewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片详情: the image twin of VideoDetailFragment for one image note (NoteViewV3Request): its
 * images, author with follow, text, activity tag, place, like, comments panel, share and views.
 */
public class ImageDetailFragment extends BCBaseFragment implements View.OnClickListener {

    /**
     * Bundle key shared by newInstance and initViews; the two must agree, or mId is null.
     */
    private static final String PARAM_NOTE_ID = "noteID";
    private static final int INPUT_MAX_LENGTH = 70;
    /**
     * Values of NoteInfo.self_like. Only 0 counts as not liked: like() and bindLikeState both
     * compare against STATE_UN_LIKE alone, so any other value shows and acts as liked.
     */
    private static final int STATE_UN_LIKE = 0;
    private static final int STATE_LIKE = 1;
    /**
     * Behavior codes sent with InteractV1Request: like when the note is currently not liked,
     * unlike otherwise.
     */
    private static final int BEHAVIOR_TYPE_LIKE = 1;
    private static final int BEHAVIOR_TYPE_UNLIKE = 2;
    /**
     * Values of NoteInfo.status that make refusedByStatus block like and share with a toast.
     */
    private static final int CHECK_STATE_CHECK_PENDING = 1;
    private static final int CHECK_STATE_DELETE = 2;

    public RelativeLayout mRlCommentLayout;
    private BCNoPaddingTextView mTvCommentsNum;
    private BCNoPaddingTextView mTvCommentsTextInCommentLayout;
    private BCCircleProgressView mCommentLoading;
    private RecyclerView mRvCommentsRecycler;
    private RelativeLayout mRlCommentInputLayout;
    private BCNoPaddingEditText mEtCommentInput;
    private Button mBtCommitCommit;

    private ViewPager mVpImages;
    private BCNoPaddingTextView mTvImageIndex;
    private BCCircleImageView mIvAvatar;
    private ImageView mIvVTag;
    private BCNoPaddingTextView mTvName;
    private BCNoPaddingTextView mTvTime;
    private BCNoPaddingTextView mTvViewNum;
    private FollowView mTvFollow;
    private BCNoPaddingTextView mTvContent;
    private BCNoPaddingTextView mTvActivityTag;
    private LinearLayout mLlPoi;
    private BCNoPaddingTextView mTvLocation;
    private ImageView mIvLike;
    private BCNoPaddingTextView mTvLikeNum;
    private BCNoPaddingTextView mTvCommentNum;

    /**
     * Note ID read once in initViews and sent by every reload of the note.
     */
    private String mId;
    /**
     * Null until the first successful note response; onClick ignores everything but back while it
     * is null.
     */
    private NoteInfo mNoteInfo;
    /**
     * Page index sent to CommentV1Request. processComments raises it after each successful page;
     * opening the panel or posting a comment resets it to 0.
     */
    private int mCommentPn = 0;
    /**
     * Created on the first comments response and then reused; emptied, not dropped, when the panel
     * closes.
     */
    private VideoDetailCommentsRecyclerAdapter mCommentsAdapter;
    /**
     * Created together with the adapter; its callback requests the next comments page when the
     * list is scrolled far enough.
     */
    private RecyclerViewOnScrollListener mCommentsScrollListener;
    /**
     * Parsed from the user JSON in preferences, and null when none is stored. Used only to hide
     * the follow button on the user's own note.
     */
    private UserInfoEntity mUserInfo;

    public static ImageDetailFragment newInstance(String noteID) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_NOTE_ID, noteID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_image_detail;
    }

    @Override
    protected void initViews(View contentView) {
        // Assumes the fragment came from newInstance; without arguments getArguments returns null
        // here.
        mId = getArguments().getString(PARAM_NOTE_ID);

        mVpImages = (ViewPager) contentView.findViewById(R.id.vp_images);
        mTvImageIndex = (BCNoPaddingTextView) contentView.findViewById(R.id.tv_image_index);
        // Keeps the index label in step with the pager, e.g. the third of five images → "3/5".
        mVpImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter is always set in bindNote before any page can be selected.
                mTvImageIndex.setText((position + 1) + "/" + mVpImages.getAdapter().getCount());
            }
        });
        mIvAvatar = (BCCircleImageView) contentView.findViewById(R.id.iv_avatar);
        mIvVTag = (ImageView) contentView.findViewById(R.id.iv_v);
        mTvName = (BCNoPaddingTextView) contentView.findViewById(R.id.tv_name);
        mTvTime = (BCNoPaddingTextView) contentView.findViewById(R.id.tv_time);
        mTvViewNum = (BCNoPaddingTextView) contentView.findViewById(R.id.tv_play_time);
        mTvFollow = (FollowView) contentView.findViewById(R.id.tv_follow);
        mTvContent = (BCNoPaddingTextView) contentView.findViewById(R.id.tv_image_content);
        mTvActivityTag = (BCNoPaddingTextView) contentView.findViewById(R.id.tv_tag);
        mLlPoi = (LinearLayout) contentView.findViewById(R.id.ll_poi);
        mTvLocation = (BCNoPaddingTextView) contentView.findViewById(R.id.tv_location);
        mIvLike = (ImageView) contentView.findViewById(R.id.iv_like);
        mTvLikeNum = (BCNoPaddingTextView) contentView.findViewById(R.id.tv_like_size);
        mTvCommentNum = (BCNoPaddingTextView) contentView.findViewById(R.id.tv_comment_num);

        mRlCommentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_comment_list);
        mTvCommentsNum = (BCNoPaddingTextView) contentView.findViewById(R.id.tv_comments_num);
        mRvCommentsRecycler = (RecyclerView) contentView.findViewById(R.id.rv_comments);
        mTvCommentsTextInCommentLayout = (BCNoPaddingTextView) contentView.findViewById(R.id.tv_comments_in_comment_layout);
        mCommentLoading = (BCCircleProgressView) contentView.findViewById(R.id.loading);
        mRlCommentInputLayout = (RelativeLayout) contentView.findViewById(R.id.rl_comment_input);
        mEtCommentInput = (BCNoPaddingEditText) contentView.findViewById(R.id.et_comments_input);
        mBtCommitCommit = (Button) contentView.findViewById(R.id.bt_commit_comment);

        // Every ID must exist in the layout, since findViewById's result is used without a null
        // check.
        int[] clickIds = {R.id.rl_back, R.id.iv_avatar, R.id.tv_tag, R.id.ll_poi, R.id.rl_like, R.id.rl_comment,
                R.id.rl_share, R.id.tv_comments, R.id.tv_comments_in_comment_layout, R.id.iv_close_comments_list,
                R.id.bt_commit_comment, R.id.rl_comment_input};
        for (int id : clickIds) {
            contentView.findViewById(id).setOnClickListener(this);
        }

        mEtCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // As in the video screen: inserted text beyond 70 characters is cut to 70.
                if (s.length() > INPUT_MAX_LENGTH) {
                    // setText fires onTextChanged again, but with exactly 70 characters the check
                    // fails, so this cannot loop. The first 70 characters are kept wherever the
                    // text was inserted: pasting 10 characters into a 65-character box keeps the
                    // first 70 of the 75. The caret is then moved to the end.
                    mEtCommentInput.setText(s.toString().substring(0, INPUT_MAX_LENGTH));
                    mEtCommentInput.setSelection(INPUT_MAX_LENGTH);
                    BCToast.showCenterToast(getString(R.string.post_limmit_of_post_text, INPUT_MAX_LENGTH));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text of only spaces or line breaks keeps the send button disabled.
                mBtCommitCommit.setEnabled(s.toString().trim().length() > 0);
            }
        });
        // Starts disabled, since afterTextChanged has not yet run for the empty box.
        mBtCommitCommit.setEnabled(false);

        if (!TextUtils.isEmpty(BCSPUtils.getInstance().getUserInfo())) {
            mUserInfo = CCGsonUtil.fromJson(BCSPUtils.getInstance().getUserInfo(), UserInfoEntity.class);
        }
        // The note is requested here, because loadData is empty.
        getSingleEntity();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void reload() {
        // Repeats the same note request, with the loading view shown again.
        getSingleEntity();
    }

    @Override
    protected void release() {
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected boolean showBackWhenEmpty() {
        return true;
    }

    /**
     * Shows loading, then ends in one of three states: content when the note comes back, the empty
     * view with the server's message or none, or an error toast plus the error view.
     */
    public void getSingleEntity() {
        showLoading();
        new NoteViewV3Request(mId).sendAsync(new NetResponse.Listener<NoteViewV3Model>() {
            @Override
            public void onResponse(NetResponse<NoteViewV3Model> response) {
                // A response arriving after the fragment left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccess() && response.result != null) {
                    NoteInfo noteInfo = response.result.data.info;
                    if (noteInfo == null) {
                        // A successful response without note info is treated as an empty page with
                        // no message.
                        showEmpty(BCUIDelegate.EMPTY, null);
                    } else {
                        mNoteInfo = noteInfo;
                        bindNote();
                        showContent();
                        // The scan request goes out only after a successful bind, and its result
                        // is ignored.
                        new AddScanV1Request(mNoteInfo.note_id).sendAsync();
                    }
                } else if (response.result != null && !TextUtils.isEmpty(response.result.errmsg)) {
                    // A note the server refuses (deleted, under review) shows the server's message.
                    showEmpty(BCUIDelegate.EMPTY, response.result.errmsg);
                } else {
                    BCToast.showCenterToast(BCUtils.getApp().getString(R.string.bc_toast_net_work_error_hint));
                    showError();
                }
            }
        });
    }

    /**
     * Fills every view from mNoteInfo. It mutates the note (pv) and is run once per successful
     * load.
     */
    private void bindNote() {
        final NoteInfo info = mNoteInfo;
        final ArrayList<NoteSource> images = info.source == null ? new ArrayList<NoteSource>() : info.source;
        // The width check both avoids dividing by zero and keeps the layout height when size data
        // is missing. Example: screen width 1080 and first image 800 × 600 → 1080 × 600 / 800 =
        // 810 px high.
        if (images.size() > 0 && images.get(0).ext != null && images.get(0).ext.width > 0) {
            // The pager is as high as the first image at the screen's width.
            mVpImages.getLayoutParams().height = (int) (CCScreenUtil.getScreenWidth(getActivity())
                    * images.get(0).ext.height / images.get(0).ext.width);
        }
        mVpImages.setAdapter(new ImagePagerAdapter(images));
        // The index label is hidden for a single image, but its text is still set to "1/n".
        mTvImageIndex.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        mTvImageIndex.setText("1/" + images.size());

        if (info.user != null) {
            if (info.user.ext != null) {
                BCImageLoader.instance().loadAvatar(getActivity(), mIvAvatar, info.user.ext.head_photo);
                // A missing identify counts as type 0, which hides the badge. Type 3 gets the
                // institution badge, and any other non-zero type gets the standard one.
                int type = info.user.ext.identify == null ? 0 : info.user.ext.identify.type;
                mIvVTag.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
                mIvVTag.setImageResource(type == 3 ? R.drawable.ic_video_v_iinstitutions : R.drawable.ic_video_v);
            }
            mTvName.setText(info.user.uname);
            // Follow is shown only when the note is not marked is_self and either no user is
            // stored or the author's encodeUid differs from the stored uId.
            if (info.is_self != 1 && (mUserInfo == null || !info.user.encodeUid.equals(mUserInfo.uId))) {
                mTvFollow.setVisibility(View.VISIBLE);
                mTvFollow.setData(String.valueOf(info.user.encodeUid), info.relation_r, FollowView.MODE_TWO);
            } else {
                mTvFollow.setVisibility(View.GONE);
            }
        }
        mTvTime.setText(BCDateUtil.calculateTime4VideoDetail(info.create_time));
        // The scan sent after this bind counts this visit.
        info.pv++;
        mTvViewNum.setText(BCLikeNumUtil.format(info.pv) + "次浏览");
        // Falls back to the title when the note has no content text.
        mTvContent.setText(TextUtils.isEmpty(info.content) ? info.title : info.content);

        if (info.funInfo != null && !TextUtils.isEmpty(info.funInfo.title)) {
            mTvActivityTag.setText("#" + info.funInfo.title + "#");
            mTvActivityTag.setVisibility(View.VISIBLE);
        } else {
            mTvActivityTag.setVisibility(View.GONE);
        }
        // Same order as the video screen: city·poi, else the free location text.
        StringBuilder sb = new StringBuilder();
        if (info.ext != null && info.ext.poi != null) {
            if (!TextUtils.isEmpty(info.ext.poi.city)) {
                sb.append(info.ext.poi.city).append("·");
            }
            if (!TextUtils.isEmpty(info.ext.poi.name)) {
                sb.append(info.ext.poi.name);
            }
        }
        // The free location text is used only when the poi gave neither a city nor a name. A city
        // without a name reads "city·", with the separator kept.
        if (sb.length() == 0 && !TextUtils.isEmpty(info.location)) {
            sb.append(info.location);
        }
        // The place row is hidden when no text was built.
        mLlPoi.setVisibility(sb.length() == 0 ? View.GONE : View.VISIBLE);
        mTvLocation.setText(sb.toString());
        bindLikeState();
        mTvCommentNum.setText(BCLikeNumUtil.format(info.comment));
    }

    /**
     * Shows the icon and count from mNoteInfo; receiveEvent and like() call it after changing
     * either value.
     */
    private void bindLikeState() {
        mIvLike.setImageResource(mNoteInfo.self_like == STATE_UN_LIKE ? R.drawable.ic_listing_page_un_like : R.drawable.ic_video_like_pressed);
        mTvLikeNum.setText(BCLikeNumUtil.format(mNoteInfo.be_liked));
    }

    /**
     * Back works before the note has loaded; every other click needs mNoteInfo.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            getActivity().finish();
            return;
        }
        if (mNoteInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_avatar:
                // The profile is opened with the author's uid, not the encodeUid used for follow.
                PersonalCenterActivity.startActivity(getActivity(), mNoteInfo.user.uid);
                break;
            case R.id.tv_tag:
                if (mNoteInfo.funInfo != null && !TextUtils.isEmpty(mNoteInfo.funInfo.fid)) {
                    // Opens only when the activity has an fid, at the page URL made from
                    // BCHttpParamter.ACTIVITY_FUN plus that fid.
                    CommonWebViewActivity.startActivity(getActivity(), BCHttpParamter.ACTIVITY_FUN + mNoteInfo.funInfo.fid, false, null);
                }
                break;
            case R.id.ll_poi:
                if (mNoteInfo.ext != null && mNoteInfo.ext.poi != null && !TextUtils.isEmpty(mNoteInfo.ext.poi.poi_id)) {
                    PoiDetailActivity.startActivity(getActivity(), mNoteInfo.ext.poi.poi_id);
                }
                break;
            case R.id.rl_like:
                like();
                break;
            case R.id.rl_comment:
                showCommentsListLayout();
                break;
            case R.id.rl_share:
                share();
                break;
            case R.id.tv_comments:
            // Both comment hints open the input box, but a logged-out user is sent to login
            // instead.
            case R.id.tv_comments_in_comment_layout:
                if (!LoginManager.instance().isLogin()) {
                    LoginManager.instance().login(getActivity());
                } else {
                    wakeUpKeyboard();
                }
                break;
            case R.id.iv_close_comments_list:
                hideCommentListLayout();
                break;
            case R.id.rl_comment_input:
                // A click on the input layout itself, outside the edit field, closes the box and
                // keeps the draft.
                hideInputLayout();
                break;
            case R.id.bt_commit_comment:
                addComment();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true after a toast when the note is pending review or deleted. Like and share check
     * it; commenting does not.
     */
    private boolean refusedByStatus() {
        if (mNoteInfo.status == CHECK_STATE_CHECK_PENDING) {
            BCToast.showCenterToast(getString(R.string.post_check_pending));
            return true;
        } else if (mNoteInfo.status == CHECK_STATE_DELETE) {
            BCToast.showCenterToast(getString(R.string.post_check_delete));
            return true;
        }
        return false;
    }

    /**
     * Login comes first, then the status check. isLike and noteId are captured before sending, so
     * the response acts on the direction chosen at click time.
     */
    private void like() {
        if (!LoginManager.instance().isLogin()) {
            LoginManager.instance().login(getActivity());
            return;
        }
        if (refusedByStatus()) {
            return;
        }
        final boolean isLike = mNoteInfo.self_like == STATE_UN_LIKE;
        final String noteId = mNoteInfo.note_id;
        new InteractV1Request(noteId, LoginManager.instance().getUid(), isLike ? BEHAVIOR_TYPE_LIKE : BEHAVIOR_TYPE_UNLIKE)
                .sendAsync(new NetResponse.Listener<InteractV1Model>() {
                    @Override
                    public void onResponse(NetResponse<InteractV1Model> response) {
                        if (response.isSuccess() && response.result != null) {
                            // With no data or repeat 0 the change is posted as an event, and this
                            // fragment's own receiveEvent then updates the count. A repeated like
                            // only sets the state, without changing the count; a repeated unlike
                            // changes nothing.
                            if (response.result.data == null || response.result.data.repeat == 0) {
                                EventBus.getDefault().post(new LikeChangedEvent(noteId, isLike));
                            } else if (isLike && mNoteInfo != null) {
                                // Already liked on the server: only the local state catches up.
                                mNoteInfo.self_like = STATE_LIKE;
                                bindLikeState();
                            }
                        } else if (getActivity() != null) {
                            BCToast.showCenterToast(BCUtils.getApp().getString(R.string.bc_toast_net_work_error_hint));
                        }
                    }
                });
    }

    /**
     * Events for other notes are ignored. The count moves by one and never goes below zero: an
     * unlike at 0 stays 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(LikeChangedEvent event) {
        if (mNoteInfo == null || !mNoteInfo.note_id.equals(event.getNoteId())) {
            return;
        }
        mNoteInfo.self_like = event.isLike() ? STATE_LIKE : STATE_UN_LIKE;
        if (event.isLike()) {
            mNoteInfo.be_liked++;
        } else if (mNoteInfo.be_liked > 0) {
            mNoteInfo.be_liked--;
        }
        bindLikeState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(FollowChangedEvent event) {
        // Matches on the author's encodeUid and stores the new relation in the note as well as on
        // the button.
        if (mNoteInfo != null && mNoteInfo.user != null && event.getForUid().equals(mNoteInfo.user.encodeUid)) {
            mNoteInfo.relation_r = event.getStateRelation();
            mTvFollow.setData(event.getForUid(), event.getStateRelation(), FollowView.MODE_TWO);
        }
    }

    /**
     * Blocked for pending or deleted notes. The cover is the first image's source, or an empty
     * string when there are no images; the text falls back to the title as in bindNote.
     */
    private void share() {
        if (refusedByStatus()) {
            return;
        }
        String cover = mNoteInfo.source == null || mNoteInfo.source.isEmpty() ? "" : mNoteInfo.source.get(0).source;
        new BCShareDialog(getActivity(), BCHttpParamter.NOTE_VIEW_SHARE + mNoteInfo.note_id, mNoteInfo.note_id,
                TextUtils.isEmpty(mNoteInfo.content) ? mNoteInfo.title : mNoteInfo.content, "", cover,
                mNoteInfo.user.uname, BCStringUtil.getSharePoiStr(mNoteInfo), BCShareDialog.FEED_TYPE_IMAGE_TXT,
                BCShareDialog.SOURCE_DETAIL).builder(BCShareDialog.SHARE_DETAILS_RIGHT_BOTTOM).show();
    }

    /**
     * Shows the box and focuses the field before asking for the keyboard, so the keyboard attaches
     * to this field.
     */
    private void wakeUpKeyboard() {
        mRlCommentInputLayout.setVisibility(View.VISIBLE);
        mEtCommentInput.requestFocus();
        BCKeyboardUtil.showSoftInput(getActivity(), mEtCommentInput);
    }

    /**
     * The keyboard is hidden before the box is removed.
     */
    private void hideInputLayout() {
        BCKeyboardUtil.hideSoftInput(getActivity());
        mRlCommentInputLayout.setVisibility(View.GONE);
        // The unsent text stays in the box as this note's draft and is mirrored into the hint.
        String draft = mEtCommentInput.getText().toString();
        // Shows the draft in the hint text, or the default hint once the box is empty.
        mTvCommentsTextInCommentLayout.setText(draft.length() > 0 ? draft : getString(R.string.image_detail_comment_hint));
    }

    /**
     * Every open starts from page 0 as a pull-down load, so the list is replaced rather than
     * appended. The spinner shows until the first response.
     */
    private void showCommentsListLayout() {
        mRlCommentLayout.setVisibility(View.VISIBLE);
        mTvCommentsNum.setText(mNoteInfo.comment + "条评论");
        mCommentLoading.setVisibility(View.VISIBLE);
        mCommentPn = 0;
        requestCommentsList(true);
    }

    /**
     * Closes the input first so the draft is mirrored into the hint. The adapter is then emptied,
     * so a later open does not show old comments before the reload arrives.
     */
    public void hideCommentListLayout() {
        if (mRlCommentInputLayout.isShown()) {
            hideInputLayout();
        }
        mRlCommentLayout.setVisibility(View.GONE);
        if (mCommentsAdapter != null) {
            mCommentsAdapter.setData(new ArrayList<CommentInfo>());
        }
    }

    /**
     * Asks for page mCommentPn with 20 comments. After the first response the adapter shows its
     * own loading row while the request runs.
     */
    private void requestCommentsList(final boolean isPullDown) {
        if (mCommentsAdapter != null) {
            mCommentsAdapter.showLoading();
        }
        new CommentV1Request(mNoteInfo.note_id, mCommentPn, 20).sendAsync(new NetResponse.Listener<CommentV1Model>() {
            @Override
            public void onResponse(NetResponse<CommentV1Model> response) {
                if (getActivity() == null) {
                    return;
                }
                // The full-panel spinner is hidden on any response, success or failure.
                mCommentLoading.setVisibility(View.GONE);
                if (response.isSuccess() && response.result != null) {
                    processComments(response.result.data.comment_list, isPullDown);
                } else {
                    // On failure the page counter is not advanced, and the loading-more flag is
                    // cleared so scrolling can request the same page again.
                    if (mCommentsScrollListener != null) {
                        mCommentsScrollListener.setIsLoadingMore(false);
                    }
                    BCToast.showCenterToast(BCUtils.getApp().getString(R.string.bc_toast_net_work_error_hint));
                }
            }
        });
    }

    /**
     * Builds the adapter, layout manager and scroll listener on the first call only. It then
     * replaces or appends the page, and always clears the loading-more flag and advances the page.
     */
    private void processComments(ArrayList<CommentInfo> list, boolean isPullDown) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (mCommentsAdapter == null) {
            mRvCommentsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            mCommentsAdapter = new VideoDetailCommentsRecyclerAdapter(getActivity(), VideoDetailCommentsRecyclerAdapter.NOTE_TYPE_IMAGE);
            mRvCommentsRecycler.setAdapter(mCommentsAdapter);
            mCommentsScrollListener = new RecyclerViewOnScrollListener(null, mCommentsAdapter,
                    RecyclerViewOnScrollListener.FROM_VIDEO_DETAIL_COMMENTS, new RecyclerViewOnScrollListener.OnScrollToRequestMoreListener() {
                @Override
                public void onScrollToRequest(int index) {
                    requestCommentsList(false);
                }
            });
            mRvCommentsRecycler.addOnScrollListener(mCommentsScrollListener);
        }
        // The page advances even when a page comes back empty. Example: the first open gets 20 →
        // page 1; a scroll gets 5 → page 2; the next scroll gets 0 → end marker shown and page 3.
        if (list.size() > 0) {
            if (isPullDown) {
                mCommentsAdapter.setData(list);
            } else {
                mCommentsAdapter.addData(list);
            }
            mCommentsAdapter.closeLoading();
        } else {
            if (isPullDown) {
                // An empty first page clears the list before the end marker is shown.
                mCommentsAdapter.setData(list);
                mCommentsAdapter.showLoading();
            }
            mCommentsAdapter.showLoadMoreEnd();
        }
        mCommentsScrollListener.setIsLoadingMore(false);
        mCommentPn++;
    }

    /**
     * The send button is enabled only when trimmed text is non-empty; the text is trimmed again
     * and passed through replaceLineBlanks before sending.
     */
    private void addComment() {
        final String content = BCStringUtil.replaceLineBlanks(mEtCommentInput.getText().toString().trim());
        new AddCommentV1Request(mNoteInfo.note_id, content, 0).sendAsync(new NetResponse.Listener<AddCommentV1Model>() {
            @Override
            public void onResponse(NetResponse<AddCommentV1Model> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccess() && response.result != null) {
                    // On success the comment count goes up by one locally, in both the toolbar and
                    // the panel title.
                    mNoteInfo.comment++;
                    mTvCommentNum.setText(BCLikeNumUtil.format(mNoteInfo.comment));
                    mTvCommentsNum.setText(mNoteInfo.comment + "条评论");
                    // Clearing the box before hideInputLayout puts the default hint back in place
                    // of the draft.
                    mEtCommentInput.setText("");
                    hideInputLayout();
                    // The list is reloaded from page 0 only when the panel is open, so the new
                    // comment shows.
                    if (mRlCommentLayout.isShown()) {
                        mCommentPn = 0;
                        requestCommentsList(true);
                    }
                    BCToast.showCenterToast(getString(R.string.bc_video_comment_success_text));
                } else {
                    BCToast.showCenterToast(BCUtils.getApp().getString(R.string.bc_toast_net_work_error_hint));
                }
            }
        });
    }

    /**
     * One ImageView per image. instantiateItem creates and adds it, destroyItem removes it, and
     * the view itself is the page key, which is why isViewFromObject compares by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<NoteSource> mImages;

        private ImagePagerAdapter(ArrayList<NoteSource> images) {
            mImages = images;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Uses the crop scale type, so every page fills the pager, whose height bindNote set
            // from the first image.
            BCImageLoader.instance().loadImage(getActivity(), imageView, mImages.get(position).source);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
