/*
 * Displays fun items as RecyclerView cards, followed by one footer card that shows either a
 * loading spinner or a no-more-data message. The footer is a single reusable FunDetail kept in the
 * same list as the content rows, and its adapterType decides which view type and holder it gets.
 * The caller hands over its own list with setData, and the adapter then changes that same list
 * when it adds or removes the footer or splices in more rows. showLoading, closeLoading and
 * showLoadMoreEnd share the mIsLoading flag, so close and end act only after a matching
 * showLoading.
 */
package com.baidu.travelnew.fun;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.gen.model.FunDetail;
import com.baidu.travelnew.businesscomponent.gen.model.FunInfo;
import com.baidu.travelnew.businesscomponent.gen.model.UserInfo;
import com.baidu.travelnew.businesscomponent.gen.model.ViewUsers;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.listener.OnItemClickListener;
import com.baidu.travelnew.businesscomponent.utils.BCLikeNumUtil;
import com.baidu.travelnew.businesscomponent.widget.imageview.OverlapView;
import com.baidu.travelnew.businesscomponent.widget.progress.BCCircleProgressView;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class FunListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference after setData, so footer insertions and removals also show up in the
     * caller's list.
     */
    private List<FunDetail> mDataList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    private int mItemHeight;

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_LOADING = 2;
    private static final int TYPE_LOADING_END = 3;


    /**
     * The one footer entry; every footer operation finds it by identity through indexOf or
     * contains.
     */
    private FunDetail mLoadingEntity;
    /**
     * True from showLoading until the next closeLoading or showLoadMoreEnd; each of the three
     * checks it, so repeated calls do nothing.
     */
    private boolean mIsLoading;

    public FunListAdapter() {
        mContext = BCBaseApplication.instance();
        mLoadingEntity = new FunDetail();
        mLoadingEntity.adapterType = TYPE_LOADING;
        // Half the screen width after removing 28dp, used as the cover height; e.g. a 1080px wide
        // screen at density 3 removes 84px and gets (1080 - 84) / 2 = 498px.
        mItemHeight = (int) ((CCScreenUtil.getScreenWidth(mContext) - CCSizeUtil.dp2px(mContext, 28.0f)) / 2.0f);
    }

    public void setData(List<FunDetail> list) {
        // Keeps the given list itself, not a copy, so the caller and the adapter see the same
        // entries.
        mDataList = list;
        notifyDataSetChanged();
    }

    public void addData(List<FunDetail> dataList) {
        // New rows go just before the footer so it stays last; when the footer is not in the list,
        // nothing is inserted and dataList is not added.
        int loadMoreIndex = mDataList.indexOf(mLoadingEntity);
        if (loadMoreIndex >= 0) {
            mDataList.addAll(loadMoreIndex, dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any adapterType other than 2 or 3 is treated as a normal card.
        return mDataList.get(position).adapterType == TYPE_NORMAL ? TYPE_NORMAL
                : mDataList.get(position).adapterType == TYPE_LOADING ? TYPE_LOADING
                : mDataList.get(position).adapterType == TYPE_LOADING_END ? TYPE_LOADING_END
                : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater cardInflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_NORMAL:
                View normalCardView = cardInflater.inflate(R.layout.layout_item_funlist, parent, false);
                holder = new ViewHolder(normalCardView);
                break;
            case TYPE_LOADING:
                View loadingCardView = cardInflater.inflate(R.layout.layout_fun_loading_card, parent, false);
                holder = new ViewLoadingHolder(loadingCardView);
                break;
            // Uses the same layout as the loading card; the separate holder class is what lets
            // onBindViewHolder show the end text without a spinner.
            case TYPE_LOADING_END:
                View loadingEndView = cardInflater.inflate(R.layout.layout_fun_loading_card, parent, false);
                holder = new ViewLoadingEndHolder(loadingEndView);
                break;
            default: //其他异常情况兜底
                View defaultCardView = cardInflater.inflate(R.layout.layout_fun_loading_card, parent, false);
                holder = new ViewLoadingHolder(defaultCardView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            FunDetail funDetail = mDataList.get(position);
            FunInfo item = funDetail.funinfo;
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Only the first row shows the top spacer; visibility is set both ways because holders
            // are recycled.
            viewHolder.topPadding.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            ViewGroup.LayoutParams layoutParams = viewHolder.relTopContainer.getLayoutParams();
            // Forces the cover container to mItemHeight on every bind, whatever the layout
            // declares.
            layoutParams.height = mItemHeight;
            viewHolder.relTopContainer.setLayoutParams(layoutParams);

            BCImageLoader.instance().loadTopConner(viewHolder.funBg.getContext(), viewHolder.funBg,
                    item.ext.cover_url);

            // fun_type 1 shows only the vote tag; otherwise the hot tag appears only when active
            // is 1. Both tags are set on each bind so recycled views keep no stale tag.
            if (item.fun_type == 1) {//投票类型
                viewHolder.hotTag.setVisibility(View.GONE);
                viewHolder.voteTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.voteTag.setVisibility(View.GONE);
                viewHolder.hotTag.setVisibility(item.active == 1 ? View.VISIBLE : View.GONE);
            }

            UserInfo user = item.user;
            // Types 1 and 2 share one badge and type 3 gets the other; any other type hides the
            // badge so a recycled view keeps no stale icon.
            if (user.ext.identify.type == 1 || user.ext.identify.type == 2) {
                //黄V
                viewHolder.imgIdentify.setImageResource(R.drawable.ic_image_card_yellow_v);
                viewHolder.imgIdentify.setVisibility(View.VISIBLE);
            } else if (user.ext.identify.type == 3) {
                //蓝V
                viewHolder.imgIdentify.setImageResource(R.drawable.ic_image_card_blue_v);
                viewHolder.imgIdentify.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgIdentify.setVisibility(View.GONE);
            }

            viewHolder.title.setText("#" + item.title + "#");

            // A null or empty subtitle hides the view instead of leaving blank space.
            if (TextUtils.isEmpty(item.sub_title)) {
                viewHolder.subTitle.setVisibility(View.GONE);
            } else {
                viewHolder.subTitle.setVisibility(View.VISIBLE);
                viewHolder.subTitle.setText(item.sub_title);
            }

            viewHolder.txtAuthor.setText(user.uname);

            String joinText = mContext.getString(R.string.funlist_join_text, BCLikeNumUtil.format(item.attend));
            viewHolder.txtJoin.setText(joinText);

            // Collects each viewer's head_photo in order; a null or empty viewer list yields an
            // empty list, which is still passed on so old avatars are replaced.
            ArrayList<String> headList = new ArrayList<>();
            List<ViewUsers> viewUsers = funDetail.view_users;
            if (viewUsers != null && viewUsers.size() > 0) {
                for (int i = 0; i < viewUsers.size(); i++) {
                    headList.add(viewUsers.get(i).head_photo);
                }
            }
            viewHolder.allAuthorView.setAvertImages(headList, 8);

            // The click reports the position captured at bind time; the fragment checks it against
            // its list size before use.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        } else if (holder instanceof ViewLoadingHolder) {
            ViewLoadingHolder loadingHolder = (ViewLoadingHolder) holder;
            // The spinner and text are reset on every bind because the holder may have been
            // reused.
            loadingHolder.mProgress.setVisibility(View.VISIBLE);
            loadingHolder.mText.setTextColor(mContext.getResources().getColor(R.color.common_gray_666666));
            loadingHolder.mText.setText(mContext.getString(R.string.bc_loading_text));

        } else if (holder instanceof ViewLoadingEndHolder) {
            ViewLoadingEndHolder loadingEndHolder = (ViewLoadingEndHolder) holder;
            loadingEndHolder.mProgress.setVisibility(View.GONE);
            loadingEndHolder.mText.setTextColor(mContext.getResources().getColor(R.color.common_gray_666666));
            loadingEndHolder.mText.setText(mContext.getString(R.string.tip_funlist_no_more_data));
        }
    }


    /**
     * Appends the footer as a loading card only if it is not already in the list; if it is already
     * there as an end card, it keeps that type.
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
     * Removes the footer if it is present; the flag is cleared even when the list no longer holds
     * it, for example after setData swapped in a new list.
     */
    public void closeLoading() {
        if (mIsLoading) {
            mIsLoading = false;
            int pos = mDataList.indexOf(mLoadingEntity);
            if (pos >= 0) {
                mDataList.remove(pos);
                notifyItemRemoved(pos);
            }
        }
    }

    /**
     * Turns the footer into the end card: appended if missing, retyped if present as a loading
     * card, left alone if it is already an end card.
     */
    public void showLoadMoreEnd() {
        if (mIsLoading) {
            mIsLoading = false;
            int pos = mDataList.indexOf(mLoadingEntity);
            if (pos < 0 || mDataList.get(pos).adapterType != TYPE_LOADING_END) {
                if (!mDataList.contains(mLoadingEntity)) {
                    mLoadingEntity.adapterType = TYPE_LOADING_END;
                    mDataList.add(mLoadingEntity);
                } else if (mDataList.contains(mLoadingEntity)
                        && mLoadingEntity.adapterType != TYPE_LOADING_END) {
                    mLoadingEntity.adapterType = TYPE_LOADING_END;
                }
                // Refreshes only when at least one row comes before the footer; with the footer at
                // index 0, i.e. an otherwise empty list, no change is notified.
                if (mDataList.indexOf(mLoadingEntity) > 0) { //放置END卡片到最后
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * Holds the spinner and text of the loading footer; also used as the fallback holder for
     * unknown view types.
     */
    private class ViewLoadingHolder extends RecyclerView.ViewHolder {
        BCCircleProgressView mProgress;
        BCNoPaddingTextView mText;

        private ViewLoadingHolder(View itemView) {
            super(itemView);
            mProgress = (BCCircleProgressView) itemView.findViewById(R.id.loading_progress);
            mText = (BCNoPaddingTextView) itemView.findViewById(R.id.loading_text);
        }
    }

    /**
     * Same views as the loading holder; a distinct class so onBindViewHolder can tell the end card
     * apart.
     */
    private class ViewLoadingEndHolder extends RecyclerView.ViewHolder {
        BCCircleProgressView mProgress;
        BCNoPaddingTextView mText;

        private ViewLoadingEndHolder(View itemView) {
            super(itemView);
            mProgress = (BCCircleProgressView) itemView.findViewById(R.id.loading_progress);
            mText = (BCNoPaddingTextView) itemView.findViewById(R.id.loading_text);
        }
    }

    /**
     * Caches the views of a normal fun card, looked up once for each inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView hotTag;
        public TextView voteTag;
        public TextView title;
        public TextView subTitle;
        public TextView txtAuthor;
        public ImageView imgIdentify;
        public TextView txtJoin;
        public RelativeLayout relTopContainer;
        public ImageView funBg;
        public View topPadding;
        public OverlapView allAuthorView;

        public ViewHolder(View view) {
            super(view);
            hotTag = view.findViewById(R.id.txt_hottag);
            voteTag = view.findViewById(R.id.txt_votetag);
            title = view.findViewById(R.id.text_fun_title);
            subTitle = view.findViewById(R.id.text_fun_subtitle);
            txtAuthor = view.findViewById(R.id.txt_author);
            imgIdentify = view.findViewById(R.id.img_identify);
            txtJoin = view.findViewById(R.id.text_fun_join);
            relTopContainer = view.findViewById(R.id.rel_top_container);
            funBg = view.findViewById(R.id.img_fun_bg);
            topPadding = view.findViewById(R.id.top_padding);
            allAuthorView = view.findViewById(R.id.overlayView);
        }
    }
}
