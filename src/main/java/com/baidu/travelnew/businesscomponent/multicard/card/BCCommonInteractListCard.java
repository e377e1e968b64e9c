/*
 * Binds one row of an interaction message list, fed by three entity types: follower, like and
 * comment messages. onCreateViewHolder always builds the same CommonMessageLikeHolder from one
 * layout. onBindViewHolder picks a branch by the entity's runtime type and toggles the follow
 * button, cover image and content text, so one layout serves all three kinds. Every branch fills
 * the avatar, user name, message and a time formatted by BCDateUtil.calculateTime in the same way.
 * setIdentifty chooses the identity badge.
 */
package com.baidu.travelnew.businesscomponent.multicard.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseCard;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseRecyclerHolder;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageCommentEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageFansEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageLikeEntity;
import com.baidu.travelnew.businesscomponent.uicomponent.FollowView;
import com.baidu.travelnew.businesscomponent.utils.BCDateUtil;

public class BCCommonInteractListCard extends BCBaseCard {

    @Override
    public int getCardType() {
        return 1009;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_interact_list_card,
                parent,
                false);
        return new CommonMessageLikeHolder(rootView);
    }

    /**
     * The three entity classes are told apart with instanceof. An entity of any other type matches
     * no branch and leaves the views as an earlier bind set them.
     */
    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity bcBaseRecyclerEntity) {
        final CommonMessageLikeHolder interactListHolder = (CommonMessageLikeHolder) holder;

        // Follower row: shows the follow button and hides the cover and content. setData receives
        // the sender's uid, the relation value and FollowView.MODE_THREE.
        if (bcBaseRecyclerEntity instanceof BCCommonMessageFansEntity) {
            final BCCommonMessageFansEntity fansEntity = (BCCommonMessageFansEntity) bcBaseRecyclerEntity;
            interactListHolder.followBtn.setVisibility(View.VISIBLE);
            interactListHolder.imgCover.setVisibility(View.GONE);
            interactListHolder.tvContent.setVisibility(View.GONE);
            BCImageLoader.instance().loadAvatar(interactListHolder.imgHeadIcon.getContext(), interactListHolder.imgHeadIcon, fansEntity.headPhoto);
            setIdentifty(fansEntity.identifyType,interactListHolder.imgHeadIdentify);

            interactListHolder.tvUname.setText(fansEntity.uName);
            interactListHolder.tvMessage.setText(fansEntity.message);
            interactListHolder.tvDate.setText(BCDateUtil.calculateTime(fansEntity.createTime));

            interactListHolder.followBtn.setData(fansEntity.fromUid, fansEntity.relationR,
                    FollowView.MODE_THREE);//设置关注
        } else if (bcBaseRecyclerEntity instanceof BCCommonMessageLikeEntity) {
            // Like row: shows the cover, loaded with loadAllConner, and hides the follow button
            // and content text.
            final BCCommonMessageLikeEntity likeEntity = (BCCommonMessageLikeEntity) bcBaseRecyclerEntity;
            interactListHolder.imgCover.setVisibility(View.VISIBLE);
            interactListHolder.followBtn.setVisibility(View.GONE);
            interactListHolder.tvContent.setVisibility(View.GONE);
            BCImageLoader.instance().loadAvatar(interactListHolder.imgHeadIcon.getContext(), interactListHolder.imgHeadIcon, likeEntity.headPhoto);
            BCImageLoader.instance().loadAllConner(interactListHolder.imgCover.getContext(), interactListHolder.imgCover, likeEntity.cover);
            setIdentifty(likeEntity.identifyType, interactListHolder.imgHeadIdentify);
            interactListHolder.tvUname.setText(likeEntity.uName);
            interactListHolder.tvMessage.setText(likeEntity.message);
            interactListHolder.tvDate.setText(BCDateUtil.calculateTime(likeEntity.createTime));
        } else if (bcBaseRecyclerEntity instanceof BCCommonMessageCommentEntity) {
            // Comment row: set up like the like row, but it also shows the comment's content text.
            // The text must be made visible here because the other two branches hide it.
            final BCCommonMessageCommentEntity commentEntity = (BCCommonMessageCommentEntity) bcBaseRecyclerEntity;
            interactListHolder.imgCover.setVisibility(View.VISIBLE);
            interactListHolder.followBtn.setVisibility(View.GONE);
            BCImageLoader.instance().loadAvatar(interactListHolder.imgHeadIcon.getContext(), interactListHolder.imgHeadIcon, commentEntity.headPhoto);
            BCImageLoader.instance().loadAllConner(interactListHolder.imgCover.getContext(), interactListHolder.imgCover, commentEntity.cover);
            setIdentifty(commentEntity.identifyType, interactListHolder.imgHeadIdentify);
            interactListHolder.tvUname.setText(commentEntity.uName);
            interactListHolder.tvMessage.setText(commentEntity.message);
            interactListHolder.tvDate.setText(BCDateUtil.calculateTime(commentEntity.createTime));
            interactListHolder.tvContent.setVisibility(View.VISIBLE);
            interactListHolder.tvContent.setText(commentEntity.content);
        }
    }

    /**
     * Maps identifyType to a badge: 1 or 2 gives the yellow drawable, 3 the blue one, and any
     * other value, 0 included, hides the view. Visibility is set in every case so a recycled row
     * never keeps an old badge.
     */
    private void setIdentifty(int identifyType, ImageView imgview) {
        if (identifyType == 1 || identifyType == 2) {
            imgview.setImageResource(R.drawable.ic_image_card_yellow_v);
            imgview.setVisibility(View.VISIBLE);
        } else if (identifyType == 3) {
            imgview.setImageResource(R.drawable.ic_image_card_blue_v);
            imgview.setVisibility(View.VISIBLE);
        } else {
            imgview.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of the shared row layout, looked up once per inflated view. The same holder
     * type serves follower, like and comment rows.
     */
    public class CommonMessageLikeHolder extends BCBaseRecyclerHolder {

        public ImageView imgHeadIcon;
        public ImageView imgHeadIdentify;
        public ImageView imgCover;
        public FollowView followBtn;
        public TextView tvUname;
        public TextView tvMessage;
        public TextView tvContent;
        public TextView tvDate;

        public CommonMessageLikeHolder(View itemView) {
            super(itemView);
            imgHeadIcon = itemView.findViewById(R.id.message_list_card_head_icon);
            imgHeadIdentify = itemView.findViewById(R.id.message_list_card_head_identify);
            imgCover = itemView.findViewById(R.id.message_list_card_cover);
            followBtn = itemView.findViewById(R.id.message_list_card_follow_btn);
            tvUname = itemView.findViewById(R.id.message_list_card_uname);
            tvMessage = itemView.findViewById(R.id.message_list_card_message);
            tvContent = itemView.findViewById(R.id.message_list_card_content);
            tvDate = itemView.findViewById(R.id.message_list_card_date);
        }
    }
}
