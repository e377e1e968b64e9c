package com.baidu.travelnew.businesscomponent.list.widget.recyclerview.lifecycle;

import android.support.v7.widget.RecyclerView;

import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseCard;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseRecyclerHolder;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCCommonRecyclerView;

import java.util.List;

/**
 * Hands the host's resume and pause on to the shown holders of the cards that implement
 * IBCCardLifecycle.
 */
public class BCCardLifecycleManager {
    private final List<BCBaseCard> mCardList;
    private BCCommonRecyclerView mRecyclerView;

    public BCCardLifecycleManager(List<BCBaseCard> cardList) {
        mCardList = cardList;
    }

    public void bindRecyclerView(BCCommonRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void onResume() {
        dispatch(true);
    }

    public void onPause() {
        dispatch(false);
    }

    private void dispatch(boolean resume) {
        if (mRecyclerView == null) {
            return;
        }
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
            for (BCBaseCard card : mCardList) {
                if (card instanceof IBCCardLifecycle && card.getCardType() == holder.getItemViewType()) {
                    if (resume) {
                        ((IBCCardLifecycle) card).onResume((BCBaseRecyclerHolder) holder);
                    } else {
                        ((IBCCardLifecycle) card).onPause((BCBaseRecyclerHolder) holder);
                    }
                }
            }
        }
    }
}
