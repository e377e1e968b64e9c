/*
 * Binds the common header card of a multi-card recycler list. onCreateViewHolder inflates the
 * header layout into a CommonHeaderHolder. onBindViewHolder then shows or hides three indicator
 * dots, for the fans, like and comment entries. Each dot is driven by its own flag on
 * BCCommonHeaderEntity, compared against MessageConfig.MESSAGE_READ. The card keeps no state of
 * its own between binds.
 */
package com.baidu.travelnew.businesscomponent.multicard.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.config.MessageConfig;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseCard;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseRecyclerHolder;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonHeaderEntity;

public class BCCommonHeaderCard extends BCBaseCard {
    public BCCommonHeaderCard() {
        super();
    }

    @Override
    public int getCardType() {
        return BCCardType.COMMON_HEADER_CARD;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_header_card,
                parent,
                false);
        return new CommonHeaderHolder(rootView);
    }

    /**
     * Casts both arguments without checks, so this card must only be paired with its own holder
     * and a BCCommonHeaderEntity; any other type throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity bcBaseRecyclerEntity) {
        final CommonHeaderHolder commonHeaderHolder = (CommonHeaderHolder) holder;
        final BCCommonHeaderEntity commonHeaderEntity = (BCCommonHeaderEntity) bcBaseRecyclerEntity;

        // A dot is hidden only when its flag equals MESSAGE_READ and is shown for every other
        // value. Both branches set visibility because a recycled holder may still carry the
        // previous item's dot state.
        if (commonHeaderEntity.fansClick == MessageConfig.MESSAGE_READ) {
            commonHeaderHolder.fansPoint.setVisibility(View.GONE);
        } else {
            commonHeaderHolder.fansPoint.setVisibility(View.VISIBLE);
        }
        if (commonHeaderEntity.likeClick == MessageConfig.MESSAGE_READ) {
            commonHeaderHolder.likePoint.setVisibility(View.GONE);
        } else {
            commonHeaderHolder.likePoint.setVisibility(View.VISIBLE);
        }
        if (commonHeaderEntity.commentClick == MessageConfig.MESSAGE_READ) {
            commonHeaderHolder.commentPoint.setVisibility(View.GONE);
        } else {
            commonHeaderHolder.commentPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the header's row containers and dot images once per inflated view, so binding never
     * repeats findViewById.
     */
    class CommonHeaderHolder extends BCBaseRecyclerHolder {
        RelativeLayout fansRl;
        ImageView fansPoint;
        RelativeLayout likeRl;
        ImageView likePoint;
        RelativeLayout commetnRl;
        ImageView commentPoint;

        public CommonHeaderHolder(View itemView) {
            super(itemView);
            fansRl = itemView.findViewById(R.id.message_fans_rl);
            fansPoint = itemView.findViewById(R.id.message_fans_point);
            likeRl = itemView.findViewById(R.id.message_like_rl);
            likePoint = itemView.findViewById(R.id.message_like_point);
            commetnRl = itemView.findViewById(R.id.message_comment_rl);
            commentPoint = itemView.findViewById(R.id.message_comment_point);
        }
    }
}
