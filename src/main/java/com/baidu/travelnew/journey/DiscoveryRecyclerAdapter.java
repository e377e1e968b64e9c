/*
 * Drives a RecyclerView of discovery plans that ends in an optional footer row. Plan rows and the
 * footer share one list. A single PlanInfo, created in the constructor, serves as the footer, and
 * its adapterType switches between loading and no-more-content; getItemViewType reads that type to
 * pick the holder and layout. Callers use setData for the first page, showLoading before a fetch,
 * addData to put the next page ahead of the footer, then closeLoading or showLoadMoreEnd.
 * mIsLoading gates these calls so repeats do not add or remove the footer twice, and row clicks go
 * to the listener set by setOnItemClickListener.
 */
package com.baidu.travelnew.journey;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.gen.model.PlanInfo;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.listener.OnItemClickListener;
import com.baidu.travelnew.businesscomponent.widget.imageview.BCCircleImageView;
import com.baidu.travelnew.businesscomponent.widget.imageview.BCRoundedCornerImageView;
import com.baidu.travelnew.businesscomponent.widget.progress.BCCircleProgressView;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 旅程 - 发现 - 计划列表
 */
public class DiscoveryRecyclerAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes. They are also the values kept in PlanInfo.adapterType, so each item's own
     * adapterType decides its row kind.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_LOADING = 2;
    private static final int TYPE_LOADING_END = 3;
    /**
     * Holds plan rows plus at most one footer. setData replaces it with the caller's list object,
     * which showLoading, addData, closeLoading and showLoadMoreEnd then change in place.
     */
    private List<PlanInfo> mDataList = new ArrayList<>();
    /**
     * Set by showLoading and cleared by closeLoading or showLoadMoreEnd; both of those do nothing
     * unless it is set.
     */
    private boolean mIsLoading;//当前是否正在加载数据
    /**
     * The footer row, reused for both the loading and the end state. It is found in the list
     * through indexOf and contains, so lookups go through PlanInfo equality.
     */
    private PlanInfo mLoadingEntity;

    public DiscoveryRecyclerAdapter() {
        mLoadingEntity = new PlanInfo();
        mLoadingEntity.adapterType = TYPE_LOADING;
    }

    /**
     * Holder for a plan row: cover, title, description, author avatar, badge and name.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRlParent;//根ViewGroup
        public BCRoundedCornerImageView mIvCover;//封面图
        public BCNoPaddingTextView mTvTitle;//玩法标题
        public BCNoPaddingTextView mTvDescription;//玩法描述

        public BCCircleImageView mIvAvatar;//作者头像
        public ImageView mIvAvatarV;//作者认证
        public BCNoPaddingTextView mTvAuthor;//作者姓名

        public ViewHolder(View itemView) {
            super(itemView);
            mRlParent = (RelativeLayout) itemView.findViewById(R.id.rl_parent);
            mIvCover = (BCRoundedCornerImageView) itemView.findViewById(R.id.iv_cover);
            mTvTitle = (BCNoPaddingTextView) itemView.findViewById(R.id.tv_title);
            mTvDescription = (BCNoPaddingTextView) itemView.findViewById(R.id.tv_description);

            mIvAvatar = (BCCircleImageView) itemView.findViewById(R.id.iv_avatar);
            mIvAvatarV = (ImageView) itemView.findViewById(R.id.iv_avatar_v);
            mTvAuthor = (BCNoPaddingTextView) itemView.findViewById(R.id.tv_author);
        }
    }

    /**
     * Holder for the footer while loading. It inflates the same layout as the end holder and
     * differs only in how it is bound.
     */
    private class ViewLoadingHolder extends RecyclerView.ViewHolder {

        BCCircleProgressView mProgress;
        BCNoPaddingTextView mText;

        private ViewLoadingHolder(View view) {
            super(view);

            mProgress = (BCCircleProgressView) view
                    .findViewById(R.id.loading_progress);
            mText = (BCNoPaddingTextView) view.findViewById(R.id.loading_text);
        }
    }

    private class ViewLoadingEndHolder extends RecyclerView.ViewHolder {

        BCCircleProgressView mProgress;
        BCNoPaddingTextView mText;

        private ViewLoadingEndHolder(View view) {
            super(view);

            mProgress = (BCCircleProgressView) view
                    .findViewById(R.id.loading_progress);
            mText = (BCNoPaddingTextView) view.findViewById(R.id.loading_text);
        }
    }

    /**
     * Replaces the whole list and redraws. No footer is added here, so a later showLoading appends
     * it.
     */
    public void setData(List<PlanInfo> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

    /**
     * Inserts the new page just before the footer so the footer stays last. For example, [p0, p1,
     * footer] plus [p2, p3] becomes [p0, p1, p2, p3, footer]. When the footer is absent, as after
     * closeLoading, nothing is added.
     */
    public void addData(List<PlanInfo> data) {
        int position = mDataList.indexOf(mLoadingEntity);
        if (position >= 0) {
            mDataList.addAll(position, data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the codes 1, 2 and 3 are recognised; any other adapterType renders as a normal plan
        // row.
        return mDataList.get(position).adapterType == TYPE_NORMAL ? TYPE_NORMAL
                : mDataList.get(position).adapterType == TYPE_LOADING ? TYPE_LOADING
                : mDataList.get(position).adapterType == TYPE_LOADING_END ? TYPE_LOADING_END
                        : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(BCBaseApplication.instance());
        switch (viewType) {
            case TYPE_NORMAL:
                View normalView = inflater.inflate(R.layout.layout_list_discovery, parent,
                        false);
                viewHolder = new ViewHolder(normalView);
                break;
            case TYPE_LOADING:
                View loadingView = inflater.inflate(R.layout.layout_journey_loading_item, parent,
                        false);
                viewHolder = new ViewLoadingHolder(loadingView);
                break;
            case TYPE_LOADING_END:
                View loadingEndView = inflater.inflate(R.layout.layout_journey_loading_item, parent,
                        false);
                viewHolder = new ViewLoadingEndHolder(loadingEndView);
                break;
            // Reached only for a type outside the three codes, and falls back to a loading footer
            // holder.
            default:
                View defaultView = inflater.inflate(R.layout.layout_journey_loading_item, parent,
                        false);
                viewHolder = new ViewLoadingHolder(defaultView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final PlanInfo itemData = mDataList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            //第一条离顶部间距0
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.mIvCover.getLayoutParams();
            // Only the first row sits flush with the top; every later row gets a 24 dp gap above
            // its cover.
            if (position == 0) {
                lp.topMargin = 0;
            } else {
                lp.topMargin = CCSizeUtil.dp2px(BCBaseApplication.instance(), 24);
            }
            // The cover is loaded only when its URL is non-empty; the avatar below follows the
            // same rule.
            if (itemData.ext != null && !TextUtils.isEmpty(itemData.ext.plan_bgimg)) {
                BCImageLoader.instance().loadAvatar(BCBaseApplication.instance(), viewHolder.mIvCover, itemData.ext.plan_bgimg);
            }
            viewHolder.mTvTitle.setText(itemData.title);

            // Fills the description template with the plan's poi_num and be_liked, in that order.
            viewHolder.mTvDescription.setText(String.format(BCBaseApplication.instance().getString(R.string.list_discovery_item_description), itemData.poi_num, itemData.be_liked));

            //作者区域
            if (itemData.author != null && itemData.author.ext != null && !TextUtils.isEmpty(itemData.author.ext.head_photo)) {
                BCImageLoader.instance().loadAvatar(BCBaseApplication.instance(), viewHolder.mIvAvatar, itemData.author.ext.head_photo);
            }

            // Badge by identify.type: 0 hides it, 1 and 2 show the yellow image, 3 shows the blue
            // one. Any other value, or a missing author, ext or identify, hides it.
            if (itemData.author != null && itemData.author.ext != null && itemData.author.ext.identify != null) {
                switch (itemData.author.ext.identify.type) {
                    case 0:
                        viewHolder.mIvAvatarV.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 2:
                        viewHolder.mIvAvatarV.setImageResource(R.drawable.ic_image_card_yellow_v);
                        viewHolder.mIvAvatarV.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        viewHolder.mIvAvatarV.setImageResource(R.drawable.ic_image_card_blue_v);
                        viewHolder.mIvAvatarV.setVisibility(View.VISIBLE);
                        break;
                    default:
                        viewHolder.mIvAvatarV.setVisibility(View.GONE);
                        break;
                }
            } else {
                viewHolder.mIvAvatarV.setVisibility(View.GONE);
            }

            if (itemData.author != null) {
                viewHolder.mTvAuthor.setText(itemData.author.uname);
            }

            // The listener gets the position captured when this row was bound, not one read at
            // click time.
            viewHolder.mRlParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });

        } else if (holder instanceof ViewLoadingHolder) {
            // The loading footer shows the spinner and the loading text.
            ViewLoadingHolder viewLoadingHolder = (ViewLoadingHolder) holder;
            viewLoadingHolder.mProgress.setVisibility(View.VISIBLE);
            viewLoadingHolder.mText.setTextColor(BCBaseApplication.instance().getResources().getColor(
                    R.color.common_gray_666666));
            viewLoadingHolder.mText.setText(BCBaseApplication.instance().getString(R.string.bc_loading_text));
        } else if (holder instanceof ViewLoadingEndHolder) {
            // The end footer hides the spinner and shows the no-more-content text in the same
            // gray.
            ViewLoadingEndHolder viewLoadingEndHolder = (ViewLoadingEndHolder) holder;
            viewLoadingEndHolder.mProgress.setVisibility(View.GONE);
            viewLoadingEndHolder.mText.setTextColor(BCBaseApplication.instance().getResources().getColor(
                    R.color.common_gray_666666));
            viewLoadingEndHolder.mText.setText(BCBaseApplication.instance().getString(R.string.bc_no_more_journey_content_text));
        }
    }

    /**
     * -----------------显示加载中-----------------
     */
    public void showLoading() {
        // Appends the footer in its loading state only if it is not already in the list. If it is
        // present, for example still as the end row, only the flag is set and the row stays as it
        // is.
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
     * -----------------关闭加载中-----------------
     */
    public void closeLoading() {
        // Removes the footer at its current index and notifies only that removal, so the other
        // rows are not rebound.
        if (mIsLoading) {
            mIsLoading = false;
            int position = mDataList.indexOf(mLoadingEntity);
            if (position >= 0) {
                mDataList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * 加载更多结束  没有更多数据
     */
    public void showLoadMoreEnd() {
        // Runs only while loading. The flag is cleared first, so even the early return below ends
        // the loading state.
        if (mIsLoading) {
            mIsLoading = false;
            int position = mDataList.indexOf(mLoadingEntity);
            //避免重复提示,如果现在已经处于没有更多数据的状态了,就不再更新数据刷新ui
            if (position >= 0 && mDataList.get(position).adapterType == TYPE_LOADING_END) {
                return;
            }

            // The same footer object is either appended in the end state or switched to it in
            // place.
            if (!mDataList.contains(mLoadingEntity)) {
                mLoadingEntity.adapterType = TYPE_LOADING_END;
                mDataList.add(mLoadingEntity);
            } else if (mDataList.contains(mLoadingEntity) && mLoadingEntity.adapterType != TYPE_LOADING_END) {
                mLoadingEntity.adapterType = TYPE_LOADING_END;
            }
            // Asks for a full redraw only when the footer is not at index 0. When the list holds
            // nothing but the footer, as in [footer], no refresh is requested.
            if (mDataList.indexOf(mLoadingEntity) > 0) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives row clicks; while it is null, clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


}
