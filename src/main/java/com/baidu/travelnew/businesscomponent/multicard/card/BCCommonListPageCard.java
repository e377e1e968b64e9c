/*
 * Binds a list-page card, which has a title, a top image whose height is three quarters of a width
 * taken from the screen width, a POI name and a count of places. It also has a text button that
 * dims while pressed and forwards its tap to the whole card. onCreateViewHolder inflates the
 * layout into CommonListPageHolder. onBindViewHolder fills it from a BCCommonListPageEntity, using
 * calculteRegularHeight for the image height.
 */
package com.baidu.travelnew.businesscomponent.multicard.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonListPageEntity;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;

public class BCCommonListPageCard extends BCBaseCard {
    public BCCommonListPageCard(){
        super();
    }

    @Override
    public int getCardType() {
        return BCCardType.COMMON_LIST_PAGE_CARD;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_listpage_card,
                parent,
                false);
        return new CommonListPageHolder(rootView);
    }

    /**
     * Casts without checks, so only a CommonListPageHolder and a BCCommonListPageEntity may reach
     * this card; anything else throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity bcBaseRecyclerEntity) {
        final CommonListPageHolder listPageHolder = (CommonListPageHolder)holder;
        final BCCommonListPageEntity listPageEntity = (BCCommonListPageEntity) bcBaseRecyclerEntity;
        //设置标题
        if (TextUtils.isEmpty(listPageEntity.title)) {
            listPageHolder.txtTitle.setVisibility(View.GONE);
        } else {
            listPageHolder.txtTitle.setVisibility(View.VISIBLE);
            listPageHolder.txtTitle.setText(listPageEntity.title);
        }
        //设置主图
        ViewGroup.LayoutParams layoutParams = listPageHolder.imgView.getLayoutParams();
        // The width is half the screen minus 12dp. On a 1080px screen at density 3 that is 540 -
        // 36 = 504px, which gives a height of 378px.
        int contentHeight = calculteRegularHeight(CCScreenUtil.getScreenWidth(listPageHolder.imgView.getContext())
                / 2
                - CCSizeUtil.dp2px(listPageHolder.imgView.getContext(), 12.0F));
        // A computed height of 0 leaves the height from the layout unchanged.
        if (contentHeight != 0) {
            layoutParams.height = contentHeight;
        }
        BCImageLoader.instance().loadTopConner(listPageHolder.imgView.getContext(), listPageHolder.imgView, listPageEntity.imgUrl);

        listPageHolder.txtPoi.setText(listPageEntity.poiName);
        // Appends the Chinese unit for places to the count, so a poiSize of 5 shows the number 5
        // followed by that unit.
        listPageHolder.poiSize.setText(listPageEntity.poiSize + "个地点");

        //处理触摸效果
        listPageHolder.txtFinPage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN claims the gesture, so this listener also receives
                // the later UP or CANCEL. Without it, the dimmed alpha would never be restored.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    listPageHolder.txtFinPage.setAlpha(0.3F);
                    return true;
                }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                    listPageHolder.txtFinPage.setAlpha(1F);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    listPageHolder.txtFinPage.setAlpha(1F);
                    listPageHolder.itemView.performClick();
                }
                return false;
            }
        });
    }

    public class CommonListPageHolder extends BCBaseRecyclerHolder {
        public ImageView imgView;
        public TextView txtTitle;
        public TextView txtPoi;
        public TextView poiSize;
        public TextView txtFinPage;

        public CommonListPageHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.channel_item_image_view);
            txtTitle = itemView.findViewById(R.id.channel_item_title);
            txtPoi = itemView.findViewById(R.id.txt_poi);
            poiSize = itemView.findViewById(R.id.txt_poi_size);
            txtFinPage = itemView.findViewById(R.id.txt_find_fun_page);
        }
    }


    /**
     * Returns three quarters of the width, truncated to int; for example, 504 gives 378.
     */
    private int calculteRegularHeight(int itemWidth) {
        return (int) (itemWidth * 0.75f);
    }
}
