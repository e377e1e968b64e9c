/*
 * Shows a vertically paged feed of videos that starts with one note fetched by id and then appends
 * pages of further videos, playing the video on whichever page is snapped into view. Page events
 * from the snapping layout manager drive releasing the old video, playing the new one, and
 * refreshing the follow button and play count of the visible item. A main-thread handler runs the
 * delayed steps: polling until the video surface is ready, clearing short-lived flags, hiding the
 * input panel and reloading comments. A slide-up comment list and a keyboard-attached input panel
 * are animated by translationY. Per-note drafts and locally posted comments are kept in maps, and
 * event-bus messages for keyboard, surface, network, like and follow changes update both the data
 * list and the visible item view.
 */
package com.baidu.travelnew.detail.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.net.NetResponse;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragment;
import com.baidu.travelnew.businesscomponent.base.BCUIDelegate;
import com.baidu.travelnew.businesscomponent.event.EventConfig;
import com.baidu.travelnew.businesscomponent.event.FollowChangedEvent;
import com.baidu.travelnew.businesscomponent.event.LikeChangedEvent;
import com.baidu.travelnew.businesscomponent.gen.model.AddCommentV1Model;
import com.baidu.travelnew.businesscomponent.gen.model.CommentInfo;
import com.baidu.travelnew.businesscomponent.gen.model.CommentV1Model;
import com.baidu.travelnew.businesscomponent.gen.model.NoteInfo;
import com.baidu.travelnew.businesscomponent.gen.model.NoteViewV3Model;
import com.baidu.travelnew.businesscomponent.gen.model.UserExt;
import com.baidu.travelnew.businesscomponent.gen.model.UserInfo;
import com.baidu.travelnew.businesscomponent.gen.model.VideoListV2Model;
import com.baidu.travelnew.businesscomponent.gen.request.AddCommentV1Request;
import com.baidu.travelnew.businesscomponent.gen.request.AddScanV1Request;
import com.baidu.travelnew.businesscomponent.gen.request.CommentV1Request;
import com.baidu.travelnew.businesscomponent.gen.request.NoteViewV3Request;
import com.baidu.travelnew.businesscomponent.gen.request.VideoListV2Request;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.uicomponent.FollowView;
import com.baidu.travelnew.businesscomponent.utils.BCKeyboardUtil;
import com.baidu.travelnew.businesscomponent.utils.BCLikeNumUtil;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.utils.BCStringUtil;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.businesscomponent.video.BCVideoPlayerView;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCCommonDialog;
import com.baidu.travelnew.businesscomponent.widget.progress.BCCircleProgressView;
import com.baidu.travelnew.businesscomponent.widget.recyclerview.BCOnViewPagerListener;
import com.baidu.travelnew.businesscomponent.widget.recyclerview.BCSnapViewPagerLayoutManager;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingEditText;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.corecomponent.utils.CCGsonUtil;
import com.baidu.travelnew.corecomponent.utils.CCNetWorkUtil;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;
import com.baidu.travelnew.mine.entity.UserInfoEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频详情
 */
public class VideoDetailFragment extends BCBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerViewOnScrollListener.OnScrollToRequestMoreListener {

    private static final String NOTE_ID = "note_id";
    private static final String PN = "pn";
    private static final String RN = "rn";
    private static final String ID = "id";
    private static final String CONTENT = "content";
    /**
     * Argument key that newInstance writes and initViews reads back to get the note id.
     */
    private static final String PARAM_NOTE_ID = "noteID";
    /**
     * mState records which kind of video-list request is in flight: PULL_DEFAULT is the initial
     * load, PULL_UP appends a further page, and PULL_DOWN replaces the list after a swipe refresh.
     * processResponse, processNoLists and the failure branch all switch on it.
     */
    public static final int PULL_DEFAULT = 0;
    public static final int PULL_UP = 1;
    public static final int PULL_DOWN = 2;
    protected int mState = PULL_DEFAULT;

    /**
     * Message codes handled by VideoDetailHandler, each posted with a delay from elsewhere in this
     * class.
     */
    private static final int MSG_RESET_ADD_COMMENT_FLAG = 100;
    private static final int MSG_KEYBOARD_ACTION_FLAG = 101;
    private static final int MSG_REQUEST_COMMENTS_FLAG = 102;
    private static final int MSG_HIDE_INPUT_LAYOUT_AFTER_ADD_COMMENT_FLAG = 103;
    private static final int MSG_CHECK_VIDEO_SURFACE_PREPARE_STATE_FLAG = 104;
    private static final int MSG_RESUME_VIDEO_FLAG = 105;

    /**
     * Action codes that the play, release, resume and pause wrappers pass to videoAction.
     */
    private static final int ACTION_PLAY = 1;
    private static final int ACTION_RELEASE = 2;
    private static final int ACTION_RESUME = 3;
    private static final int ACTION_PAUSE = 4;

    /**
     * Tells AnimationListener which panel is animating, so it knows which views to show or hide at
     * the start and end.
     */
    private static final int VIEW_TYPE_COMMENT_INPUT = 2;
    private static final int VIEW_TYPE_COMMENTS_LIST = 1;

    /**
     * Height in dp of the input panel above the keyboard. It is added to the keyboard height both
     * when the panel is sized and when it slides out.
     */
    private static final int INPUT_LAYOUT_TOP_HEIGHT = 131;

    /**
     * Character limit that the input TextWatcher enforces by truncating inserts.
     */
    private static final int INPUT_MAX_LENGTH = 70;

    /**
     * Extra height added to the input panel's layout height and to its hide offset.
     */
    private int mNavigationHeight = 0;

    /**
     * Notes backing the pager, indexed by the same position as the adapter and mCurrentPageIndex.
     * A refresh replaces this reference with the response list itself, which is also handed to the
     * adapter.
     */
    private ArrayList<NoteInfo> mDataList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private BCSnapViewPagerLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefresh;

    public RelativeLayout mRlBack;

    public RelativeLayout mRlCommentLayout;
    public ImageView mIvCommentsClose;
    public BCNoPaddingTextView mTvCommentsNum;
    public BCNoPaddingTextView mTvCommentsTextInCommentLayout;
    public BCCircleProgressView mCommentLoading;
    public RecyclerView mRvCommentsRecycler;

    public RelativeLayout mRlCommentInputLayout;
    public BCNoPaddingEditText mEtCommentInput;
    public Button mBtCommitCommit;
    public FrameLayout mFlInputBelow;

    /**
     * mPn is the next video page to request. It advances only after a non-empty response and
     * resets to 0 on refresh. mCommentPn is the next comment page; it resets to 0 when the list
     * opens or after a post, and advances after every comment response.
     */
    private int mPn = 0;
    private int mCommentPn = 0;

    private VideoDetailRecyclerAdapter mRecyclerAdapter;
    private VideoDetailCommentsRecyclerAdapter mCommentsAdapter;

    private RecyclerViewOnScrollListener mRecyclerViewOnScrollListener;
    private RecyclerViewOnScrollListener mCommentsRecyclerViewOnScrollListener;

    /**
     * Stops a second video-list request from starting while one is pending. Both response branches
     * clear it.
     */
    private boolean mIsRequest;
    /**
     * Set once the user accepts the mobile-network dialog. After that, mobile-network events no
     * longer pause playback, and the surface check plays without asking again.
     */
    private boolean mAllowMobileNetwork;

    /**
     * Adapter position of the snapped page, set in onPageSelected. It picks the note for comments,
     * likes, follow state and play count.
     */
    public int mCurrentPageIndex;

    private String mId;

    /**
     * Suppresses the "no more content" toast the first time an empty video page comes back, then
     * stays false.
     */
    private boolean mFirstRequestList = true;

    /**
     * Note loaded by id. It becomes the only item again when a pull-down refresh returns no usable
     * videos.
     */
    private NoteInfo mSingleEntity;

    private VideoDetailActivity mActivity;

    private OnVideoChangedListener mOnVideoChangedListener;

    /**
     * Set by the surface-prepared event and polled by the handler before the first play. It is
     * cleared on pause and on refresh, so playback waits for a fresh surface.
     */
    private boolean mSurfacePrepared;

    /**
     * True for 700 ms after a keyboard action event. During that window onPageRelease does not
     * release the video, so page-release callbacks fired while the keyboard changes the layout
     * leave playback running.
     */
    private boolean mCantStopVideo;

    /**
     * Comments posted from this fragment, keyed by note id and newest first. They are shown ahead
     * of server comments until filterCommentsList finds their server copies.
     */
    private HashMap<String, LinkedList<CommentInfo>> mSelfCommentsCacheMap;//本地评论缓存

    public boolean mToShare;

    /**
     * Selection end and text captured before each user edit while resetText is false.
     */
    private int cursorPos;

    private String inputAfterText;

    /**
     * True while the fragment sets the input text itself, so the TextWatcher skips its length
     * check for that change.
     */
    private boolean resetText;

    /**
     * At most one dialog is tracked: showNetworkAlertDialog builds a new one only when this one is
     * null or no longer showing.
     */
    private BCCommonDialog mAlertDialog;
    /**
     * Created in onCreate, which runs before initViews registers callbacks that post to it.
     */
    private VideoDetailHandler mHandler;
    private OnAudioFocusChangeListener mAudioFocusChangeListener;
    /**
     * Draft input text per note id. Switching notes restores each note's own draft.
     */
    private HashMap<String, String> mCommentCacheMap;//缓存输入框数据，每条微头条都拥有

    /**
     * Parsed from the stored user JSON and left null when nothing is stored. It supplies the name
     * and photo for locally cached comments.
     */
    private UserInfoEntity mUserInfo;

    /**
     * Set just before the fragment hides the keyboard itself. The keyboard listener then skips its
     * own hideInputLayout call and resets the flag.
     */
    public boolean mTouchListenerHideKeyboard;

    /**
     * True from a successful post until MSG_RESET_ADD_COMMENT_FLAG arrives 500 ms later. While it
     * is set, the keyboard listener does not hide the panel, because the handler hides it at 200
     * ms.
     */
    public boolean mAddComment;

    /**
     * Keyboard height in dp. Zero means the soft-input listener is not registered yet; onPause
     * resets it to zero when it unregisters the listener.
     */
    private int mKeyboardHeight;

    /**
     * Puts the note id into the arguments bundle, which initViews reads back.
     */
    public static VideoDetailFragment newInstance(String noteID) {
        VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_NOTE_ID, noteID);
        videoDetailFragment.setArguments(bundle);
        return videoDetailFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a VideoDetailActivity, otherwise this cast throws ClassCastException.
        mActivity = (VideoDetailActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler holds the fragment only weakly, so pending delayed messages do not keep it
        // alive.
        mHandler = new VideoDetailHandler(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_video_detail;
    }

    @Override
    protected void initViews(View contentView) {
        // Expects the arguments bundle set by newInstance.
        mId = getArguments().getString(PARAM_NOTE_ID);

        mSwipeRefresh = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(Color.GRAY);
        mSwipeRefresh.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        // This layout manager snaps one item per screen and reports init, release and select
        // events for pages.
        mLayoutManager = new BCSnapViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerAdapter = new VideoDetailRecyclerAdapter(mActivity, this);
        // Calls back onScrollToRequest when the list nears its end, which triggers loading more
        // videos.
        mRecyclerViewOnScrollListener = new RecyclerViewOnScrollListener(mSwipeRefresh, mRecyclerAdapter,
                RecyclerViewOnScrollListener.FROM_VIDEO_DETAIL, this);
        mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mLayoutManager.setOnViewPagerListener(new BCOnViewPagerListener() {

            @Override
            public void onInitComplete() {
                // Starts polling every 100 ms for the video surface; the handler plays once
                // mSurfacePrepared is true.
                mHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_SURFACE_PREPARE_STATE_FLAG, 100);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Picks the child index of the page being released: 0 when moving to the next
                // page, 1 otherwise.
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                // Skipped while the keyboard window flag is set, so keyboard-driven layout passes
                // do not stop the video.
                if (!mCantStopVideo) {
                    releaseVideo(index);
                }
            }

            @Override
            public void onPageSelected(int position, boolean isNextBottom) {
                // Every selection counts a play locally, but on mobile data the video is neither
                // started nor reported as scanned, because autoplay and the scan request run only
                // on WiFi.
                Statistics.onVideoDetailVideoDistributionShow();
                mCurrentPageIndex = position;
                if (mOnVideoChangedListener != null) {
                    mOnVideoChangedListener.onVideoChanged(position, isNextBottom);
                }
                setFollowBtnState();
                setWatchStatisticsNum();
                if (CCNetWorkUtil.isInWifi(mActivity)) {
                    playVideo();
                    if (mDataList != null && mDataList.size() != 0) {
                        PVAddScan(mDataList.get(position).note_id);
                    }
                }
            }
        });

        mRlBack = (RelativeLayout) contentView.findViewById(R.id.rl_back);

        mRlCommentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_comment_list);
        mIvCommentsClose = (ImageView) contentView.findViewById(R.id.iv_close_comments_list);
        mTvCommentsNum = (BCNoPaddingTextView) contentView.findViewById(R.id.tv_comments_num);
        mRvCommentsRecycler = (RecyclerView) contentView.findViewById(R.id.rv_comments);
        mTvCommentsTextInCommentLayout = (BCNoPaddingTextView) contentView.findViewById(R.id.tv_comments_in_comment_layout);
        mCommentLoading = (BCCircleProgressView) contentView.findViewById(R.id.loading);

        mRlCommentInputLayout = (RelativeLayout) contentView.findViewById(R.id.rl_comment_input);
        mEtCommentInput = (BCNoPaddingEditText) contentView.findViewById(R.id.et_comments_input);
        mBtCommitCommit = (Button) contentView.findViewById(R.id.bt_commit_comment);
        mFlInputBelow = (FrameLayout) contentView.findViewById(R.id.fl_input_below);

        mRlBack.setOnClickListener(this);
        mRlCommentLayout.setOnClickListener(this);
        mTvCommentsTextInCommentLayout.setOnClickListener(this);
        mIvCommentsClose.setOnClickListener(this);
        mBtCommitCommit.setOnClickListener(this);

        // Truncates inserted text to INPUT_MAX_LENGTH characters and enables the commit button
        // only for non-blank input.
        mEtCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    cursorPos = mEtCommentInput.getSelectionEnd();
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // Only pure inserts (before == 0) are checked. For example, pasting 5
                    // characters into 68 gives 73, which is cut to the first 70, with the cursor
                    // placed at the end and a toast. resetText keeps the nested watcher calls from
                    // setText out of this check.
                    if (before == 0 && s.length() > INPUT_MAX_LENGTH) {
                        resetText = true;
                        mEtCommentInput.setText(s.toString().substring(0, INPUT_MAX_LENGTH));
                        mEtCommentInput.setSelection(INPUT_MAX_LENGTH);
                        BCToast.showCenterToast(getString(R.string.post_limmit_of_post_text, INPUT_MAX_LENGTH));
                        resetText = false;
                    }
                } else {
                    // Clears the flag set by this class, so the next user edit is checked again.
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims before testing, so whitespace-only input leaves the button disabled.
                if (s.toString().trim().length() > 0) {
                    mBtCommitCommit.setEnabled(true);
                } else {
                    mBtCommitCommit.setEnabled(false);
                }
            }
        });

        // Created only if null, so posted comments survive the view being rebuilt.
        // mCommentCacheMap, in contrast, is recreated each time this method runs.
        if (mSelfCommentsCacheMap == null) {
            mSelfCommentsCacheMap = new HashMap<>(16);
        }

        mCommentCacheMap = new HashMap<>(16);
        if(!TextUtils.isEmpty(BCSPUtils.getInstance().getUserInfo())) {
            mUserInfo = CCGsonUtil.fromJson(BCSPUtils.getInstance().getUserInfo(), UserInfoEntity.class);
        }

        mAudioFocusChangeListener = new OnAudioFocusChangeListener(this);

        // Starts the load chain: the single note first, then the first page of further videos.
        getSingleEntity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                mActivity.finish();
                break;
            case R.id.tv_comments_in_comment_layout:
                // Guests are sent to login; only logged-in users get the keyboard and input panel.
                if (!LoginManager.instance().isLogin()) {
                    LoginManager.instance().login(mActivity);
                } else {
                    wakeUpKeyboard();
                }
                break;
            case R.id.iv_close_comments_list:
                if (BCKeyboardUtil.isSoftInputVisible(mActivity)) {
                    // Set before hiding, so the keyboard callback does not run hideInputLayout a
                    // second time.
                    mTouchListenerHideKeyboard = true;
                    hideInputLayout();
                }
                hideCommentListLayout();
                break;
            case R.id.bt_commit_comment:
                // Posts against the note on the current page.
                addComment(mDataList.get(mCurrentPageIndex).note_id);
                break;
            default:
                break;
        }
    }

    @Override
    public void reload() {
        // Retries from the single-note request.
        getSingleEntity();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void release() {
    }

    // 播放视屏
    private void playVideo() {
        videoAction(ACTION_PLAY, 0);
    }

    // 释放视屏
    private void releaseVideo(int index) {
        videoAction(ACTION_RELEASE, index);
    }

    // 重新播放视屏
    private void resumeVideo() {
        videoAction(ACTION_RESUME, 0);
    }

    // 暂停视屏
    private void pauseVideo() {
        videoAction(ACTION_PAUSE, 0);
    }

    /**
     * 视屏播放处理
     *
     * @param action 播放、释放、重新播放、暂停
     * @param index  recyclerView的childIndex
     */
    private void videoAction(int action, int index) {
        // Works on a child index, not an adapter position. It does nothing if that child or its
        // player view is missing.
        View itemView = mRecyclerView.getChildAt(index);
        if (itemView != null) {
            BCVideoPlayerView videoView = (BCVideoPlayerView) itemView.findViewById(R.id.video_player_view);
            final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress_video_player);
            ImageView pauseView = (ImageView) itemView.findViewById(R.id.iv_pause_state);
            if (videoView != null) {
                switch (action) {
                    // Hides the pause icon and restarts the progress bar from zero.
                    case ACTION_PLAY:
                        pauseView.setVisibility(View.GONE);
                        videoView.start();
                        progressBar.setProgress(0);
                        Statistics.onVideoDetailVideoPlayShow();
                        break;
                    case ACTION_RELEASE:
                        videoView.stop();
                        progressBar.setProgress(0);
                        break;
                    case ACTION_RESUME:
                        // Resumes only from PAUSED; any other player state is left as is.
                        if (videoView.getCurrentState() == BCVideoPlayerView.PlayerState.PAUSED) {
                            videoView.resume();
                        }
                        break;
                    case ACTION_PAUSE:
                        pauseView.setVisibility(View.VISIBLE);
                        videoView.pause();
                    default:
                        break;
                }
            }
        }
    }

    // 设置关注背景
    private void setFollowBtnState() {
        // Binds the follow view of the visible child to the user and relation of the note at
        // mCurrentPageIndex.
        View view = mRecyclerView.getChildAt(0);
        if (view != null) {
            NoteInfo info = mDataList.get(mCurrentPageIndex);
            FollowView followView = (FollowView) view.findViewById(R.id.tv_follow);
            if (followView != null) {// 条目添加动画处理
                followView.setData(String.valueOf(info.user.encodeUid), info.relation_r, FollowView.MODE_TWO,
                        FollowView.FROM_VIDEO_DETAIL);
            }
        }
    }

    // 添加播放数据
    private void setWatchStatisticsNum() {
        // Adds one to the local play count on each selection. For example, pv 1234 becomes 1235
        // and is shown through BCLikeNumUtil.format followed by the play suffix.
        NoteInfo info = mDataList.get(mCurrentPageIndex);
        info.pv++;
        View view = mRecyclerView.getChildAt(0);
        if (view != null) {
            TextView pvView = (TextView) view.findViewById(R.id.tv_play_time);
            if (pvView != null) {
                pvView.setText(BCLikeNumUtil.format(info.pv) + "次播放");
            }
        }
    }

    // 唤醒键盘
    public void wakeUpKeyboard() {
        // Also received by this fragment, which sets mCantStopVideo for 700 ms so the keyboard
        // does not release the video.
        EventBus.getDefault().post(EventConfig.EVENT_KEYBOARD_ACTION);
        // Registers the soft-input listener only once, until onPause resets mKeyboardHeight to
        // zero.
        if (mKeyboardHeight == 0) {
            BCKeyboardUtil.registerSoftInputChangedListener(mActivity, new BCKeyboardUtil.OnSoftInputChangedListener() {
                @Override
                public void onSoftInputChanged(int keyboardHeight) {
                    // Converts pixels to dp; showInputLayout and hideInputLayout convert back.
                    mKeyboardHeight = CCSizeUtil.px2dp(mActivity, keyboardHeight);
                    // When the keyboard opens, the panel is shown with this note's draft. When it
                    // closes, the panel is hidden unless the fragment already hid it or a post is
                    // finishing. The draft is saved on every close.
                    if (keyboardHeight > 0) {
                        showInputLayout();
                        showInputTextCache(mDataList.get(mCurrentPageIndex).note_id);
                        checkCommitBtnEnable();
                    } else if (keyboardHeight <= 0 && !mTouchListenerHideKeyboard && !mAddComment) {
                        hideInputLayout();
                    }
                    if (keyboardHeight <= 0) {
                        saveInputText(mDataList.get(mCurrentPageIndex).note_id);
                    }
                    checkRecyclerEnableState();
                    mTouchListenerHideKeyboard = false;
                }
            });
        }
        BCKeyboardUtil.showSoftInput(mActivity, mEtCommentInput);
    }

    //设置recycler可滚动状态
    private void checkRecyclerEnableState() {
        // The pager and swipe refresh work only when neither the comment list nor the keyboard is
        // showing, so dragging on those panels does not change or reload videos.
        if (!mRlCommentLayout.isShown() && !BCKeyboardUtil.isSoftInputVisible(mActivity)) {
            mLayoutManager.setScrollEnabled(true);
            mSwipeRefresh.setEnabled(true);
        } else {
            mLayoutManager.setScrollEnabled(false);
            mSwipeRefresh.setEnabled(false);
        }
    }

    // 显示输入layout
    private void showInputLayout() {
        ((RelativeLayout.LayoutParams) mFlInputBelow.getLayoutParams()).height = CCSizeUtil.dp2px(mActivity, mKeyboardHeight);
        ((RelativeLayout.LayoutParams) mRlCommentInputLayout.getLayoutParams()).height = CCSizeUtil.dp2px(mActivity, mKeyboardHeight + INPUT_LAYOUT_TOP_HEIGHT) + mNavigationHeight;
        animationShowView(mKeyboardHeight + INPUT_LAYOUT_TOP_HEIGHT, VIEW_TYPE_COMMENT_INPUT, mRlCommentInputLayout);
    }

    // 隐藏输入layout
    public void hideInputLayout() {
        // Hides the keyboard first and then slides the panel down by its full height.
        BCKeyboardUtil.hideSoftInput(mActivity);
        animationHideView(mKeyboardHeight + INPUT_LAYOUT_TOP_HEIGHT + mNavigationHeight, VIEW_TYPE_COMMENT_INPUT, mRlCommentInputLayout);
    }

    // 显示评论列表layout
    private void showCommentsListLayout() {
        // Starts a fresh list from page 0 and slides the 480 dp panel up. The comment count comes
        // from the current note.
        mCommentPn = 0;
        animationShowView(480, VIEW_TYPE_COMMENTS_LIST, mRlCommentLayout);
        if (mDataList != null && mDataList.size() != 0) {
            mTvCommentsNum.setText(mDataList.get(mCurrentPageIndex).comment + "条评论");
        }
        mCommentLoading.setVisibility(View.VISIBLE);
    }

    // 隐藏评论列表layout
    public void hideCommentListLayout() {
        // The end-of-animation listener clears the adapter and sets the layout to GONE.
        animationHideView(480, VIEW_TYPE_COMMENTS_LIST, mRlCommentLayout);
    }

    /**
     * Slides the view from offset dp below its position up to 0 over 100 ms. AnimationListener
     * toggles visibility at start and end.
     */
    private void animationShowView(int offset, int type, View animationView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(animationView, "translationY", CCSizeUtil.dp2px(mActivity, offset), 0);
        animator.addListener(new AnimationListener(true, type));
        animator.setDuration(100);
        animator.start();
    }

    /**
     * Slides the view from 0 down to offset dp over 100 ms; the listener hides it when done.
     */
    private void animationHideView(int offset, int type, View animationView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(animationView, "translationY", 0, CCSizeUtil.dp2px(mActivity, offset));
        animator.addListener(new AnimationListener(false, type));
        animator.setDuration(100);
        animator.start();
    }

    // 显示输入框缓存内容
    private void showInputTextCache(String noteId) {
        // Restores this note's draft with the cursor at the end, or clears the field. resetText
        // keeps the TextWatcher from treating the restored text as user input.
        if (mCommentCacheMap.containsKey(noteId) && !TextUtils.isEmpty(mCommentCacheMap.get(noteId))) {
            resetText = true;
            mEtCommentInput.setText(mCommentCacheMap.get(noteId));
            mEtCommentInput.setSelection(mCommentCacheMap.get(noteId).length());
            resetText = false;
        } else {
            resetText = true;
            mEtCommentInput.setText("");
            resetText = false;
        }
    }

    // 缓存输入框内容
    private void saveInputText(String noteId) {
        // Stores the draft even when it is empty, and mirrors it into both hint views: white draft
        // text, or the grey prompt when empty. Nothing is saved when no child is attached.
        View view = mRecyclerView.getChildAt(0);
        if (view != null) {
            BCNoPaddingTextView textView = (BCNoPaddingTextView) view.findViewById(R.id.tv_comments);
            mCommentCacheMap.put(noteId, mEtCommentInput.getText().toString());
            if (mEtCommentInput.getText().length() > 0) {
                if (textView != null) {
                    textView.setTextColor(mActivity.getResources().getColor(R.color.common_white_FFFFFF));
                    textView.setText(mEtCommentInput.getText().toString());
                }
                mTvCommentsTextInCommentLayout.setTextColor(getResources().getColor(R.color.common_white_FFFFFF));
                mTvCommentsTextInCommentLayout.setText(mEtCommentInput.getText().toString());
            } else {
                if (textView != null) {
                    textView.setTextColor(mActivity.getResources().getColor(R.color.common_gray_666666));
                    textView.setText(mActivity.getString(R.string.bc_video_input_comment_text));
                }
                mTvCommentsTextInCommentLayout.setTextColor(getResources().getColor(R.color.common_gray_666666));
                mTvCommentsTextInCommentLayout.setText(getString(R.string.bc_video_input_comment_text));
            }
        }
    }

    // 用户根据输入框对评论按钮进行操作
    private void checkCommitBtnEnable() {
        // Uses the raw length, unlike the TextWatcher's trimmed check.
        if (mEtCommentInput.getText().length() > 0) {
            mBtCommitCommit.setEnabled(true);
        } else {
            mBtCommitCommit.setEnabled(false);
        }
    }

    // eventBus
    @Override
    protected boolean registerEventBus() {
        // Tells the base fragment to register this object with EventBus, so the @Subscribe methods
        // below receive events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(String message) {
        switch (message) {
            case EventConfig.EVENT_KEYBOARD_ACTION:
                // Opens a 700 ms window in which page release is skipped.
                mCantStopVideo = true;
                mHandler.sendEmptyMessageDelayed(MSG_KEYBOARD_ACTION_FLAG, 700);
                break;
            case EventConfig.EVENT_SURFACE_PREPARED:
                mSurfacePrepared = true;
                break;
            case EventConfig.EVENT_STATISTIC_VIDEO_PLAY:
                Statistics.onVideoDetailVideoPlayShow();
                break;
            case EventConfig.IN_WIFI:
                break;
            case EventConfig.IN_MONET:
                // Pauses and asks only until the user has accepted mobile playback.
                if (!mAllowMobileNetwork) {
                    pauseVideo();
                    showNetworkAlertDialog();
                }
                break;
            case EventConfig.DISCONNECT:
                pauseVideo();
                BCToast.showCenterToast(getString(R.string.bc_base_error));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(LikeChangedEvent message) {
        modifyNoteInfoLikeState(message);
    }

    /**
     * Updates only the note on the current page. The like count never drops below zero.
     */
    private void modifyNoteInfoLikeState(LikeChangedEvent message) {
        for (int i = 0; i < mDataList.size(); i++) {
            NoteInfo info = mDataList.get(i);
            if (info.note_id.equals(message.getNoteId()) && i == mCurrentPageIndex) {
                info.self_like = message.isLike() ? 1 : 0;
                if (message.isLike()) {
                    info.be_liked++;
                } else {
                    info.be_liked = (info.be_liked == 0 ? 0 : info.be_liked - 1);
                }
                notifyAdapterItemStatue(info);
                break;
            }
        }
    }

    /**
     * Refreshes the like icon and count on the visible child to match the note.
     */
    private void notifyAdapterItemStatue(NoteInfo info) {
        View view = mRecyclerView.getChildAt(0);
        if (view != null) {
            ImageView likeView = (ImageView) view.findViewById(R.id.iv_like);
            BCNoPaddingTextView likeTextView = (BCNoPaddingTextView) view.findViewById(R.id.tv_like_size);
            if (likeView != null) {
                likeView.setImageResource(info.self_like == VideoDetailRecyclerAdapter.STATE_UN_LIKE
                        ? R.drawable.ic_video_like : R.drawable.ic_video_like_pressed);
            }

            if (likeTextView != null) {
                likeTextView.setText(String.valueOf(info.be_liked));
            }
        }
    }

    /**
     * Returns true when not on WiFi, and shows the network dialog as a side effect.
     */
    private boolean notInWifi() {
        if (!CCNetWorkUtil.isInWifi(mActivity)) {
            showNetworkAlertDialog();
            return true;
        } else {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(FollowChangedEvent message) {
        // Updates every note by the followed user, then the visible follow view.
        changeDataFollowState(message);
        View view = mRecyclerView.getChildAt(0);
        if (view != null) {
            FollowView followView = (FollowView) view.findViewById(R.id.tv_follow);
            followView.setData(message.getForUid(), message.getStateRelation(), FollowView.MODE_TWO);
        }
    }

    private void changeDataFollowState(FollowChangedEvent message) {
        for (NoteInfo data : mDataList) {
            if (data.user.encodeUid.equals(message.getForUid())) {
                data.relation_r = message.getStateRelation();
            }
        }
    }

    // 显示弹窗
    private void showNetworkAlertDialog() {
        // Accepting plays the visible video and allows mobile playback from then on; the dialog
        // cannot be cancelled.
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            mAlertDialog = new BCCommonDialog(mActivity);
            mAlertDialog.builder().setMsg(mActivity.getString(R.string.bc_video_on_mobile_network_text)).setPositiveButton("好的", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo();
                    mAllowMobileNetwork = true;
                }
            }).setNegativeButton("", null).setCancelable(false).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes transient audio focus while visible and resumes the paused video after 100 ms.
        muteAudio(true);
        mHandler.sendEmptyMessageDelayed(MSG_RESUME_VIDEO_FLAG, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the surface flag so the next play waits for a new surface, gives up audio focus
        // and closes the input panel.
        mSurfacePrepared = false;
        pauseVideo();
        muteAudio(false);
        if (BCKeyboardUtil.isSoftInputVisible(mActivity)) {
            mTouchListenerHideKeyboard = true;
            hideInputLayout();
        }
        // Resetting the height makes the next wakeUpKeyboard register the listener again, matching
        // the unregister call below.
        mKeyboardHeight = 0;
        BCKeyboardUtil.unregisterSoftInputChangedListener(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseDialog();
        // Dismisses any showing dialog and stops the video in child 0.
        releaseVideo(0);
    }

    private void releaseDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismissDialog();
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Restarts paging from 0, waits for a new surface, stops the visible video and requests a
        // replacement list.
        mPn = 0;
        mSurfacePrepared = false;
        releaseVideo(0);
        requestVideoList(PULL_DOWN);
    }

    /**
     * true requests transient audio focus and false abandons it. The result is true only when the
     * AudioManager returns AUDIOFOCUS_REQUEST_GRANTED. The focus listener ignores focus changes.
     */
    public boolean muteAudio(boolean isMute) {
        boolean isSuccess = false;
        AudioManager am = (AudioManager) BCBaseApplication.instance().getSystemService(Context.AUDIO_SERVICE);
        if (isMute) {// true为静音
            isSuccess = am.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            isSuccess = am.abandonAudioFocus(mAudioFocusChangeListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return isSuccess;
    }

    //添加评论
    private void addComment(final String noteId) {
        // The local copy is added before the request is sent; the server receives the trimmed text
        // with line blanks replaced.
        addCommentCache(noteId);
        new AddCommentV1Request(noteId, BCStringUtil.replaceLineBlanks(mEtCommentInput.getText().toString().trim()), 0).sendAsync(new NetResponse.Listener<AddCommentV1Model>() {
            @Override
            public void onResponse(NetResponse<AddCommentV1Model> response) {
                if (response.isSuccess() && response.result != null) {
                    processAddComment(noteId);
                } else {
                    if (!mActivity.isFinishing()) {
                        BCToast.showCenterToast(BCUtils.getApp().getString(R.string.bc_toast_net_work_error_hint));
                    }
                }
            }
        });
    }

    //添加评论缓存
    private void addCommentCache(String noteId) {
        // Builds a local comment with the current user's name and photo. Its create_time is in
        // seconds, which filterCommentsList compares against server times.
        CommentInfo info = new CommentInfo();
        info.user = new UserInfo();
        info.user.ext = new UserExt();
        if (mUserInfo != null) {
            info.user.ext.head_photo = mUserInfo.headPhoto;
            info.user.uname = mUserInfo.unName;
        }
        info.isLove = 0;
        info.content = BCStringUtil.replaceLineBlanks(mEtCommentInput.getText().toString()).trim();
        info.create_time = System.currentTimeMillis() / 1000;
        LinkedList<CommentInfo> list;
        if (mSelfCommentsCacheMap.containsKey(noteId)) {
            list = mSelfCommentsCacheMap.get(noteId);
        } else {
            list = new LinkedList<>();
            mSelfCommentsCacheMap.put(noteId, list);
        }
        list.addFirst(info);
    }

    private void processAddComment(String noteId) {
        // Raises the note's comment count and the list header, then clears the input and this
        // note's draft.
        mDataList.get(mCurrentPageIndex).comment++;
        mTvCommentsNum.setText(mDataList.get(mCurrentPageIndex).comment + "条评论");

        mEtCommentInput.setText("");
        if (mCommentCacheMap.containsKey(noteId)) {
            mCommentCacheMap.put(noteId, "");
        }
        View view = mRecyclerView.getChildAt(0);
        if (view != null) {
            BCNoPaddingTextView textView = (BCNoPaddingTextView) view.findViewById(R.id.tv_comments);
            textView.setTextColor(mActivity.getResources().getColor(R.color.common_gray_666666));
            textView.setText("");
            BCNoPaddingTextView commentNumTextView = (BCNoPaddingTextView) view.findViewById(R.id.tv_comment_num);
            // Parses the item's displayed count and adds one, so that text must be a plain
            // integer.
            commentNumTextView.setText("" + (Integer.valueOf(commentNumTextView.getText().toString()) + 1));
        }
        mTvCommentsTextInCommentLayout.setTextColor(mActivity.getResources().getColor(R.color.common_gray_666666));
        mTvCommentsTextInCommentLayout.setText("");
        // If the keyboard is open, the page-release guard is started and mAddComment is set. The
        // handler hides the panel at 200 ms and clears the flag at 500 ms, so the keyboard
        // callback in between does not hide it a second time.
        if (BCKeyboardUtil.isSoftInputVisible(mActivity)) {
            EventBus.getDefault().post(EventConfig.EVENT_KEYBOARD_ACTION);
            mAddComment = true;
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_INPUT_LAYOUT_AFTER_ADD_COMMENT_FLAG, 200);
            mHandler.sendEmptyMessageDelayed(MSG_RESET_ADD_COMMENT_FLAG, 500);
        }
        // An open list is reloaded from page 0 after 500 ms, so the new comment appears.
        if (mRlCommentLayout.isShown()) {
            mCommentPn = 0;
            Message message = Message.obtain();//使用obtain
            message.what = MSG_REQUEST_COMMENTS_FLAG;
            message.obj = noteId;
            mHandler.sendMessageDelayed(message, 500);
        }
        if (!mActivity.isFinishing()) {
            BCToast.showCenterToast(mActivity.getString(R.string.bc_video_comment_success_text));
        }
    }

    /**
     * Requests 20 comments at page mCommentPn, optionally opening the list first.
     */
    public void requestCommentsList(final String noteId, boolean isNeedShowLayout, final boolean isPullDown) {
        if (isNeedShowLayout) {
            showCommentsListLayout();
        }
        if (mCommentsAdapter != null) {
            mCommentsAdapter.showLoading();
        }
        new CommentV1Request(noteId, mCommentPn, 20).sendAsync(new NetResponse.Listener<CommentV1Model>() {
            @Override
            public void onResponse(NetResponse<CommentV1Model> response) {
                if (response.isSuccess() && response.result != null) {
                    // Success merges the page into the adapter; failure hides the spinner and
                    // releases the load-more guard.
                    processRequestCommentsResponse(response.result.data.comment_list, noteId, isPullDown);
                } else {
                    mCommentLoading.setVisibility(View.GONE);
                    if (mCommentsRecyclerViewOnScrollListener != null) {
                        mCommentsRecyclerViewOnScrollListener.setIsLoadingMore(false);
                    }
                    if (!mActivity.isFinishing()) {
                        BCToast.showCenterToast(BCUtils.getApp().getString(R.string.bc_toast_net_work_error_hint));
                    }
                }
            }
        });
    }

    /**
     * Empties the adapter and resets the header to zero comments; the list close animation calls
     * it.
     */
    private void cleanCommentsAdapter() {
        if (mCommentsAdapter != null) {
            mCommentsAdapter.setData(new ArrayList<CommentInfo>());
            mTvCommentsNum.setText("0条评论");
        }
    }

    /**
     * Puts this note's unmatched local comments ahead of the server page. The adapter and its
     * load-more listener are created on the first response.
     */
    private void processRequestCommentsResponse(ArrayList<CommentInfo> serviceCommentsList, final String noteId, boolean isPullDown) {
        mCommentLoading.setVisibility(View.GONE);
        ArrayList<CommentInfo> commentsList = new ArrayList<>();
        // 筛选出和服务器重复的评论缓存
        if (mSelfCommentsCacheMap.containsKey(noteId)) {
            LinkedList<CommentInfo> cacheList = filterCommentsList(mSelfCommentsCacheMap.get(noteId), serviceCommentsList);
            commentsList.addAll(cacheList);
        }
        commentsList.addAll(serviceCommentsList);
        if (mCommentsAdapter == null) {
            mRvCommentsRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
            mCommentsAdapter = new VideoDetailCommentsRecyclerAdapter(mActivity,
                    VideoDetailCommentsRecyclerAdapter.NOTE_TYPE_VIDEO);
            mRvCommentsRecycler.setAdapter(mCommentsAdapter);
            mCommentsRecyclerViewOnScrollListener = new RecyclerViewOnScrollListener(null, mCommentsAdapter,
                    RecyclerViewOnScrollListener.FROM_VIDEO_DETAIL_COMMENTS,
                    new RecyclerViewOnScrollListener.OnScrollToRequestMoreListener() {
                @Override
                public void onScrollToRequest(int index) {
                    requestCommentsList(mDataList.get(mCurrentPageIndex).note_id, false, false);
                }
            });
            mRvCommentsRecycler.addOnScrollListener(mCommentsRecyclerViewOnScrollListener);
        }

        // An empty server page shows the end marker instead of adding rows. A pull-down replaces
        // the rows and a load-more appends them.
        if (serviceCommentsList.size() > 0) {
            if (isPullDown) {
                mCommentsAdapter.setData(commentsList);
            } else {
                mCommentsAdapter.addData(commentsList);
            }
            mCommentsAdapter.closeLoading();
        } else {
            mCommentsAdapter.showLoadMoreEnd();
        }
        mCommentsRecyclerViewOnScrollListener.setIsLoadingMore(false);
        // Advances after every response, including an empty one.
        mCommentPn++;
    }

    /**
     * Removes from the cached list, which is the list stored in the map, each entry matching a
     * server comment by content and author within 50 seconds. For example, a cache time of 1000
     * and a server time of 1030 differ by 30 and the entry is removed; at 1060 it stays. Walking
     * backward keeps removals from skipping entries.
     */
    private LinkedList<CommentInfo> filterCommentsList(LinkedList<CommentInfo> cacheList, ArrayList<CommentInfo> serviceList) {
        for (int i = serviceList.size() - 1; i >= 0; i--) {
            CommentInfo serviceEntity = serviceList.get(i);
            for (int j = cacheList.size() - 1; j >= 0; j--) {
                CommentInfo cacheEntity = cacheList.get(j);// 服务器的uname和缓存的uname都为null（false） || 有一个不为null（false）
                if (serviceEntity.content.equals(cacheEntity.content) && ((TextUtils.isEmpty(serviceEntity.uname) && TextUtils.isEmpty(cacheEntity.uname)) || serviceEntity.user.uname.equals(cacheEntity.user.uname))) {
                    if (Math.abs(serviceEntity.create_time - cacheEntity.create_time) < 50) {
                        cacheList.remove(cacheEntity);
                    }
                }
            }
        }
        return cacheList;
    }

    /**
     * 上滑、下滑、加载更多
     */
    private boolean requestVideoList(int state) {
        // Returns false without sending when a request is already pending. Each page holds 6
        // videos.
        if (mIsRequest) {
            return false;
        }
        mIsRequest = true;
        mState = state;
        new VideoListV2Request(mPn, 6).sendAsync(new NetResponse.Listener<VideoListV2Model>() {
            @Override
            public void onResponse(NetResponse<VideoListV2Model> response) {
                if (response.isSuccess() && response.result != null) {
                    processResponse(response.result.data.list);
                    mIsRequest = false;
                } else {
                    if (!mActivity.isFinishing()) {
                        BCToast.showCenterToast(BCBaseApplication.instance().getResString(R.string.bc_toast_net_work_error_hint));
                    }
                    // On failure, refresh and initial loads go back to page 0. Load-more keeps
                    // mPn, which advances only on success, so a retry asks for the same page.
                    switch (mState) {
                        case PULL_DEFAULT:
                            setRefreshing(false);
                            mPn = 0;
                            break;
                        case PULL_DOWN:
                            setRefreshing(false);
                            mRecyclerView.setEnabled(true);
                            mPn = 0;
                            break;
                        case PULL_UP:
                            break;
                    }
                    // Releases the load-more guard and footer, and re-enables swipe refresh, for
                    // every failure state.
                    mRecyclerViewOnScrollListener.setIsLoadingMore(false);
                    mRecyclerAdapter.closeLoading();
                    mSwipeRefresh.setEnabled(true);
                    mIsRequest = false;
                }
            }
        });

        // Only refreshes and initial loads show the swipe spinner; load-more relies on the adapter
        // footer.
        if (state != PULL_UP) {
            setRefreshing(true);
        }
        return true;
    }

    /**
     * Drops notes with no source URL or no user name, walking backward so removals do not skip
     * entries. For example, 6 returned with one empty source leaves 5.
     */
    public void processResponse(ArrayList<NoteInfo> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        for (int i = dataList.size() - 1; i >= 0; i--) {
            NoteInfo data = dataList.get(i);
            if (data.source == null || data.source.size() == 0 || TextUtils.isEmpty(data.source.get(0).source) || data.user == null || TextUtils.isEmpty(data.user.uname)) {
                dataList.remove(data);
            }
        }
        if (dataList.size() > 0) {
            // Initial loads and refreshes replace the list; load-more appends to the adapter.
            switch (mState) {
                case PULL_DEFAULT:
                case PULL_DOWN:
                    mDataList = dataList;
                    mRecyclerAdapter.setData(dataList);
                    showContent();
                    mRecyclerViewOnScrollListener.setIsLoadingMore(false);
                    mRecyclerView.setEnabled(true);
                    break;
                case PULL_UP:
                    mRecyclerAdapter.showLoading();
                    mRecyclerAdapter.addData(dataList);
                    mRecyclerAdapter.closeLoading();
                    mRecyclerViewOnScrollListener.setIsLoadingMore(false);
                    break;
            }
            // Advances only when some usable notes remain after filtering.
            mPn++;
        } else {
            processNoLists();
        }
        setRefreshing(false);
        mSwipeRefresh.setEnabled(true);
    }

    private void setRefreshing(boolean refreshing) {
        mSwipeRefresh.setRefreshing(refreshing);
    }

    /**
     * Shows "no more content" except on the first empty result, then sets each state's end view.
     */
    protected void processNoLists() {
        if (!mActivity.isFinishing()) {
            if (!mFirstRequestList) {
                BCToast.showRefreshToast(BCBaseApplication.instance().getResString(R.string.bc_base_no_more_content));
            } else {
                mFirstRequestList = false;
            }
        }
        switch (mState) {
            case PULL_DEFAULT:
                mRecyclerAdapter.showLoading();
                mRecyclerAdapter.showLoadMoreEnd();
                break;
            case PULL_UP:
                mRecyclerViewOnScrollListener.setIsLoadingMore(false);
                mRecyclerAdapter.closeLoading();
                mRecyclerAdapter.showLoading();
                mRecyclerAdapter.showLoadMoreEnd();
                break;
            case PULL_DOWN:
                mRecyclerViewOnScrollListener.setIsLoadingMore(false);
                // An empty refresh falls back to the single note and cancels any drag still in
                // progress.
                mDataList.clear();
                mDataList.add(mSingleEntity);
                mRecyclerAdapter.setData(mDataList);
                mRecyclerAdapter.notifyDataSetChanged();
                forceStopRecyclerViewScroll(mRecyclerView);
                break;
        }
    }

    // 强制停止recyclerView滚动
    public void forceStopRecyclerViewScroll(RecyclerView recyclerView) {
        // Sends a synthetic ACTION_CANCEL at the current time, which ends the RecyclerView's
        // current touch gesture.
        MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        recyclerView.dispatchTouchEvent(cancelEvent);
    }

    protected void processError() {
        showError();
    }

    /**
     * Shows the loading view, then on success adds the note, reports a scan and requests the first
     * video page as PULL_UP, so further videos are appended after it.
     */
    public void getSingleEntity() {
        showLoading();
        new NoteViewV3Request(mId).sendAsync(new NetResponse.Listener<NoteViewV3Model>() {
            @Override
            public void onResponse(NetResponse<NoteViewV3Model> response) {
                if (response.isSuccess() && response.result != null) {
                    NoteInfo noteInfo = response.result.data.info;
                    if (noteInfo == null) {
                        showEmpty(BCUIDelegate.EMPTY, null);
                    } else {
                        mSingleEntity = noteInfo;
                        mDataList.add(mSingleEntity);
                        mRecyclerAdapter.setData(mDataList);
                        showContent();
                        PVAddScan(mSingleEntity.note_id);
                        requestVideoList(PULL_UP);
                    }
                } else {
                    if (!mActivity.isFinishing()) {
                        BCToast.showCenterToast(BCUtils.getApp().getString(R.string.bc_toast_net_work_error_hint));
                    }
                    showError();
                }
            }
        });
    }

    @Override
    protected boolean showBackWhenEmpty() {
        return true;
    }

    /**
     * Reports a view of the note; the response is not handled.
     */
    private void PVAddScan(String note_id) {
        new AddScanV1Request(note_id).sendAsync();
    }

    public void setOnVideoChangedListener(OnVideoChangedListener l) {
        this.mOnVideoChangedListener = l;
    }

    /**
     * Notified on every page selection with the new position.
     */
    public interface OnVideoChangedListener {
        void onVideoChanged(int position, boolean isNextBottom);
    }

    /**
     * Keeps only a weak reference and takes no action on focus changes.
     */
    private static class OnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        private WeakReference<VideoDetailFragment> reference;

        private OnAudioFocusChangeListener(VideoDetailFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    }

    /**
     * The value from the scroll listener is passed on as the request state.
     */
    @Override
    public void onScrollToRequest(int index) {
        requestVideoList(index);
    }

    /**
     * Static with a weak reference, so queued delayed messages do not keep the fragment alive.
     * Messages that arrive after it is collected are ignored.
     */
    private static class VideoDetailHandler extends Handler {
        private WeakReference<VideoDetailFragment> reference;

        private VideoDetailHandler(VideoDetailFragment fragment) {
            reference = new WeakReference<VideoDetailFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoDetailFragment fragment = reference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MSG_HIDE_INPUT_LAYOUT_AFTER_ADD_COMMENT_FLAG:
                        fragment.hideInputLayout();
                        break;
                    case MSG_REQUEST_COMMENTS_FLAG:
                        String noteId = (String) msg.obj;
                        fragment.requestCommentsList(noteId, false, true);
                        break;
                    case MSG_RESET_ADD_COMMENT_FLAG:
                        fragment.mAddComment = false;
                        break;
                    case MSG_KEYBOARD_ACTION_FLAG:
                        fragment.mCantStopVideo = false;
                        break;
                    case MSG_CHECK_VIDEO_SURFACE_PREPARE_STATE_FLAG:
                        // Polls every 100 ms until the surface is ready. Then it plays, unless off
                        // WiFi without permission, in which case the dialog is shown and polling
                        // stops.
                        if (fragment.mSurfacePrepared) {
                            if ((!fragment.mAllowMobileNetwork && fragment.notInWifi())) {
                                break;
                            }
                            fragment.playVideo();
                        } else {
                            fragment.mHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_SURFACE_PREPARE_STATE_FLAG, 100);
                        }
                        break;
                    case MSG_RESUME_VIDEO_FLAG:
                        fragment.resumeVideo();
                        break;
                }
            }
        }
    }

    /**
     * Inner class so it can reach the panels. It shows views at the start of a show animation and
     * hides or cleans them at the end of a hide animation.
     */
    private class AnimationListener extends AnimatorListenerAdapter {
        boolean isShow;
        int type;

        private AnimationListener(boolean isShow, int type) {
            this.isShow = isShow;
            this.type = type;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // While the comment list slides, its input hint stays invisible. On show it reappears
            // at the end; on hide the list is cleared and set to GONE.
            if (type == VIEW_TYPE_COMMENTS_LIST) {
                if (isShow) {
                    mRlCommentLayout.setVisibility(View.VISIBLE);
                    mTvCommentsTextInCommentLayout.setVisibility(View.INVISIBLE);
                } else {
                    mTvCommentsTextInCommentLayout.setVisibility(View.INVISIBLE);
                }
            } else if (type == VIEW_TYPE_COMMENT_INPUT) {
                if (isShow) {
                    mRlCommentInputLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (type == VIEW_TYPE_COMMENTS_LIST) {
                if (isShow) {
                    mTvCommentsTextInCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    cleanCommentsAdapter();
                    mRlCommentLayout.setVisibility(View.GONE);
                }
            } else if (type == VIEW_TYPE_COMMENT_INPUT) {
                if (!isShow) {
                    mRlCommentInputLayout.setVisibility(View.GONE);
                }
            }
            // Runs after every animation, because the comment list's visibility decides whether
            // paging and refresh are enabled.
            checkRecyclerEnableState();
        }
    }
}
