/*
 * Adapter for the comment list under a video or image note, mixing comment rows with one shared
 * footer entity whose adapterType switches between "loading" and "end". setData replaces the whole
 * list, and showLoading appends the footer. addData inserts a new page just before the footer.
 * closeLoading then removes the footer, or showLoadMoreEnd turns it into an end footer. The end
 * footer reads "no comments" when it is the only row and "no more comments" otherwise. The
 * mIsLoading flag means closeLoading and showLoadMoreEnd act only after a showLoading. Tapping
 * like sends a POST that toggles the like, and the success callback updates the entity's count and
 * icon in place.
 */
package com.baidu.travelnew.detail.video;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.gen.model.CommentInfo;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.utils.BCTimeUtils;
import com.baidu.travelnew.businesscomponent.widget.imageview.BCCircleImageView;
import com.baidu.travelnew.businesscomponent.widget.progress.BCCircleProgressView;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoDetailCommentsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types stored in CommentInfo.adapterType; they decide both the view type and the holder
     * class.
     */
    private static final int TYPE_NORMAL = 0x001;
    private static final int TYPE_LOADING = 0x02;
    private static final int TYPE_LOADING_END = 0x03;
    public static final int NOTE_TYPE_IMAGE = 100;
    public static final int NOTE_TYPE_VIDEO = 101;
    /**
     * Like state as held in CommentInfo.isLove.
     */
    public static final int STATE_UN_LIKE = 0;
    private static final int STATE_LIKE = 1;
    private static final String BEHAVIOR_TYPE = "behavior_type";
    /**
     * Sent as the behavior_type request value to ask for a like or an unlike.
     */
    private static final String BEHAVIOR_TYPE_LIKE = "10";
    private static final String BEHAVIOR_TYPE_UNLIKE = "11";
    private static final String CID = "cid";
    private static final String NOTE_ID = "note_id";
    private Activity mActivity;
    private ArrayList<CommentInfo> mDataList;
    /**
     * The single footer instance, found in the list with indexOf and contains; its adapterType
     * changes between TYPE_LOADING and TYPE_LOADING_END instead of a new entity being created.
     */
    private CommentInfo mLoadingEntity; //加载中footer
    private int mNoteType = NOTE_TYPE_VIDEO;
    /**
     * True from showLoading until closeLoading or showLoadMoreEnd; a second showLoading in between
     * does nothing.
     */
    private boolean mIsLoading = false;

    public VideoDetailCommentsRecyclerAdapter(Activity activity, int noteType) {
        mDataList = new ArrayList<CommentInfo>();
        mActivity = activity;
        mNoteType = noteType;
        mLoadingEntity = new CommentInfo();
        mLoadingEntity.adapterType = TYPE_LOADING;
    }


    /**
     * Keeps the caller's list itself, not a copy, and refreshes everything; a footer in the old
     * list is not carried over.
     */
    public void setData(ArrayList<CommentInfo> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Adds rows only while the footer is present, inserting them before it. With 10 comments and
     * the footer at index 10, adding 5 fills indexes 10 to 14 and moves the footer to 15. Without
     * the footer, the new page is dropped.
     */
    public void addData(ArrayList<CommentInfo> dataList) {
        int loadingPosition = mDataList.indexOf(mLoadingEntity);
        if (loadingPosition >= 0) {
            mDataList.addAll(loadingPosition, dataList);
            notifyItemRangeInserted(loadingPosition, dataList.size());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any adapterType not among the three known values is shown as a normal comment.
        return mDataList.get(position).adapterType == TYPE_NORMAL ? TYPE_NORMAL :
                mDataList.get(position).adapterType == TYPE_LOADING ? TYPE_LOADING :
                        mDataList.get(position).adapterType == TYPE_LOADING_END ? TYPE_LOADING_END :
                                TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        switch (viewType) {
            case TYPE_NORMAL:
                itemView = inflater.inflate(R.layout.layout_video_comments_list_item, viewGroup, false);
                viewHolder = new VideoCommentNormalHolder(itemView);
                break;
            case TYPE_LOADING:
                itemView = inflater.inflate(R.layout.layout_common_loading_card, viewGroup, false);
                viewHolder = new VideoCommentLoadingHolder(itemView);
                break;
            case TYPE_LOADING_END:
                itemView = inflater.inflate(R.layout.layout_common_loading_card, viewGroup, false);
                viewHolder = new VideoCommentLoadingEndHolder(itemView);
                break;
            // Unknown view types get a loading holder.
            default:
                itemView = inflater.inflate(R.layout.layout_common_loading_card, viewGroup, false);
                viewHolder = new VideoCommentLoadingHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommentInfo commentDetailEntity = mDataList.get(position);
        //普通项
        if (holder instanceof VideoCommentNormalHolder) {
            final VideoCommentNormalHolder viewHolder = (VideoCommentNormalHolder) holder;
            // Recycled holders are reset to empty defaults before the new comment's values are
            // bound.
            viewHolder.mIvCommentAvatar.setImageResource(R.drawable.ic_bc_image_loader_default_avatar);
            viewHolder.mTvCommentName.setText("");
            viewHolder.mIvCommentLike.setImageResource(R.drawable.ic_video_comment_like);
            viewHolder.mTvCommentLikeNum.setText("0");
            viewHolder.mTvCommentContent.setText("");
            viewHolder.mTvCommentTime.setText("");
            // Assumes the comment carries a user with a non-null ext section.
            BCImageLoader.instance().loadAvatar(mActivity, viewHolder.mIvCommentAvatar, commentDetailEntity.user.ext.head_photo);
            viewHolder.mTvCommentName.setText(commentDetailEntity.user.uname);
            viewHolder.mIvCommentLike.setImageResource(commentDetailEntity.isLove != STATE_UN_LIKE ?
                                                       R.drawable.ic_video_comment_like_pressed : R.drawable.ic_video_comment_like);
            viewHolder.mTvCommentLikeNum.setText(commentDetailEntity.love + "");
            viewHolder.mTvCommentContent.setText(commentDetailEntity.content);
            // create_time is multiplied as a long to give milliseconds, so a seconds value such as
            // 1500000000 does not overflow int on the way.
            viewHolder.mTvCommentTime.setText(BCTimeUtils.getVideoCommentTimeInterval(commentDetailEntity.create_time * 1000L));
            // A new listener is set on every bind so the click acts on the comment and holder
            // bound at that moment.
            viewHolder.mRlCommentLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    like(mActivity, viewHolder, commentDetailEntity);
                }
            });

        } else if (holder instanceof VideoCommentLoadingHolder) {
            VideoCommentLoadingHolder videoDetailCommentsLoadingHolder = (VideoCommentLoadingHolder) holder;
            // The loading footer hides the progress spinner and shows only the loading text.
            videoDetailCommentsLoadingHolder.mProgress.setVisibility(View.GONE);
            videoDetailCommentsLoadingHolder.mText.setTextColor(mActivity.getResources().getColor(R.color.common_gray_666666));
            videoDetailCommentsLoadingHolder.mText.setText(mActivity.getString(R.string.bc_loading_text));
        } else if (holder instanceof VideoCommentLoadingEndHolder) {
            VideoCommentLoadingEndHolder videoDetailCommentsLoadingEndHolder = (VideoCommentLoadingEndHolder) holder;
            // An end footer that is the only row means the note has no comments at all.
            if(mDataList.size() == 1 && mDataList.get(0).adapterType == TYPE_LOADING_END){
                videoDetailCommentsLoadingEndHolder.mProgress.setVisibility(View.GONE);
                videoDetailCommentsLoadingEndHolder.mText.setTextColor(mActivity.getResources().getColor(R.color.common_gray_666666));
                videoDetailCommentsLoadingEndHolder.mText.setText(mActivity.getString(R.string.bc_no_comment_text));
            }else{
                videoDetailCommentsLoadingEndHolder.mProgress.setVisibility(View.GONE);
                videoDetailCommentsLoadingEndHolder.mText.setTextColor(mActivity.getResources().getColor(R.color.common_gray_666666));
                videoDetailCommentsLoadingEndHolder.mText.setText(mActivity.getString(R.string.bc_no_more_comment_text));
            }
        }
    }

    /**
     * 喜欢，不喜欢改操作
     */
    private void like(Context context, final VideoCommentNormalHolder viewHolder, final CommentInfo commentDetailEntity) {
        // A user who is not logged in gets the login screen (only when the context is an
        // Activity), and no request is sent for this tap.
        if (!LoginManager.instance().isLogin()) {
            if (context instanceof Activity) {
                LoginManager.instance().login((Activity) context);
            }
        } else {
            BCHttpRequest request = new BCHttpRequest();
            request.setUrl(BCHttpParamter.COMMENT_INTERACT);
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put(NOTE_ID, String.valueOf(commentDetailEntity.note_id));
            paramMap.put(CID, String.valueOf(commentDetailEntity.cid));
            // A comment already liked sends an unlike; otherwise a like is sent, and for video
            // notes the like click is also logged.
            if (commentDetailEntity.isLove == STATE_LIKE) {
                paramMap.put(BEHAVIOR_TYPE, String.valueOf(BEHAVIOR_TYPE_UNLIKE));
            } else {
                if (mNoteType == NOTE_TYPE_VIDEO) {
                    Statistics.onVideoDetailCommentLikeClick();
                }
                paramMap.put(BEHAVIOR_TYPE, String.valueOf(BEHAVIOR_TYPE_LIKE));
            }
            request.setParams(paramMap);
            // POST that goes to the network only; onError is empty, so a failed request leaves the
            // row unchanged.
            BCHttpClient.instance().asyncRequest(BCHttpType.POST,
                                                 BCCacheType.ONLY_NETWORK, request, new BCHttpCallback() {
                @Override
                public void onReponse(BCHttpRequest request, BCHttpResponse response) {
                    processLikeResponse(viewHolder, commentDetailEntity);
                }

                @Override
                public void onError(BCHttpRequest request, BCHttpResponse response) {

                }
            }, new BCBaseEntity());
        }
    }

    /**
     * 处理喜欢响应
     */
    private void processLikeResponse(VideoCommentNormalHolder viewHolder, CommentInfo commentDetailEntity) {
        // Flips the state the entity has now: unliked becomes liked with the count plus one, while
        // anything else becomes unliked with the count minus one, never going below 0.
        if (commentDetailEntity.isLove == STATE_UN_LIKE) {
            commentDetailEntity.isLove = STATE_LIKE;
            commentDetailEntity.love++;
            viewHolder.mIvCommentLike.setImageResource(R.drawable.ic_video_comment_like_pressed);
            viewHolder.mTvCommentLikeNum.setText(String.valueOf(commentDetailEntity.love));
        } else {
            commentDetailEntity.isLove = STATE_UN_LIKE;
            if (commentDetailEntity.love > 0) {
                commentDetailEntity.love--;
            }
            viewHolder.mIvCommentLike.setImageResource(R.drawable.ic_video_comment_like);
            viewHolder.mTvCommentLikeNum.setText(String.valueOf(commentDetailEntity.love));
        }
    }

    private class VideoCommentNormalHolder extends RecyclerView.ViewHolder {
        private BCCircleImageView mIvCommentAvatar;
        private BCNoPaddingTextView mTvCommentName;
        private RelativeLayout mRlCommentLike;
        private ImageView mIvCommentLike;
        private BCNoPaddingTextView mTvCommentLikeNum;
        private BCNoPaddingTextView mTvCommentContent;
        private BCNoPaddingTextView mTvCommentTime;

        private VideoCommentNormalHolder(View view) {
            super(view);
            mIvCommentAvatar = (BCCircleImageView) view.findViewById(R.id.iv_comment_avatar);
            mTvCommentName = (BCNoPaddingTextView) view.findViewById(R.id.tv_comment_name);
            mRlCommentLike = (RelativeLayout) view.findViewById(R.id.rl_comment_like);
            mIvCommentLike = (ImageView) view.findViewById(R.id.iv_comment_like);
            mTvCommentLikeNum = (BCNoPaddingTextView) view.findViewById(R.id.tv_comment_like_num);
            mTvCommentContent = (BCNoPaddingTextView) view.findViewById(R.id.tv_comment_content);
            mTvCommentTime = (BCNoPaddingTextView) view.findViewById(R.id.tv_comment_time);
        }
    }

    private class VideoCommentLoadingHolder extends RecyclerView.ViewHolder {
        BCCircleProgressView mProgress;
        BCNoPaddingTextView mText;
        private VideoCommentLoadingHolder(View view) {
            super(view);
            mProgress = (BCCircleProgressView) view.findViewById(R.id.loading_progress);
            mText = (BCNoPaddingTextView) view.findViewById(R.id.loading_text);
        }
    }

    private class VideoCommentLoadingEndHolder extends RecyclerView.ViewHolder {
        BCCircleProgressView mProgress;
        BCNoPaddingTextView mText;
        private VideoCommentLoadingEndHolder(View view) {
            super(view);
            mProgress = (BCCircleProgressView) view.findViewById(R.id.loading_progress);
            mText = (BCNoPaddingTextView) view.findViewById(R.id.loading_text);
        }
    }

    /**
     * Appends the footer only once per load and switches it back to the loading type, in case it
     * was last used as the end footer.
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
     * Removes the footer wherever it sits and notifies at that position, so rows added after it
     * through addData keep their places.
     */
    public void closeLoading() {
        if (mIsLoading) {
            mIsLoading = false;
            int loadingPosition = mDataList.indexOf(mLoadingEntity);
            if (loadingPosition >= 0) {
                mDataList.remove(loadingPosition);
                notifyItemRemoved(loadingPosition);
            }
        }
    }

    /**
     * Ends paging by showing the end footer. An absent footer is appended as TYPE_LOADING_END. A
     * present one has its type changed in place. Either way its position then gets
     * notifyItemChanged. Because the view type changes, RecyclerView rebinds that row with an end
     * holder. Example: a loading footer at 12 becomes an end footer at 12.
     */
    public void showLoadMoreEnd() {
        if (mIsLoading) {
            mIsLoading = false;
            int loadingPosition = mDataList.indexOf(mLoadingEntity);
            // Runs when the footer is absent or not yet of the end type; an existing end footer is
            // left alone.
            if(loadingPosition < 0 || mDataList.get(loadingPosition).adapterType != TYPE_LOADING_END){
                if(!mDataList.contains(mLoadingEntity)){
                    mLoadingEntity.adapterType = TYPE_LOADING_END;
                    mDataList.add(mLoadingEntity);
                    notifyItemInserted(mDataList.size() - 1);
                }else if(mDataList.contains(mLoadingEntity)){
                    if( mLoadingEntity.adapterType != TYPE_LOADING_END){
                        mLoadingEntity.adapterType = TYPE_LOADING_END;
                    }
                }
                loadingPosition = mDataList.indexOf(mLoadingEntity);
                if (loadingPosition >= 0) {
                    notifyItemChanged(loadingPosition);
                }

            }
        }
    }
}
