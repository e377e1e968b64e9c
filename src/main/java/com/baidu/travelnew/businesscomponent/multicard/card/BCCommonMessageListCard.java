/*
 * Shows one message row that also carries an avatar. onCreateViewHolder inflates the same message
 * layout used by BCCommonMessageCard and keeps its child views in a holder. onBindViewHolder fills
 * them from a BCCommonMessageListEntity: title, content, a relative creation time, the head photo
 * and the unread dot.
 */
package com.baidu.travelnew.businesscomponent.multicard.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.config.MessageConfig;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseCard;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseRecyclerHolder;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageListEntity;
import com.baidu.travelnew.businesscomponent.utils.BCDateUtil;

/**
 * 公用的消息列表卡片
 */

public class BCCommonMessageListCard extends BCBaseCard {
    @Override
    public int getCardType() {
        // This key differs from BCCommonMessageCard's, so the two cards are told apart by entity
        // type rather than by layout.
        return BCCardType.COMMON_MESSAGE_LIST_CARD;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_message_list_card, parent, false);
        return new CommonMessageListHolder(view);
    }

    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity entity) {

        // Both casts assume the adapter sends only this card's holders and
        // BCCommonMessageListEntity items here. A mismatched pair throws ClassCastException.
        CommonMessageListHolder messageHolder = (CommonMessageListHolder) holder;
        BCCommonMessageListEntity commonMessageEntity = (BCCommonMessageListEntity) entity;

        messageHolder.tvTitle.setText(commonMessageEntity.title);
        // The entity's content field goes into the description view; that entity has no
        // description field of its own.
        messageHolder.tvDescrption.setText(commonMessageEntity.content);
        messageHolder.tvDate.setText(BCDateUtil.calculateTime(commonMessageEntity.createTime));
        // The head photo is loaded through the shared BCImageLoader with the loadAllConner
        // variant, using the image view's own context.
        BCImageLoader.instance().loadAllConner(messageHolder.imgHead.getContext(), messageHolder.imgHead, commonMessageEntity.headPhoto);
        // Any click value other than MESSAGE_READ shows the dot. Both branches are needed so a
        // recycled holder does not keep the previous row's dot state.
        if (commonMessageEntity.click == MessageConfig.MESSAGE_READ) {
            messageHolder.imgPoint.setVisibility(View.GONE);
        } else {
            messageHolder.imgPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The IDs are the message layout's own, matching the ones BCCommonMessageCard's holder looks
     * up in the same layout.
     */
    class CommonMessageListHolder extends BCBaseRecyclerHolder {
        public ImageView imgHead;
        public ImageView imgPoint;
        public TextView tvTitle;
        public TextView tvDescrption;
        public TextView tvDate;

        public CommonMessageListHolder(View itemView) {
            super(itemView);
            imgHead = (ImageView) itemView.findViewById(R.id.message_list_card_head_icon);
            imgPoint = (ImageView) itemView.findViewById(R.id.message_list_card_point);
            tvTitle = (TextView) itemView.findViewById(R.id.message_list_card_title);
            tvDescrption = (TextView) itemView.findViewById(R.id.message_list_card_descrption);
            tvDate = (TextView) itemView.findViewById(R.id.message_list_card_date);
        }
    }
}
