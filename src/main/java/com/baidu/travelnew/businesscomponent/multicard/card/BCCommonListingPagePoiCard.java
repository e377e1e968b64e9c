/*
 * Binds one POI item on a listing page. onCreateViewHolder inflates the item layout into
 * CommonPoiHolder. onBindViewHolder copies the entity's adress and cnName into the two text views
 * and loads its cover through BCImageLoader.loadAllConner.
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
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonListingPoiEntity;

public class BCCommonListingPagePoiCard extends BCBaseCard {

    @Override
    public int getCardType() {
        return BCCardType.COMMON_LISTING_PAGE_POI_CARD;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_listing_page_poi_item, parent,false);
        return new CommonPoiHolder(rootView);
    }

    /**
     * Casts without checks, so the card must be given a CommonPoiHolder and a
     * BCCommonListingPoiEntity. Every view is rewritten on each bind, so a recycled holder gets
     * new text and a new image request.
     */
    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity bcBaseRecyclerEntity) {
        final CommonPoiHolder commonPoiHolder = (CommonPoiHolder)holder;
        final BCCommonListingPoiEntity commonListingPoiEntity = (BCCommonListingPoiEntity)bcBaseRecyclerEntity;

        commonPoiHolder.tvPoiAdress.setText(commonListingPoiEntity.adress);
        commonPoiHolder.tvPoiCnName.setText(commonListingPoiEntity.cnName);

        BCImageLoader.instance().loadAllConner(commonPoiHolder.imgPoiCover.getContext(),commonPoiHolder.imgPoiCover,commonListingPoiEntity.cover);

    }

    /**
     * Caches the cover image and the two text views, looked up once per inflated item.
     */
    class CommonPoiHolder extends BCBaseRecyclerHolder{
        public ImageView imgPoiCover;
        public TextView tvPoiCnName;
        public TextView tvPoiAdress;

        public CommonPoiHolder(View itemView) {
            super(itemView);
            imgPoiCover = itemView.findViewById(R.id.listing_poi_cover);
            tvPoiCnName = itemView.findViewById(R.id.listing_poi_cnname);
            tvPoiAdress = itemView.findViewById(R.id.listing_poi_adress);
        }
    }
}
