/*
 * Shows one message row in a recycler list. onCreateViewHolder inflates the message layout and
 * keeps its child views in a holder. onBindViewHolder copies the entity's title, description and a
 * relative time into those views. It shows or hides the unread dot based on the entity's click
 * value.
 */
package com.baidu.travelnew.businesscomponent.multicard.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.config.MessageConfig;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseCard;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseRecyclerHolder;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageEntity;
import com.baidu.travelnew.businesscomponent.utils.BCDateUtil;

/**
 * 带头像的消息列表卡片
 */

public class BCCommonMessageCard extends BCBaseCard {
    @Override
    public int getCardType() {
        // The adapter uses this key to pair the card with its entities. BCCommonMessageListCard
        // inflates the same layout but returns a different key.
        return BCCardType.COMMON_PUSH_MESSAGE_CARD;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while the recycler, not this
        // method, adds the view to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_message_list_card, parent, false);
        return new CommonMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity entity) {

        // Both casts assume the adapter only sends this card its own holders and
        // BCCommonMessageEntity items. Any other pairing throws ClassCastException.
        CommonMessageHolder messageHolder = (CommonMessageHolder) holder;
        BCCommonMessageEntity commonMessageEntity = (BCCommonMessageEntity) entity;

        messageHolder.tvTitle.setText(commonMessageEntity.title);
        messageHolder.tvDescrption.setText(commonMessageEntity.description);
        messageHolder.tvDate.setText(BCDateUtil.calculateTime(commonMessageEntity.date));
        // Every click value other than MessageConfig.MESSAGE_READ shows the dot. Both branches set
        // visibility because holders are recycled: without the else, a dot hidden for a read row
        // would stay hidden when the holder is reused for an unread one.
        if (commonMessageEntity.click == MessageConfig.MESSAGE_READ) {
            messageHolder.imgPoint.setVisibility(View.GONE);
        } else {
            messageHolder.imgPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each child view is looked up once per inflated item, so later binds reuse these references
     * instead of searching the tree again.
     */
    class CommonMessageHolder extends BCBaseRecyclerHolder {
        public ImageView imgHead;
        public ImageView imgPoint;
        public TextView tvTitle;
        public TextView tvDescrption;
        public TextView tvDate;

        public CommonMessageHolder(View itemView) {
            super(itemView);
            imgHead = (ImageView) itemView.findViewById(R.id.message_list_card_head_icon);
            imgPoint = (ImageView) itemView.findViewById(R.id.message_list_card_point);
            tvTitle = (TextView) itemView.findViewById(R.id.message_list_card_title);
            tvDescrption = (TextView) itemView.findViewById(R.id.message_list_card_descrption);
            tvDate = (TextView) itemView.findViewById(R.id.message_list_card_date);
        }
    }
}
