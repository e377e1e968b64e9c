/*
 * Shows an activity as a recycler card. onCreateViewHolder inflates the activity layout into a
 * CommonActivityHolder. onBindViewHolder sizes the cover from the screen width, loads the cover
 * image, and fills in the formatted title and the author name. The holder looks its four views up
 * once, so binding only casts and sets them. The holder and entity passed in must be the types
 * this card creates and expects, or the casts throw.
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
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonActivityEntity;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;

/**
 * 通用活动卡片
 */
public class BCCommonActivityCard extends BCBaseCard {


    @Override
    public int getCardType() {
        return BCCardType.COMMON_ACTIVITY_CARD;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View wrapView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .layout_common_activity_card, parent, false);
        return new CommonActivityHolder(wrapView);
    }

    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity entity) {
        CommonActivityHolder iHolder = (CommonActivityHolder) holder;
        BCCommonActivityEntity iEntity = (BCCommonActivityEntity) entity;
        ViewGroup.LayoutParams layoutParams = iHolder.imgBg.getLayoutParams();

        // Target width is half the screen minus 36dp. E.g. a 1080px screen at density 3 gives 540
        // - 108 = 432px, and the 0.75 ratio makes the height 324px.
        int width = CCScreenUtil.getScreenWidth(iHolder.imgBg.getContext());
        width /= 2;
        width -= CCSizeUtil.dp2px(iHolder.imgBg.getContext(), 36);
        int height = calculteRegularHeight(width);
        // A zero height leaves the layout's own height in place.
        if (height != 0) {
            layoutParams.height = height;
        }
        // The same params object goes to the shade and the image, so the overlay covers exactly
        // the resized cover.
        iHolder.viewShade.setLayoutParams(layoutParams);
        iHolder.imgBg.setLayoutParams(layoutParams);
        BCImageLoader.instance().loadImage(iHolder.imgBg.getContext(), iHolder.imgBg, iEntity
                .coverImg);
        String str = BCBaseApplication.instance().getResString(R.string.bc_activity_card_title);
        // The resource string is a format template that the entity title is inserted into.
        str = String.format(str, iEntity.title);
        iHolder.txtTitle.setText(str);
        iHolder.txtUserName.setText(iEntity.authName);
    }

    private int calculteRegularHeight(int width) {
        int height = 0;
        // The float product is truncated toward zero, so a width of 433 gives 324, not 325.
        height = (int) (width * 0.75f);
        return height;
    }


    public class CommonActivityHolder extends BCBaseRecyclerHolder {
        public ImageView imgBg;
        public TextView txtTitle;
        public TextView txtUserName;
        public View viewShade;

        public CommonActivityHolder(View itemView) {
            super(itemView);
            imgBg = (ImageView) itemView.findViewById(R.id.activity_card_bg);
            txtTitle = (TextView) itemView.findViewById(R.id.activity_card_title);
            txtUserName = (TextView) itemView.findViewById(R.id.activity_card_username);
            viewShade = itemView.findViewById(R.id.activity_card_shade);
        }
    }
}
