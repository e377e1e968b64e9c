/*
 * Renders a mixed list by routing each entity to the card whose type equals the entity's card
 * type. getItemViewType reads the entity's type, onCreateViewHolder asks the matching card for a
 * holder, and onBindViewHolder lets that card bind it before click listeners are wired. Besides
 * caller data, the list can hold a single header entity at index 0 and a shared loading entity at
 * the end. Each is drawn by a built-in card that is appended to the supported cards when shown.
 * mIsLoading and mHasHeader track those extras, and addData inserts new rows just before the
 * loading entity and then removes it.
 */
package com.baidu.travelnew.businesscomponent.list.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.lifecycle.IBCCardLifecycle;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonHeaderCard;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonLoadingCard;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonLoadingEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class BCCommonRecyclerAdapter extends RecyclerView.Adapter<BCBaseRecyclerHolder> {

    /**
     * Kept so resetData can put the header back at index 0 after replacing the rows.
     */
    private BCBaseRecyclerEntity mHeaderEntity;
    private BCCommonLoadingEntity mLoadingEntity;
    private BCCommonLoadingCard mLoadingCard;
    private BCCommonHeaderCard mHeaderCard;
    /**
     * Holds the caller's list reference, so addHeader and showLoading append cards to that same
     * list.
     */
    private List<BCBaseCard> mSupportCardList = new ArrayList<>();
    private List<BCBaseRecyclerEntity> mEntityList = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    /**
     * Ids of child views that receive the child click listener on every bind.
     */
    private int[] mResId;
    /**
     * Set once any supported card implements IBCCardLifecycle; when false, onViewRecycled skips
     * scanning the cards.
     */
    private boolean hasLifecycleCard;
    private boolean mIsLoading;
    private boolean mHasHeader;

    public BCCommonRecyclerAdapter() {
        mLoadingEntity = new BCCommonLoadingEntity();
        mLoadingCard = new BCCommonLoadingCard();
        mHeaderCard = new BCCommonHeaderCard();
        hasLifecycleCard = false;
        mIsLoading = false;
        mHasHeader = false;
    }

    /**
     * Returns null when no cards are set or no card matches viewType; the first matching card
     * builds the holder.
     */
    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mSupportCardList == null || mSupportCardList.size() <= 0) {
            return null;
        }
        for (BCBaseCard card : mSupportCardList) {
            if (viewType == card.getCardType()) {
                return card.onCreateViewHolder(parent, viewType);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, int position) {
        if (mEntityList == null || mEntityList.size() == 0) {
            return;
        }
        // The entity is read before the card check, so an out-of-range position fails here.
        final BCBaseRecyclerEntity entity = mEntityList.get(position);
        if (mSupportCardList == null || mSupportCardList.size() <= 0) {
            return;
        }
        // Every card whose type matches binds the holder, not just the first, and the click setup
        // runs once per match.
        for (BCBaseCard card : mSupportCardList) {
            if (entity.getCardType() == card.getCardType()) {
                card.onBindViewHolder(holder, entity);
                setViewsListener(holder, entity, position);
            }
        }
    }

    @Override
    public void onViewRecycled(BCBaseRecyclerHolder holder) {
        super.onViewRecycled(holder);
        if (hasLifecycleCard) {
            if (mSupportCardList == null || mSupportCardList.size() <= 0) {
                return;
            }
            for (BCBaseCard card : mSupportCardList) {
                // Only lifecycle cards whose type matches the holder's view type get onRecycle.
                if (card instanceof IBCCardLifecycle && holder.getItemViewType() == card.getCardType()) {
                    ((IBCCardLifecycle) card).onRecycle(holder);
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(BCBaseRecyclerHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggerGridLayout(holder)) {
            int position = holder.getLayoutPosition();
            // In a staggered grid, loading and header rows span all columns instead of one.
            if (isLoadingView(position) || isHeader(position)) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is returned for an empty list.
        return mEntityList == null || mEntityList.size() == 0 ? 0 : mEntityList.get(position).getCardType();
    }

    @Override
    public int getItemCount() {
        // Equivalent to the list size; an empty list gives 0.
        return mEntityList == null || mEntityList.size() == 0 ? 0 : mEntityList.size();
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(BCBaseRecyclerEntity entity, View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * item中的某个子view被点击的事件
     */
    public interface OnItemChildClickListener {
        public void onItemChildClick(BCBaseRecyclerEntity entity, View itemView, int position);
    }

    /**
     * The ids take effect on holders bound after this call, since listeners are attached in
     * setViewsListener.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener listener, int[] resId) {
        onItemChildClickListener = listener;
        mResId = resId;

    }

    /**
     * 为view设置点击事件监听
     */
    private void setViewsListener(final BCBaseRecyclerHolder holder, final BCBaseRecyclerEntity entity,
                                  final int position) {
        // Video detail cards get no whole-item click. Loading cards get no child clicks.
        if (entity.getCardType() != BCCardType.COMMON_VIDEO_DETAIL_CARD) {
            // The listener captures the position at bind time; rows shifted by
            // notifyItemRangeInserted are not rebound, so they report their old position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after binding is
                    // still used.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(entity, v, position);
                    }
                }
            });
        }
        if (entity.getCardType() != BCCardType.COMMON_LOADING_CARD &&
                mResId != null && mResId.length > 0) {
            for (int i = 0; i < mResId.length; i++) {
                // Ids not present in this item's layout are skipped.
                if (holder.getView(mResId[i]) != null) {
                    holder.getView(mResId[i]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemChildClickListener.onItemChildClick(entity, v, position);
                        }
                    });
                }

            }
        }
    }

    private boolean isStaggerGridLayout(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        return lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    /**
     * Once set, hasLifecycleCard is not cleared by a later call with no lifecycle cards.
     */
    protected void setSupportCardList(List<BCBaseCard> supportCardList) {
        mSupportCardList = supportCardList;
        for (BCBaseCard card : mSupportCardList) {
            if (card instanceof IBCCardLifecycle) {
                hasLifecycleCard = true;
                break;
            }

        }
    }

    /**
     * Returns the live list, not a copy; the same list is returned by getData.
     */
    public List<BCBaseRecyclerEntity> getEntityListData() {
        return mEntityList;
    }

    /**
     * Stores the reference as given. Header and loading entities are not re-added, and mIsLoading
     * is unchanged.
     */
    public void setEntityList(List<BCBaseRecyclerEntity> list) {
        mEntityList = list;
        notifyDataSetChanged();
    }

    /**
     * Example: [a, b, loading] has the loading entity at index 2; adding [c, d] gives [a, b, c, d,
     * loading], then closeLoading removes index 4. If no loading entity is in the list, the items
     * are not added.
     */
    public void addData(List<? extends BCBaseRecyclerEntity> entity) {
        int posotion = mEntityList.indexOf(mLoadingEntity);
        if (posotion >= 0) {
            mEntityList.addAll(posotion, entity);
            notifyItemRangeInserted(posotion, entity.size());
            closeLoading();
        }
    }

    /**
     * Null gives a fresh empty list; otherwise the current list, which may be the caller's, is
     * cleared in place. The loading flag is cleared, but the loading card stays among the
     * supported cards.
     */
    public void resetData(List<? extends BCBaseRecyclerEntity> entity) {
        if (entity == null) {
            mEntityList = new ArrayList<>();
        } else {
            mEntityList.clear();
            mEntityList.addAll(entity);
        }
        if (hasHeader()) {
            mEntityList.add(0, mHeaderEntity);
        }
        mIsLoading = false;
        notifyDataSetChanged();
    }

    /**
     * Only BCCommonMessageEntity instances are inserted; any other non-null entity still triggers
     * a full refresh.
     */
    public void insertData(int position, BCBaseRecyclerEntity baseRecyclerEntity) {
        if (baseRecyclerEntity != null) {
            if (baseRecyclerEntity instanceof BCCommonMessageEntity) {
                mEntityList.add(position, baseRecyclerEntity);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only the first call installs a header and its card; later calls keep the first header and
     * just refresh.
     */
    public void addHeader(BCBaseRecyclerEntity headerEntity) {
        if (!hasHeader()) {
            mHasHeader = true;
            mHeaderEntity = headerEntity;
            mEntityList.add(0, mHeaderEntity);
            mSupportCardList.add(mHeaderCard);
            notifyItemInserted(0);
        } else {
            notifyDataSetChanged();
        }
    }

    public List<BCBaseRecyclerEntity> getData() {
        return mEntityList;
    }

    /**
     * Each call that starts loading appends the loading card again; the loading entity is appended
     * only when absent.
     */
    public void showLoading() {
        if (!isLoading()) {
            mIsLoading = true;
            mSupportCardList.add(mLoadingCard);
            if (!mEntityList.contains(mLoadingEntity)) {
                mEntityList.add(mLoadingEntity);
                notifyItemInserted(mEntityList.size() - 1);
            }
        }
    }

    /**
     * Does nothing unless loading; the loading row is removed only while the flag is set.
     */
    public void closeLoading() {
        if (isLoading()) {
            mIsLoading = false;
            int position = mEntityList.indexOf(mLoadingEntity);
            if (position >= 0) {
                mEntityList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Keeps the loading row but stores the end state on it and rebinds it. Because the flag is
     * cleared, a later closeLoading leaves the row in place.
     */
    public void showLoadMoreEnd(int mLoadingState) {
        if (isLoading()) {
            mIsLoading = false;
            mLoadingEntity.mLoadingState = mLoadingState;
            int position = mEntityList.indexOf(mLoadingEntity);
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean isLoadingView(int position) {
        // Compares with the loading card type constant, while isHeader compares with the header
        // card's own type.
        return getItemViewType(position) == BCCardType.COMMON_LOADING_CARD;
    }

    public boolean isHeader(int position) {
        return getItemViewType(position) == mHeaderCard.getCardType();
    }

    private boolean hasHeader() {
        return mHasHeader;
    }
}
