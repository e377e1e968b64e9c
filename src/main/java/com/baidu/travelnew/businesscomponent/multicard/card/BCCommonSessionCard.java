/*
 * Shows one conversation row in a recycler list. onCreateViewHolder inflates a session layout of
 * its own and keeps its child views in a holder. onBindViewHolder fills them from a
 * BCCommonSessionEntity: title, last content, a relative time from updateTime, the head photo, and
 * an unread dot driven by the click field.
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
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonSessionEntity;
import com.baidu.travelnew.businesscomponent.utils.BCDateUtil;

/**
 * 通用会话列表卡片
 */

public class BCCommonSessionCard extends BCBaseCard {
    @Override
    public int getCardType() {
        return BCCardType.COMMON_SESSION_MESSAGE_CARD;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This layout is separate from the message cards' layout, so the holder below uses the
        // session_card view IDs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_session_list_card, parent, false);
        return new CommonSessionHolder(view);
    }

    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity entity) {

        // Both casts assume the adapter sends only this card's holders and BCCommonSessionEntity
        // items. Any other pairing throws ClassCastException.
        CommonSessionHolder messageHolder = (CommonSessionHolder) holder;
        BCCommonSessionEntity commonSessionEntity = (BCCommonSessionEntity) entity;

        messageHolder.tvTitle.setText(commonSessionEntity.title);
        messageHolder.tvDescrption.setText(commonSessionEntity.content);
        // The row's time comes from updateTime rather than a creation time, so the displayed time
        // follows the session's latest change as formatted by BCDateUtil.calculateTime.
        messageHolder.tvDate.setText(BCDateUtil.calculateTime(commonSessionEntity.updateTime));
        // Uses loadAllConner, as BCCommonMessageListCard does, with the image view's own context.
        BCImageLoader.instance().loadAllConner(messageHolder.imgHead.getContext(), messageHolder.imgHead, commonSessionEntity.headPhoto);
        // Every click value except MESSAGE_READ shows the dot. Setting visibility in both branches
        // keeps a recycled holder from carrying over the previous session's dot state.
        if (commonSessionEntity.click == MessageConfig.MESSAGE_READ) {
            messageHolder.imgPoint.setVisibility(View.GONE);
        } else {
            messageHolder.imgPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each child view is looked up once when the item is inflated, so binds avoid repeated tree
     * searches.
     */
    class CommonSessionHolder extends BCBaseRecyclerHolder {
        public ImageView imgHead;
        public ImageView imgPoint;
        public TextView tvTitle;
        public TextView tvDescrption;
        public TextView tvDate;

        public CommonSessionHolder(View itemView) {
            super(itemView);
            imgHead = (ImageView) itemView.findViewById(R.id.session_card_head_icon);
            imgPoint = (ImageView) itemView.findViewById(R.id.session_card_point);
            tvTitle = (TextView) itemView.findViewById(R.id.session_card_title);
            tvDescrption = (TextView) itemView.findViewById(R.id.session_card_descrption);
            tvDate = (TextView) itemView.findViewById(R.id.session_card_date);
        }
    }
}
