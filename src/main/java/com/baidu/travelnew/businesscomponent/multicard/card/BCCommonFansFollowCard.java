/*
 * Shows a user in a follow or fans list as a card with avatar, verification badge, name, a follow
 * button and one line of text. onBindViewHolder picks the badge from identifyType and hides the
 * follow button for the viewer's own entry. It then uses isShowTime to choose between a "followed
 * you" line with a relative time and a line with note and fan counts. Every branch sets the
 * visibility of the badge and the button, so a holder bound again for another user does not keep
 * the previous user's state.
 */
package com.baidu.travelnew.businesscomponent.multicard.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseCard;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseRecyclerHolder;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonFansFollowEntity;
import com.baidu.travelnew.businesscomponent.uicomponent.FollowView;
import com.baidu.travelnew.businesscomponent.utils.BCDateUtil;

/**
 * 通用关注、粉丝卡片
 */
public class BCCommonFansFollowCard extends BCBaseCard {



    @Override
    public int getCardType() {
        return BCCardType.COMMON_FANS_FOLLOW_CARD;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View wrapView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .layout_common_fans_follow_card, parent, false);
        return new CommonFansFollowHolder(wrapView);
    }

    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity entity) {
        CommonFansFollowHolder iHolder = (CommonFansFollowHolder) holder;
        BCCommonFansFollowEntity iEntity = (BCCommonFansFollowEntity) entity;
        BCImageLoader.instance().loadImage(iHolder.headIcon.getContext(), iHolder.headIcon,
                iEntity.headPhoto);
        // Types 1 and 2 get the yellow badge and 3 gets the blue one; any other value, including
        // 0, hides the badge.
        if (iEntity.identifyType == 1 || iEntity.identifyType == 2) {
            iHolder.headIdentify.setImageResource(R.drawable.ic_image_card_yellow_v);
            iHolder.headIdentify.setVisibility(View.VISIBLE);
        } else if (iEntity.identifyType == 3) {
            iHolder.headIdentify.setImageResource(R.drawable.ic_image_card_blue_v);
            iHolder.headIdentify.setVisibility(View.VISIBLE);
        } else {
            iHolder.headIdentify.setVisibility(View.GONE);
        }
        if (iEntity.isSelf) {
            // INVISIBLE rather than GONE keeps the button's space, so the viewer's own row stays
            // aligned with the others.
            iHolder.followBtn.setVisibility(View.INVISIBLE);
        } else {
            // FollowView receives the target uid and the current relation value, which it uses to
            // draw its state.
            iHolder.followBtn.setData(iEntity.uid, iEntity.relationR, FollowView.MODE_THREE);
            iHolder.followBtn.setVisibility(View.VISIBLE);
        }

        // Only the value 1 selects the time line; any other value, including 0, shows the counts.
        if (iEntity.isShowTime == 1) {
            // BCDateUtil.calculateTime turns toUpdateTime into display text, which is then
            // inserted into the follow-you template.
            String time = BCDateUtil.calculateTime(iEntity.toUpdateTime);
            String str = BCBaseApplication.instance().getResString(R.string
                    .BC_fans_follow_card_follow_you);
            str = String.format(str, time);
            iHolder.fansFollow.setText(str);
            iHolder.uName.setText(iEntity.uName);
        } else {
            String str = BCBaseApplication.instance().getResString(R.string
                    .BC_fans_follow_card_work_fans);
            // The template takes two arguments in order: normalNotes, then fans.
            str = String.format(str, iEntity.normalNotes, iEntity.fans);
            iHolder.fansFollow.setText(str);
            iHolder.uName.setText(iEntity.uName);
        }
    }

    public class CommonFansFollowHolder extends BCBaseRecyclerHolder {
        public ImageView headIcon;
        public ImageView headIdentify;
        public FollowView followBtn;
        public TextView uName;
        public TextView fansFollow;

        public CommonFansFollowHolder(View itemView) {
            super(itemView);
            headIcon = (ImageView) itemView.findViewById(R.id.follow_card_head_icon);
            headIdentify = (ImageView) itemView.findViewById(R.id.follow_card_head_identify);
            followBtn = (FollowView) itemView.findViewById(R.id.follow_card_follow_btn);
            uName = (TextView) itemView.findViewById(R.id.follow_card_uname);
            fansFollow = (TextView) itemView.findViewById(R.id.follow_card_fans_follow);
        }
    }

}
