/*
 * Binds the loading footer row of a list. The entity's mLoadingState holds one of the STATUS_
 * constants. Each of the three end states replaces the label with its own message and hides the
 * progress view.
 */
package com.baidu.travelnew.businesscomponent.multicard.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseCard;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseRecyclerHolder;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonLoadingEntity;
import com.baidu.travelnew.businesscomponent.widget.progress.BCCircleProgressView;

public class BCCommonLoadingCard extends BCBaseCard {

    /**
     * Load states read from BCCommonLoadingEntity.mLoadingState: default, loading, failed, and
     * three end states that differ only in the message they show.
     */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;
    public static final int STATUS_END_NO_MESSAGE_RECEIVED = 5;
    public static final int STATUS_END_ARRIVE_END = 6;

    @Override
    public int getCardType() {
        return BCCardType.COMMON_LOADING_CARD;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_loading_card, parent,false);
        return new CommonLoadingHolder(rootView);
    }

    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity bcBaseRecyclerEntity) {
        final CommonLoadingHolder loadingHolder = (CommonLoadingHolder) holder;
        final BCCommonLoadingEntity loadingEntity = (BCCommonLoadingEntity)bcBaseRecyclerEntity;

        // Only STATUS_END, STATUS_END_NO_MESSAGE_RECEIVED and STATUS_END_ARRIVE_END change the
        // views. STATUS_DEFAULT, STATUS_LOADING, STATUS_FAIL and any other value leave the label
        // and progress view as the layout or a previous bind set them.
        switch (loadingEntity.mLoadingState){
            case STATUS_END:
                // The three end messages say, in Chinese, that there is nothing more, that no
                // messages have been received yet, and that the bottom of the content has been
                // reached.
                loadingHolder.textLoading.setText("没有更多了~");
                loadingHolder.progressView.setVisibility(View.GONE);
                break;
            case STATUS_END_NO_MESSAGE_RECEIVED:
                loadingHolder.textLoading.setText("还没有收到消息");
                loadingHolder.progressView.setVisibility(View.GONE);
                break;
            case STATUS_END_ARRIVE_END:
                loadingHolder.textLoading.setText("内容已经拉到底啦");
                loadingHolder.progressView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Caches the progress view and the label once per inflated footer.
     */
    class CommonLoadingHolder extends BCBaseRecyclerHolder{
        public BCCircleProgressView progressView;
        public TextView textLoading;

        public CommonLoadingHolder(View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.loading_progress);
            textLoading = itemView.findViewById(R.id.loading_text);
        }
    }
}
