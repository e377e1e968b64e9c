/*
 * Renders a banner as a card that reuses the activity card layout. It returns the banner code and
 * inflates layout_common_activity_card into a CommonBannerHolder. On bind it sizes the image from
 * the screen width, loads the banner picture and fills in the formatted description. The shared
 * layout also holds a user name and an initiate label that a banner has no data for, so binding
 * hides both.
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
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonBannerEntity;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;

public class BCCommonBannerCard extends BCBaseCard {


    @Override
    public int getCardType() {
        return BCCardType.COMMON_BANNER_CARD;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View wrapView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .layout_common_activity_card, parent, false);
        return new CommonBannerHolder(wrapView);
    }

    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity entity) {
        // The casts require the holder this card created and a BCCommonBannerEntity; anything else
        // throws ClassCastException.
        CommonBannerHolder iHolder = (CommonBannerHolder) holder;
        BCCommonBannerEntity iEntity = (BCCommonBannerEntity) entity;
        ViewGroup.LayoutParams layoutParams = iHolder.imgBg.getLayoutParams();

        // Same sizing as the activity card: half the screen width less 36dp, then height = width ×
        // 0.75. E.g. a 720px screen at density 2 gives 360 - 72 = 288 wide and 216 high.
        int width = CCScreenUtil.getScreenWidth(iHolder.imgBg.getContext());
        width /= 2;
        width -= CCSizeUtil.dp2px(iHolder.imgBg.getContext(), 36);
        int height = calculteRegularHeight(width);
        // When the computed height is 0, the layout's own height is kept.
        if (height != 0) {
            layoutParams.height = height;
        }
        // Shade and image share one params object, which keeps the overlay the same size as the
        // picture.
        iHolder.viewShade.setLayoutParams(layoutParams);
        iHolder.imgBg.setLayoutParams(layoutParams);
        BCImageLoader.instance().loadImage(iHolder.imgBg.getContext(), iHolder.imgBg, iEntity
                .picUrl);
        String str = BCBaseApplication.instance().getResString(R.string.bc_activity_card_title);
        // desc fills the same title template that the activity card fills with its title.
        str = String.format(str, iEntity.desc);
        iHolder.txtTitle.setText(str);
        // GONE rather than INVISIBLE, so the hidden labels take no space in the shared layout.
        iHolder.txtUserName.setVisibility(View.GONE);
        iHolder.mTvInitiate.setVisibility(View.GONE);
    }

    private int calculteRegularHeight(int width) {
        int height = 0;
        height = (int) (width * 0.75f);
        return height;
    }


    public class CommonBannerHolder extends BCBaseRecyclerHolder {
        public ImageView imgBg;
        public TextView txtTitle;
        public TextView txtUserName;
        public View viewShade;
        public TextView mTvInitiate;

        public CommonBannerHolder(View itemView) {
            super(itemView);
            imgBg = (ImageView) itemView.findViewById(R.id.activity_card_bg);
            txtTitle = (TextView) itemView.findViewById(R.id.activity_card_title);
            txtUserName = (TextView) itemView.findViewById(R.id.activity_card_username);
            mTvInitiate = (TextView) itemView.findViewById(R.id.tv_initiate);
            viewShade = itemView.findViewById(R.id.activity_card_shade);
        }
    }
}
