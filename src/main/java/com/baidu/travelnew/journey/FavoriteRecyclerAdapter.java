/*
 * Shows a list of favorite plans, one row layout per item, each with a cover image, a place count
 * and a title. setData swaps in the list and computes one image height from the screen width.
 * Every bind then applies that height to the row's image area. Row clicks are passed to the
 * listener from setOnItemClickListener as the position the row was bound at.
 */
package com.baidu.travelnew.journey;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.gen.model.PlanInfo;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.listener.OnItemClickListener;
import com.baidu.travelnew.businesscomponent.widget.imageview.BCRoundedCornerImageView;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 收藏的计划列表
 */
public class FavoriteRecyclerAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PlanInfo> mDataList = new ArrayList<>();
    /**
     * Pixel height of each row's image area, computed in setData. It stays 0 until then, which is
     * harmless because the list starts empty and nothing is bound before setData.
     */
    private double mItemHeight;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLlParent;//点击区域
        public RelativeLayout mLlTopContent;//图片区域
        public BCRoundedCornerImageView mIv;
        public BCNoPaddingTextView mTvPoiNum;//玩法地点数
        public BCNoPaddingTextView mTv;

        public ViewHolder(View itemView) {
            super(itemView);

            mLlParent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            mLlTopContent = (RelativeLayout) itemView.findViewById(R.id.ll_top_content);
            mIv = (BCRoundedCornerImageView) itemView.findViewById(R.id.iv);
            mTvPoiNum = (BCNoPaddingTextView) itemView.findViewById(R.id.tv_poi_num);
            mTv = (BCNoPaddingTextView) itemView.findViewById(R.id.tv);
        }

    }

    public void setData(List<PlanInfo> data) {
        this.mDataList = data;
        notifyDataSetChanged();

        //设置图片高度
        mItemHeight = (CCScreenUtil.getScreenWidth(BCBaseApplication.instance()) - CCSizeUtil.dp2px(BCBaseApplication.instance(), 72)) / 3 * 0.75;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(BCBaseApplication.instance());
        View itemView = inflater.inflate(R.layout.layout_list_favorite, parent,
                false);
        return new FavoriteRecyclerAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PlanInfo itemData = mDataList.get(position);
        // Only one view type exists, so every holder passed here is this ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;

        LinearLayout.LayoutParams paramsLl = (LinearLayout.LayoutParams) viewHolder.mLlTopContent.getLayoutParams();
        // The double is truncated to whole pixels and written into the image area's existing
        // layout params.
        paramsLl.height = (int) mItemHeight;

        if (itemData.ext != null && !TextUtils.isEmpty(itemData.ext.plan_bgimg)) {
            BCImageLoader.instance().loadAvatar(BCBaseApplication.instance(), viewHolder.mIv, itemData.ext.plan_bgimg);
        } else {
            // Clearing the image keeps a recycled row from showing the cover of the plan it showed
            // before.
            viewHolder.mIv.setImageDrawable(null);
        }
        // The place count is written through the list_favorite_item_poi_num string template.
        viewHolder.mTvPoiNum.setText(String.format(BCBaseApplication.instance().getString(R.string.list_favorite_item_poi_num), itemData.poi_num));
        viewHolder.mTv.setText(itemData.title);

        // Reports the position captured at bind time, not one looked up at click time.
        viewHolder.mLlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }


    /**
     * While this is null, row clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


}
