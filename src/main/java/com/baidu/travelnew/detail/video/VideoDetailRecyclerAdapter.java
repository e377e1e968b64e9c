/*
 * Binds a vertically paged list of video notes to a RecyclerView, where each normal row is a
 * full-screen player with author info, like, comment, share and location controls, and one shared
 * placeholder row sits at the end of the list. Paging uses the placeholder: showLoading appends
 * it, addData inserts the next page in front of it, and then closeLoading removes it or
 * showLoadMoreEnd turns it into an end-of-list row. Row controls call back into the owning
 * fragment to open the comment list, raise the keyboard, set the share flag and read the current
 * page index. A like goes through an async request; its response drives the Lottie animation and
 * posts a LikeChangedEvent on the default EventBus. Taps on the video cover are counted over a
 * short delay, so one tap toggles playback and two taps send a like.
 */
package com.baidu.travelnew.detail.video;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.net.NetResponse;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.event.LikeChangedEvent;
import com.baidu.travelnew.businesscomponent.gen.model.InteractV1Model;
import com.baidu.travelnew.businesscomponent.gen.model.NoteInfo;
import com.baidu.travelnew.businesscomponent.gen.model.UserExt;
import com.baidu.travelnew.businesscomponent.gen.request.InteractV1Request;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.uicomponent.FollowView;
import com.baidu.travelnew.businesscomponent.utils.BCDateUtil;
import com.baidu.travelnew.businesscomponent.utils.BCKeyboardUtil;
import com.baidu.travelnew.businesscomponent.utils.BCLikeNumUtil;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.utils.BCStringUtil;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.businesscomponent.video.BCVideoData;
import com.baidu.travelnew.businesscomponent.video.BCVideoPlayerView;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCShareDialog;
import com.baidu.travelnew.businesscomponent.widget.imageview.BCCircleImageView;
import com.baidu.travelnew.businesscomponent.widget.progress.BCCircleProgressView;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.corecomponent.utils.CCGsonUtil;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;
import com.baidu.travelnew.detail.poi.PoiDetailActivity;
import com.baidu.travelnew.mine.entity.UserInfoEntity;
import com.baidu.travelnew.mine.personal.PersonalCenterActivity;
import com.baidu.travelnew.webview.CommonWebViewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频详情页adapter
 */
public class VideoDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    /**
     * View type codes. They are compared against NoteInfo.adapterType, and getItemViewType treats
     * any other adapterType value as TYPE_NORMAL.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_LOADING = 2;
    private static final int TYPE_LOADING_END = 3;
    /**
     * Both ratios are height divided by width. changeVideoViewSize compares FULL_SCREEN_RATE with
     * exact float equality, so a 1080x2160 screen (2160 / 1080 = 2.0) matches it, while 1080x2248
     * does not.
     */
    private static final float NORAML_SCREEN_RATE = 1.77f;
    private static final float FULL_SCREEN_RATE = 2f;
    /**
     * Values of NoteInfo.self_like. A row counts as liked only when self_like equals STATE_LIKE.
     */
    public static final int STATE_UN_LIKE = 0;
    private static final int STATE_LIKE = 1;

    private VideoDetailActivity mActivity;
    /**
     * Backing list for every row, the placeholder included. setData swaps in the caller's list
     * object itself, so later inserts and removals here change that same list.
     */
    private ArrayList<NoteInfo> mDataList = new ArrayList<>();
    private boolean mIsLoading = false;
    /**
     * The single placeholder instance for both the loading row and the end row. It is found again
     * through indexOf and contains, and its adapterType switches between TYPE_LOADING and
     * TYPE_LOADING_END.
     */
    private NoteInfo mLoadingEntity;

    /**
     * Set by like() just before the request is sent: true for a like, false for an unlike.
     * processLikeResponse reads it when the server answers with a nonzero repeat. It is a single
     * field for the whole adapter, so it reflects whichever like() call ran last.
     */
    private boolean mLikeRequest;

    private static final String NOTE_ID = "note_id";
    private static final String BEHAVIOR_TYPE = "behavior_type";
    /**
     * Behaviour codes passed to InteractV1Request: like when the note is not yet liked, unlike
     * when it is.
     */
    private static final int BEHAVIOR_TYPE_LIKE = 1;
    private static final int BEHAVIOR_TYPE_UNLIKE = 2;

    /**
     * Values of NoteInfo.status. When a note has either status, share and like stop with a
     * centered toast instead of acting.
     */
    private static final int CHECK_STATE_CHECK_PENDING = 1;
    private static final int CHECK_STATE_DELETE = 2;
    /**
     * Parsed once from the stored user JSON in the constructor and left null when nothing is
     * stored. onBindViewHolder uses it to hide the follow button on the logged-in user's own
     * notes.
     */
    private UserInfoEntity mUserInfo;

    private VideoDetailFragment mFragment;

    /**
     * Creates the placeholder row up front as a loading row, so later paging calls always have the
     * same object to look up.
     */
    public VideoDetailRecyclerAdapter(VideoDetailActivity activity,
            VideoDetailFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        mLoadingEntity = new NoteInfo();
        mLoadingEntity.adapterType = TYPE_LOADING;
        if (!TextUtils.isEmpty(BCSPUtils.getInstance().getUserInfo())) {
            mUserInfo = CCGsonUtil.fromJson(BCSPUtils.getInstance().getUserInfo(), UserInfoEntity.class);
        }
    }

    /**
     * Full refresh. The placeholder is not added here, so showLoading must be called before
     * addData can insert anything.
     */
    public void setData(ArrayList<NoteInfo> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Inserts a page just before the placeholder, so the placeholder stays last. Example: [a, b,
     * L] plus [c, d] gives position 2, list [a, b, c, d, L] and notifyItemRangeInserted(2, 2);
     * closeLoading then removes L at index 4. If the placeholder is absent, the page is dropped.
     */
    public void addData(ArrayList<NoteInfo> dataList) {
        int position = mDataList.indexOf(mLoadingEntity);
        if (position < 0) {
            return;
        }
        mDataList.addAll(position, dataList);
        notifyItemRangeInserted(position, dataList.size());
        closeLoading();
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads adapterType from the row and returns 1, 2 or 3; any other value is shown as a
        // normal video row.
        return mDataList.get(position).adapterType == TYPE_NORMAL ? TYPE_NORMAL
                : mDataList.get(position).adapterType == TYPE_LOADING ? TYPE_LOADING
                        : mDataList.get(position).adapterType == TYPE_LOADING_END ? TYPE_LOADING_END
                                : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        RecyclerView.ViewHolder recyclerHolder;
        View view;
        // getItemViewType returns only these three types, so the default branch is not reached
        // through it. The loading row and the end row inflate the same card layout and differ only
        // in the text set at bind time.
        switch (viewType) {
            case TYPE_NORMAL:
                view = inflater.inflate(R.layout.layout_video_detail_item, parent, false);
                recyclerHolder = new VideoDetailRecyclerAdapter.VideoDetailNormalHolder(view);
                break;
            case TYPE_LOADING:
                view = inflater.inflate(R.layout.layout_common_loading_card, parent, false);
                recyclerHolder = new VideoDetailRecyclerAdapter.VideoDetailLoadingHolder(view);
                break;
            case TYPE_LOADING_END:
                view = inflater.inflate(R.layout.layout_common_loading_card, parent, false);
                recyclerHolder = new VideoDetailRecyclerAdapter.VideoDetailLoadingEndHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.layout_common_loading_card, parent, false);
                recyclerHolder = new VideoDetailRecyclerAdapter.VideoDetailLoadingHolder(view);
                break;
        }
        return recyclerHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Normal rows need user, user.ext, user.ext.identify, funInfo and ext.poi to be non-null,
        // because these are dereferenced below without checks.
        final NoteInfo videoEntity = mDataList.get(position);

        if (holder instanceof VideoDetailRecyclerAdapter.VideoDetailNormalHolder) {
            final VideoDetailRecyclerAdapter.VideoDetailNormalHolder viewHolder = (VideoDetailNormalHolder)holder;
            BCImageLoader.instance().loadAvatar(mActivity, viewHolder.mIvAvatar,
                    videoEntity.user.ext.head_photo);

            // Type 0 hides the badge, and types 1 and 2 share one badge. Other values leave the
            // badge exactly as the previous binding of this recycled view left it.
            switch (videoEntity.user.ext.identify.type) {
                case 0:
                    viewHolder.mIvVTag.setVisibility(View.GONE);
                    break;
                case 1:  // 个人
                case 2:
                    viewHolder.mIvVTag.setImageResource(R.drawable.ic_video_v);
                    viewHolder.mIvVTag.setVisibility(View.VISIBLE);
                    break;
                case 3: // 机构
                    viewHolder.mIvVTag.setImageResource(R.drawable.ic_video_v_iinstitutions);
                    viewHolder.mIvVTag.setVisibility(View.VISIBLE);
                    break;
                default:
            }
            // Re-applies the like animation's size and margins on every bind, from the current
            // display density.
            measureLottieViewWH(viewHolder);
            viewHolder.mTvName.setText(videoEntity.user.uname);
            // For identify types 2 and 3 the identify sign replaces the user's own sign, so it
            // takes priority even when the user's sign is empty.
            String sign = videoEntity.user.sign;
            UserExt ext = videoEntity.user.ext;
            if (ext != null && ext.identify != null) {
                int identifyType = ext.identify.type;
                if (identifyType == 2 || identifyType == 3) {
                    sign = ext.identify.sign;
                }
            }
            // The time and play-count line and the sign line are mutually exclusive: time and play
            // count only appear when no sign is chosen.
            if (TextUtils.isEmpty(sign)) {
                viewHolder.mTvTime.setText(BCDateUtil.calculateTime4VideoDetail(videoEntity.create_time));
                viewHolder.mTvPlayNum.setText(BCLikeNumUtil.format(videoEntity.pv) + "次播放");
                viewHolder.mUserBottomGroup.setVisibility(View.VISIBLE);
                viewHolder.mSignText.setVisibility(View.GONE);
            } else {
                viewHolder.mUserBottomGroup.setVisibility(View.GONE);
                viewHolder.mSignText.setText(sign);
                viewHolder.mSignText.setVisibility(View.VISIBLE);
            }
            // The follow button is shown only when the note is not flagged is_self and, for a
            // logged-in user, its encodeUid differs from the stored uId. With no stored user info,
            // only is_self decides.
            if (videoEntity.is_self != 1 && (mUserInfo == null || !videoEntity.user.encodeUid.equals(mUserInfo.uId))) {
                viewHolder.mTvFollow.setVisibility(View.VISIBLE);
                viewHolder.mTvFollow.setData(String.valueOf(videoEntity.user.encodeUid), videoEntity.relation_r,
                        FollowView.MODE_TWO, FollowView.FROM_VIDEO_DETAIL);
            } else {
                viewHolder.mTvFollow.setVisibility(View.GONE);
            }
            // The static like icon comes from self_like as it is at bind time; processLikeResponse
            // and the animation listener update it later.
            viewHolder.mIvLikeIv.setImageResource(videoEntity.self_like == STATE_UN_LIKE ?
                    R.drawable.ic_video_like : R.drawable.ic_video_like_pressed);
            viewHolder.mTvLikeNum.setText(BCLikeNumUtil.format(videoEntity.be_liked));
            viewHolder.mTvCommentNum.setText(BCLikeNumUtil.format(videoEntity.comment));
            // is_excellent controls the badge: 0 hides it and any other value shows it.
            viewHolder.mIvVestSelect.setVisibility(videoEntity.is_excellent == 0 ? View.GONE
                    : View.VISIBLE);

            // The activity tag wraps the title in '#' marks, e.g. a title "旅行" is shown as "#旅行#".
            if (TextUtils.isEmpty(videoEntity.funInfo.title)) {
                viewHolder.mTvActivityTag.setVisibility(View.GONE);
            } else {
                viewHolder.mTvActivityTag.setText("#" + videoEntity.funInfo.title + "#");
                viewHolder.mTvActivityTag.setVisibility(View.VISIBLE);
            }
            /*
            * 地点优先级：ext中poi > location
            * 城市和poi都有      显示：北京·国家大剧院
            * 城市无但poi有      显示：国家大剧院
            * 城市有但poi无      显示：北京
            * 城市和poi都无      显示：location
            * */
            StringBuilder sb = new StringBuilder();
            // Builds the place text. With city "北京" and name "国家大剧院" the result is "北京·国家大剧院".
            // videoEntity.location is used only when neither poi field added anything.
            if (!TextUtils.isEmpty(videoEntity.ext.poi.city)) {
                sb.append(videoEntity.ext.poi.city);
                sb.append("·");
            }
            if (!TextUtils.isEmpty(videoEntity.ext.poi.name)) {
                sb.append(videoEntity.ext.poi.name);
            }
            if (TextUtils.isEmpty(sb.toString()) && !TextUtils.isEmpty(videoEntity.location)) {
                sb.append(videoEntity.location);
            }
            // The whole poi line is hidden when no place text was built, which also means its
            // click listener cannot fire.
            if (TextUtils.isEmpty(sb.toString())) {
                viewHolder.mLlPoi.setVisibility(View.GONE);
            } else {
                viewHolder.mTvLocation.setText(sb.toString());
                viewHolder.mLlPoi.setVisibility(View.VISIBLE);
            }
            // Content wins over title; the text view is hidden only when both are empty.
            if (TextUtils.isEmpty(videoEntity.content) && TextUtils.isEmpty(videoEntity.title)) {
                viewHolder.mTvVideoContent.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(videoEntity.content)) {
                    viewHolder.mTvVideoContent.setText(videoEntity.content);
                } else {
                    viewHolder.mTvVideoContent.setText(videoEntity.title);
                }
                viewHolder.mTvVideoContent.setVisibility(View.VISIBLE);
            }

            // Screen size is the default video size, so a note without a source keeps full-screen
            // dimensions, and changeVideoViewSize then leaves it unchanged because the two ratios
            // are equal.
            float screenWidth = CCScreenUtil.getScreenWidth(mActivity);
            float screenHeight = CCScreenUtil.getScreenHeight(mActivity);
            BCVideoData videoData = new BCVideoData();
            float width = screenWidth;
            float height = screenHeight;
            // Only the first source entry is used for dimensions, cover and video URL.
            if (videoEntity.source != null && videoEntity.source.size() != 0) {
                width = videoEntity.source.get(0).ext.width;
                height = videoEntity.source.get(0).ext.height;
                videoData.mThumbUrl = videoEntity.source.get(0).ext.cover;
                videoData.mVideoUrl = videoEntity.source.get(0).source;
            } else {
                videoData.mThumbUrl = "";
                videoData.mVideoUrl = "";
            }

            // Recycled holders may carry the size and top margin set for an earlier video.
            // Resetting both to full screen with no margin first matters because
            // changeVideoViewSize only writes new values when the video is relatively shorter than
            // the screen.
            viewHolder.mVideoView.setVideoSize((int)screenWidth, (int)screenHeight);
            RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) viewHolder.mVideoView.getLayoutParams();

            relativeLayout.setMargins(0, 0, 0, 0);
            changeVideoViewSize(width, height, viewHolder);

            viewHolder.mVideoView.setData(videoData);
            viewHolder.mVideoView.setOperationButton(false);

            // A new listener is set on every bind and captures this bind's holder and position.
            viewHolder.mVideoView.setOnProgressUpdateListener(
                    new BCVideoPlayerView.OnProgressUpdateListener() {
                        @Override
                        public void onProgressUpdate(long currentTime, long totalTime) {

                            // Scales playback time into the bar's range. Example: max 100,
                            // currentTime 30000, totalTime 120000 gives 100 * 30000 / 120000 = 25.
                            // A zero total gives 0, which avoids dividing by zero before the
                            // duration is known.
                            int progress = (int) (totalTime == 0 ? 0 : viewHolder.mPbVideo.getMax() * currentTime
                                    / totalTime);

                            viewHolder.mPbVideo.setProgress(progress);

                            if (viewHolder.mVideoView.getCurrentState()
                                    == BCVideoPlayerView.PlayerState.PLAYING) {
                                // Hides the pause icon once playback reports PLAYING. This covers
                                // resumes that did not go through the tap handler.
                                if (viewHolder.mIvPauseState.isShown()) {
                                    viewHolder.mIvPauseState.setVisibility(View.GONE);
                                }
                            }

                            // Playback is stopped from inside progress updates when the activity
                            // is finishing, or when the fragment's current page is no longer the
                            // position this row was bound at, so a row scrolled off screen stops
                            // at its next update.
                            if (mActivity.isFinishing()) {
                                viewHolder.mVideoView.stop();
                            }

                            if (mFragment.mCurrentPageIndex != position) {
                                viewHolder.mVideoView.stop();
                            }
                        }
                    });

            // Each bind creates a new listener, so its changedVideoSize flag starts false. The
            // first size reported by the player re-runs the sizing with the real video dimensions,
            // and later reports are ignored.
            viewHolder.mVideoView.setOnVideoSizeChangedListener(
                    new BCVideoPlayerView.OnVideoSizeChangedListener() {
                        private boolean changedVideoSize;

                        @Override
                        public void onVideoSizeChanged(int width, int height) {
                            if (!changedVideoSize) {
                                changeVideoViewSize(width, height, viewHolder);
                                changedVideoSize = true;
                            }
                        }
                    });

            // Restores the pause icon from the player's own state, because a recycled holder can
            // be bound while its player is paused.
            if (viewHolder.mVideoView.getCurrentState() == BCVideoPlayerView.PlayerState.PAUSED) {
                viewHolder.mIvPauseState.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIvPauseState.setVisibility(View.GONE);
            }

            viewHolder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalCenterActivity.startActivity(mActivity, videoEntity.user.uid);
                }
            });

            // The activity tag only gets a click listener when both a title and an fid exist. The
            // fid is appended to the activity page prefix and opened in the common web view.
            if (videoEntity.funInfo != null &&
                    !TextUtils.isEmpty(videoEntity.funInfo.title) && !TextUtils.isEmpty(videoEntity.funInfo.fid)) {
                viewHolder.mTvActivityTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String webViewUrl = BCHttpParamter.ACTIVITY_FUN + videoEntity.funInfo.fid;
                        CommonWebViewActivity.startActivity(mActivity, webViewUrl, false, null);
                    }
                });
            }

            // A like-button click passes true, which lets an already liked note be unliked; a
            // double tap on the cover passes false and can only like.
            viewHolder.mRlLikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    like(mActivity,viewHolder, videoEntity, true);
                }
            });

            // Both share entry points open the same dialog and differ only in the share type
            // passed to the dialog builder.
            viewHolder.mRlShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(mActivity, videoEntity, BCShareDialog.SHARE_DETAILS_RIGHT_BOTTOM);
                }
            });

            viewHolder.mRlMenuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(mActivity, videoEntity, BCShareDialog.SHARE_DETAILS_RIGHT_TOP);
                }
            });

            // Opens this note's comment list through the fragment.
            viewHolder.mRlCommentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Statistics.onVideoDetailCommentsListClick();
                    mFragment.requestCommentsList(videoEntity.note_id, true, true);
                }
            });

            // A logged-out user is sent to login instead of getting the keyboard.
            viewHolder.mTvCommentsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Statistics.onVideoDetailInputCommentClick();
                    if (LoginManager.instance().isLogin()) {
                        mFragment.wakeUpKeyboard();
                    } else {
                        LoginManager.instance().login(mActivity);
                    }
                }
            });

            viewHolder.mLlPoi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the poi page only when a poi id exists. The visible line can also come
                    // from city text or location alone, and then the tap does nothing.
                    if (videoEntity.ext != null && videoEntity.ext.poi != null && !TextUtils.isEmpty(videoEntity.ext.poi.poi_id)) {
                        PoiDetailActivity.startActivity(mActivity,videoEntity.ext.poi.poi_id);
                    }
                }
            });
            //解决 videoview onTouchEvent 被拦截
            viewHolder.mRlCover.setOnTouchListener(new VideoOnTouchListener(mActivity, viewHolder,videoEntity));

        } else if (holder instanceof VideoDetailRecyclerAdapter.VideoDetailLoadingHolder) {
            // The loading row shows only text: the progress view is hidden and the loading string
            // is set.
            VideoDetailLoadingHolder loadingHolder = (VideoDetailLoadingHolder)holder;
            loadingHolder.mProgress.setVisibility(View.GONE);
            loadingHolder.mText.setTextColor(mActivity.getResources().getColor(R.color.common_gray_666666));
            loadingHolder.mText.setText(mActivity.getText(R.string.bc_loading_text));
        } else if (holder instanceof VideoDetailRecyclerAdapter.VideoDetailLoadingEndHolder) {
            // Same card as the loading row, but with the no-more-content text. It appears after
            // showLoadMoreEnd retypes the placeholder.
            VideoDetailLoadingEndHolder loadingEndHolder = (VideoDetailLoadingEndHolder)holder;
            loadingEndHolder.mProgress.setVisibility(View.GONE);
            loadingEndHolder.mText.setTextColor(mActivity.getResources().getColor(R.color.common_gray_666666));
            loadingEndHolder.mText.setText(mActivity.getText(R.string.bc_no_more_content_text));
        }
    }

    /**
     * Sizes and offsets the Lottie view in pixels from density. Example at density 3: bottomMargin
     * is (int)(11 - 20.8 + 0.5) = (int)(-9.3) = -9, width is 160, height is 160 * 224 / 160 = 224,
     * and leftMargin is -(int)((160 - 120) / 2 - 0.5) = -19.
     */
    private void measureLottieViewWH(VideoDetailNormalHolder viewHolder) {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        float density = dm.density;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.mIvLikeAnimation.getLayoutParams();
        layoutParams.bottomMargin = (int)(11f * density / 3 - 20.8f * density / 3 + 0.5f);
        layoutParams.width = (int) (160f * density / 3);
        layoutParams.height = (int) (layoutParams.width * 224f / 160f);
        layoutParams.leftMargin = -(int)((layoutParams.width - 40f * density) / 2 - 0.5f);
        viewHolder.mIvLikeAnimation.setLayoutParams(layoutParams);
    }

    /**
     * Resizes only when the video is relatively shorter than the screen (smaller height/width).
     * Otherwise the full-screen size and zero margin set by the caller stay in place.
     */
    private void changeVideoViewSize(float width, float height, VideoDetailRecyclerAdapter.VideoDetailNormalHolder viewHolder) {
        float videoHeightRate = height / width;

        float screenWidth = CCScreenUtil.getScreenWidth(mActivity);
        float screenHeight = CCScreenUtil.getScreenHeight(mActivity);
        float screenHeightRate =  screenHeight / screenWidth;

        if (videoHeightRate < screenHeightRate) {
            // The branch applies only on an exactly 2:1 screen with a video taller than 1.77.
            // Example: a 1080x1920 video on a 1080x2160 screen at density 3 gets height 2160 - 153
            // = 2007 and width 1080 / 1920 * 2007 = 1128. No margin is set here, so the margin
            // from the caller remains.
            if (screenHeightRate == FULL_SCREEN_RATE && videoHeightRate > NORAML_SCREEN_RATE) {
                float newHeight = screenHeight - CCSizeUtil.dp2px(mActivity, 51);
                float newWidth = width / height * newHeight;

                viewHolder.mVideoView.setVideoSize((int) newWidth, (int) newHeight);
            } else {
                // Fits the video to the screen width and centres it vertically. Example: a
                // 1920x1080 video on a 1080x1920 screen gets height 607.5, size 1080x607 and a top
                // margin of (1920 - 607.5) / 2 = 656.
                float newHeight = height / width * screenWidth;
                viewHolder.mVideoView.setVideoSize((int) screenWidth, (int) newHeight);
                RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) viewHolder.mVideoView.getLayoutParams();

                relativeLayout.setMargins(0, (int) ((screenHeight - newHeight) / 2), 0, 0);
            }
        }
    }

    /**
     * Required by the implemented interface. Row clicks are handled by the per-view listeners set
     * in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 显示分享dialog
     * shareType 2 分享，3 浮层
     */
    private void share(Context context,NoteInfo videoEntity, String shareType) {
        // A tap while the keyboard or the comment list is open only closes it and does not share.
        if (checkCommentAndKeyboardLayoutState()) {
            return;
        }

        if (videoEntity.status == CHECK_STATE_CHECK_PENDING) {
            BCToast.showCenterToast(mActivity.getString(R.string.post_check_pending));
        } else if (videoEntity.status == CHECK_STATE_DELETE) {
            BCToast.showCenterToast(mActivity.getString(R.string.post_check_delete));
        } else {
            Statistics.onVideoDetailShareClick();
            // The fragment's mToShare flag is set before the dialog opens. The dialog text is the
            // content, or the title when content is empty; the cover is the first source's cover,
            // or an empty string when there is no source.
            mFragment.mToShare = true;
            BCShareDialog shareDialog = new BCShareDialog(context,
                    BCHttpParamter.NOTE_VIEW_SHARE + videoEntity.note_id,
                    videoEntity.note_id, TextUtils.isEmpty(videoEntity.content) ? videoEntity.title : videoEntity.content, "",
                    (videoEntity.source != null && videoEntity.source.size() != 0)
                            ? videoEntity.source.get(0).ext.cover : "", videoEntity.user.uname,
                    BCStringUtil.getSharePoiStr(videoEntity), BCShareDialog.FEED_TYPE_VIDEO,
                    BCShareDialog.SOURCE_DETAIL);
            shareDialog.builder(shareType).show();
        }
    }

    /**
     * 点赞
     */
    private void like(Context context, final VideoDetailNormalHolder viewHolder, final NoteInfo videoEntity, boolean isLikeBtnClick) {

        // Order of checks: login first (a non-Activity context just returns), then the pending and
        // deleted statuses, each ending with a toast.
        if (!LoginManager.instance().isLogin()) {
            if (context instanceof Activity) {
                LoginManager.instance().login((Activity) context);
            }
            return;
        }  else if (videoEntity.status == CHECK_STATE_CHECK_PENDING) {
            BCToast.showCenterToast(mActivity.getString(R.string.post_check_pending));
            return;
        } else if (videoEntity.status == CHECK_STATE_DELETE) {
            BCToast.showCenterToast(mActivity.getString(R.string.post_check_delete));
            return;
        }

        int behaviorType;
        // An already liked note sends an unlike only from the like button. A double tap
        // (isLikeBtnClick false) returns here without a request, but still sets mLikeRequest to
        // false.
        if (videoEntity.self_like == STATE_LIKE) {
            mLikeRequest = false;
            if (!isLikeBtnClick) {
                return;
            }
            behaviorType = BEHAVIOR_TYPE_UNLIKE;
        } else {
            mLikeRequest = true;
            behaviorType = BEHAVIOR_TYPE_LIKE;
            // Only likes are counted in statistics, and this happens before the request result is
            // known.
            Statistics.onVideoDetailLikeClick();
        }

        // The request carries the note id, the logged-in uid and the behaviour code. self_like is
        // not changed before sending.
        InteractV1Request request = new InteractV1Request(videoEntity.note_id,
                LoginManager.instance().getUid(), behaviorType);

        request.sendAsync(new NetResponse.Listener<InteractV1Model>() {
            @Override
            public void onResponse(NetResponse<InteractV1Model> response) {
                // Only a successful response with a result reaches processLikeResponse, which
                // reads model.data.repeat. Any other response shows a network error toast, skipped
                // if the activity is finishing.
                if (response.isSuccess() && response.result != null) {
                    InteractV1Model model = response.result;
                    processLikeResponse(viewHolder, videoEntity, model.data.repeat);
                } else {
                    if (!mActivity.isFinishing()) {
                        BCToast.showCenterToast(BCUtils.getApp().getString(R.string.bc_toast_net_work_error_hint));
                    }
                }
            }
        });
    }

    private void processLikeResponse(final VideoDetailNormalHolder viewHolder, final NoteInfo videoEntity, int repeat) {

        // repeat 0: the action was applied. A note that was unliked plays the like animation; one
        // that was liked goes back to the static icon. The event's flag is computed from self_like
        // before any change, so true means the note is now liked.
        if (repeat == 0) {
            if (videoEntity.self_like == STATE_UN_LIKE) {
                showLikeAnim(viewHolder, videoEntity);
            } else {
                viewHolder.mIvLikeIv.setVisibility(View.VISIBLE);
                viewHolder.mIvLikeAnimation.setVisibility(View.GONE);
            }

            LikeChangedEvent event = new LikeChangedEvent(videoEntity.note_id, videoEntity.self_like == STATE_UN_LIKE);
            EventBus.getDefault().post(event);
        } else {
            // Nonzero repeat: if the last request was a like, the note is marked liked locally and
            // animated, without posting an event.
            if (mLikeRequest) {
                videoEntity.self_like = STATE_LIKE;
                showLikeAnim(viewHolder, videoEntity);
            }
        }
    }

    private void showLikeAnim(final VideoDetailNormalHolder viewHolder, final NoteInfo videoEntity) {
        // The static icon is made invisible rather than gone while the animation plays in its
        // place.
        viewHolder.mIvLikeIv.setVisibility(View.INVISIBLE);
        viewHolder.mIvLikeAnimation.setVisibility(View.VISIBLE);
        // Stops any running playback before a new animation is loaded, so repeated likes restart
        // it from the beginning.
        viewHolder.mIvLikeAnimation.cancelAnimation();
        if (viewHolder.mIvLikeAnimation.isAnimating()) {
            viewHolder.mIvLikeAnimation.clearAnimation();
        }
        viewHolder.mIvLikeAnimation.setAnimation("lottie/likenotedetail.json");
        viewHolder.mIvLikeAnimation.setImageAssetsFolder("lottie");

        // Both the end and the cancel callbacks swap back to the static icon, picked from
        // self_like at that moment, so an interrupted animation still leaves a visible icon.
        viewHolder.mIvLikeAnimation.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                viewHolder.mIvLikeAnimation.setVisibility(View.GONE);
                viewHolder.mIvLikeIv.setVisibility(View.VISIBLE);
                viewHolder.mIvLikeIv.setImageResource(videoEntity.self_like == STATE_UN_LIKE ?
                        R.drawable.ic_video_like : R.drawable.ic_video_like_pressed);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                viewHolder.mIvLikeAnimation.setVisibility(View.GONE);
                viewHolder.mIvLikeIv.setVisibility(View.VISIBLE);
                viewHolder.mIvLikeIv.setImageResource(videoEntity.self_like == STATE_UN_LIKE ?
                        R.drawable.ic_video_like : R.drawable.ic_video_like_pressed);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        viewHolder.mIvLikeAnimation.playAnimation();
    }

    /**
     * Runs only once per loading cycle while mIsLoading is true. If the placeholder is already in
     * the list, for example as the end row, only its type is reset, and no item change is
     * notified.
     */
    public void showLoading() {

        if (!mIsLoading) {
            mIsLoading = true;
            if (!mDataList.contains(mLoadingEntity)) {
                mLoadingEntity.adapterType = TYPE_LOADING;
                mDataList.add(mLoadingEntity);
                notifyItemInserted(mDataList.size() - 1);
            }
        }
    }

    /**
     * Removes the placeholder and notifies the removal only when it is found at a positive index.
     * mIsLoading is cleared either way.
     */
    public void closeLoading() {

        if (mIsLoading) {
            mIsLoading = false;
            int index = mDataList.indexOf(mLoadingEntity);
            if (index > 0) {
                mDataList.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Keeps the placeholder in the list and retypes it as the end row. notifyItemChanged makes the
     * RecyclerView rebind it as a TYPE_LOADING_END row.
     */
    public void showLoadMoreEnd() {

        if (mIsLoading) {
            mIsLoading = false;
            mLoadingEntity.adapterType = TYPE_LOADING_END;
            int index = mDataList.indexOf(mLoadingEntity);
            if (index > 0) {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Returns true when it closed something. The open keyboard is checked before the comment list,
     * and the fragment's mTouchListenerHideKeyboard flag is set before the input layout is hidden.
     */
    private boolean checkCommentAndKeyboardLayoutState() {
        boolean needHide = false;
        if (BCKeyboardUtil.isSoftInputVisible(mActivity)) {
            mFragment. mTouchListenerHideKeyboard = true;
            mFragment.hideInputLayout();
            needHide = true;
        } else if (mFragment.mRlCommentLayout.isShown()) {
            mFragment.hideCommentListLayout();
            needHide = true;
        }
        return needHide;
    }

    /**
     * Holds the views of one video row, looked up once by id when the holder is created.
     */
    public class VideoDetailNormalHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRlCover;
        public BCVideoPlayerView mVideoView;
        public BCCircleImageView mIvAvatar;
        public BCCircleImageView mIvVTag;
        public BCNoPaddingTextView mTvName;
        public BCNoPaddingTextView mTvTime;
        public BCNoPaddingTextView mTvPlayNum;
        public FollowView mTvFollow;
        public RelativeLayout mRlMenuBtn;
        public RelativeLayout mRlLikeBtn;
        public ImageView mIvLikeIv;
        public LottieAnimationView mIvLikeAnimation;
        public RelativeLayout mRlCommentBtn;
        public RelativeLayout mRlShareBtn;
        public BCNoPaddingTextView mTvLikeNum;
        public BCNoPaddingTextView mTvCommentNum;

        public BCNoPaddingTextView mTvShare;
        public ImageView mIvVestSelect;
        public BCNoPaddingTextView mTvActivityTag;
        public BCNoPaddingTextView mTvLocation;
        public BCNoPaddingTextView mTvVideoContent;
        public ProgressBar mPbVideo;
        public BCNoPaddingTextView mTvCommentsText;
        public ImageView mIvPauseState;
        public LinearLayout mLlPoi;
        public LinearLayout mUserBottomGroup;
        public BCNoPaddingTextView mSignText;

        public VideoDetailNormalHolder(View itemView) {
            super(itemView);

            mRlCover = (RelativeLayout)itemView.findViewById(R.id.rl_cover);
            mVideoView = (BCVideoPlayerView)itemView.findViewById(R.id.video_player_view);
            mIvAvatar = (BCCircleImageView)itemView.findViewById(R.id.iv_avatar);
            mIvVTag = (BCCircleImageView)itemView.findViewById(R.id.iv_v);
            mTvName = (BCNoPaddingTextView)itemView.findViewById(R.id.tv_name);
            mTvTime = (BCNoPaddingTextView)itemView.findViewById(R.id.tv_time);
            mTvPlayNum = (BCNoPaddingTextView)itemView.findViewById(R.id.tv_play_time);
            mTvFollow = (FollowView) itemView.findViewById(R.id.tv_follow);

            mRlMenuBtn = (RelativeLayout) itemView.findViewById(R.id.rl_menu_btn);
            mRlLikeBtn = (RelativeLayout) itemView.findViewById(R.id.rl_like);
            mIvLikeIv = (ImageView) itemView.findViewById(R.id.iv_like);
            mIvLikeAnimation = (LottieAnimationView) itemView.findViewById(R.id.iv_like_animation);
            mRlCommentBtn = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
            mRlShareBtn = (RelativeLayout) itemView.findViewById(R.id.rl_share);
            mTvLikeNum = (BCNoPaddingTextView) itemView.findViewById(R.id.tv_like_size);
            mTvCommentNum = (BCNoPaddingTextView) itemView.findViewById(R.id.tv_comment_num);

            mTvShare = (BCNoPaddingTextView) itemView.findViewById(R.id.tv_share);
            mIvVestSelect = (ImageView) itemView.findViewById(R.id.iv_best_select);
            mTvActivityTag = (BCNoPaddingTextView) itemView.findViewById(R.id.tv_tag);
            mTvLocation = (BCNoPaddingTextView) itemView.findViewById(R.id.tv_location);
            mTvVideoContent = (BCNoPaddingTextView) itemView.findViewById(R.id.tv_video_content);
            mPbVideo = (ProgressBar) itemView.findViewById(R.id.progress_video_player);
            mTvCommentsText = (BCNoPaddingTextView) itemView.findViewById(R.id.tv_comments);
            mIvPauseState = (ImageView) itemView.findViewById(R.id.iv_pause_state);
            mLlPoi = (LinearLayout) itemView.findViewById(R.id.ll_poi);
            mUserBottomGroup = (LinearLayout) itemView.findViewById(R.id.linear_user_bottom);
            mSignText = (BCNoPaddingTextView) itemView.findViewById(R.id.tv_sign);
        }
    }

    /**
     * Loading row holder. Its layout is the same card used by the end row.
     */
    public class VideoDetailLoadingHolder extends RecyclerView.ViewHolder {
        BCCircleProgressView mProgress;
        BCNoPaddingTextView mText;
        public VideoDetailLoadingHolder(View itemView) {
            super(itemView);

            mProgress = (BCCircleProgressView) itemView.findViewById(R.id.loading_progress);
            mText = (BCNoPaddingTextView) itemView.findViewById(R.id.loading_text);
        }
    }

    /**
     * End-of-list holder, with the same view ids as the loading holder.
     */
    public class VideoDetailLoadingEndHolder extends RecyclerView.ViewHolder {
        BCCircleProgressView mProgress;
        BCNoPaddingTextView mText;
        public VideoDetailLoadingEndHolder(View itemView) {
            super(itemView);

            mProgress = (BCCircleProgressView) itemView.findViewById(R.id.loading_progress);
            mText = (BCNoPaddingTextView) itemView.findViewById(R.id.loading_text);
        }
    }

    /**
     * Turns touches on the cover into single taps, double taps or movement. It holds the row's
     * holder and note from the bind that created it.
     */
    public class VideoOnTouchListener implements View.OnTouchListener {

        private Context context;
        private VideoDetailNormalHolder viewHolder;
        private NoteInfo videoEntity;
        private Handler handler;
        /**
         * 双击屏幕有效时间ms
         */
        private int timeout = 200;

        /**
         * 双击屏幕点击次数
         */
        private int clickCount = 0;

        /**
         * The Handler is bound to the looper of the constructing thread, which here is the bind
         * thread, so delayed tap handling runs there too.
         */
        public VideoOnTouchListener(Context context,VideoDetailNormalHolder viewHolder, NoteInfo videoEntity) {
            this.context = context;
            this.viewHolder = viewHolder;
            this.videoEntity = videoEntity;
            handler = new Handler();
        }

        /**
         * Touch position on down and up, used to tell a tap from a drag.
         */
        float startX = 0;
        float startY = 0;
        float endX = 0;
        float endY = 0;

        /**
         * Returning true consumes every event, so the cover also receives the matching ACTION_UP.
         */
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX();
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE://滑动不处理

                    break;
                case MotionEvent.ACTION_UP:
                    endX = ev.getX();
                    endY = ev.getY();
                    // A tap is an up within 20 px of the down on both axes. Larger movement falls
                    // through to the else branch.
                    if(Math.abs(startX - endX) < 20f && Math.abs(startY- endY) < 20f){//单手点击
                        clickCount++;
                        // Every tap posts its own delayed runnable. The first one to run reads the
                        // count, then clears all pending runnables on this handler and resets the
                        // count. Example: taps 120 ms apart leave count 2 when the first runnable
                        // runs at 200 ms, which gives a like; a third tap in the window gives
                        // count 3, which does nothing.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 键盘或评论列表打开时只负责收起
                                if (checkCommentAndKeyboardLayoutState()) {
                                    return;
                                }

                                // On a single tap, a playing video pauses, a paused one resumes
                                // and an idle one starts; any other state is ignored.
                                if (clickCount == 1) {
                                    //这里实现单击
                                    if (viewHolder.mVideoView.getCurrentState()
                                            == BCVideoPlayerView.PlayerState.PLAYING) {
                                        viewHolder.mVideoView.pause();
                                        viewHolder.mVideoView.hideLoading();
                                        // The pause icon appears 100 ms after pausing, using a
                                        // separate Handler, so clearing this listener's handler
                                        // does not cancel it.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                viewHolder.mIvPauseState.setVisibility(View.VISIBLE);
                                            }
                                        }, 100);
                                    } else if (viewHolder.mVideoView.getCurrentState()
                                            == BCVideoPlayerView.PlayerState.PAUSED) {
                                        viewHolder.mVideoView.resume();
                                        viewHolder.mIvPauseState.setVisibility(View.GONE);
                                    } else if (viewHolder.mVideoView.getCurrentState()
                                            == BCVideoPlayerView.PlayerState.IDLE) {
                                        viewHolder.mVideoView.start();
                                        viewHolder.mIvPauseState.setVisibility(View.GONE);
                                    }

                                } else if (clickCount == 2) {
                                    //这里实现双击
                                    like(context, viewHolder, videoEntity, false);
                                }
                                // Cancels the runnable posted by a second tap, so one gesture is
                                // handled only once.
                                handler.removeCallbacksAndMessages(null);
                                clickCount = 0;
                            }
                        }, timeout);
                    } else {
                        // A drag does not count as a tap; it only closes an open keyboard or
                        // comment list.
                        checkCommentAndKeyboardLayoutState();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
