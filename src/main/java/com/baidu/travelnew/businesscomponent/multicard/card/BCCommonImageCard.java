/*
 * Binds the common image card of a multi-card recycler list. The tile has a cover image sized from
 * screen width and the image's own dimensions, plus a title, author avatar and name, a like button
 * with animation, a location line, an excellent badge and an identity badge. onCreateViewHolder
 * inflates the layout into CommonImageHolder, and onBindViewHolder fills every view from a
 * BCCommonImageEntity. Visibility is set in both directions so recycled holders don't keep a
 * previous item's state. Images load through the BCImageLoader singleton, and counts and distances
 * are formatted by BCLikeNumUtil and BCDistanceutil.
 */
package com.baidu.travelnew.businesscomponent.multicard.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseCard;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseRecyclerHolder;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonImageEntity;
import com.baidu.travelnew.businesscomponent.uicomponent.LikeImageView;
import com.baidu.travelnew.businesscomponent.utils.BCDistanceutil;
import com.baidu.travelnew.businesscomponent.utils.BCLikeNumUtil;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;

public class BCCommonImageCard extends BCBaseCard {
    public BCCommonImageCard() {
    }

    /**
     * Values compared against the entity's listType; NOTE selects the placeholder path for an
     * empty cover further down.
     */
    public static final String LIKE = "喜欢";
    public static final String NOTE = "作品";

    @Override
    public int getCardType() {
        return BCCardType.COMMON_IMAGE_CARD;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_image_card,
                parent,
                false);
        return new CommonImageHolder(rootView);
    }

    /**
     * Casts without checks to this card's holder and BCCommonImageEntity, so a mismatched pairing
     * throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, final BCBaseRecyclerEntity bcBaseRecyclerEntity) {
        final CommonImageHolder commonImageHolder = (CommonImageHolder) holder;
        final BCCommonImageEntity commonImageEntity = (BCCommonImageEntity) bcBaseRecyclerEntity;

        //设置标题
        if (TextUtils.isEmpty(commonImageEntity.title)) {
            commonImageHolder.txtTitle.setVisibility(View.GONE);
        } else {
            commonImageHolder.txtTitle.setVisibility(View.VISIBLE);
            commonImageHolder.txtTitle.setText(commonImageEntity.title);
        }

        //设置头像
        BCImageLoader.instance().loadAvatar(commonImageHolder.imgHead.getContext(),
                commonImageHolder.imgHead,
                commonImageEntity.headPhoto);
        //设置主图
        ViewGroup.LayoutParams layoutParams = commonImageHolder.imgView.getLayoutParams();
        // The width passed in is half the screen width minus 36dp, using integer division. For
        // example, a 1080px screen at density 3 gives 1080 / 2 - 108 = 432px.
        // calculateContentHeight, inherited from the base card, derives the height from that width
        // and the entity's width and height.
        int contentHeight = calculateContentHeight(CCScreenUtil.getScreenWidth(commonImageHolder.imgView.getContext())
                        / 2
                        - CCSizeUtil.dp2px(commonImageHolder.imgView.getContext(), 36.0F),
                commonImageEntity.width,
                commonImageEntity.height,
                true);
        // A result of 0 keeps the height the layout params already had. The params object is
        // reassigned so the view picks up any change.
        if (contentHeight != 0) {
            layoutParams.height = contentHeight;
        }
        commonImageHolder.imgView.setLayoutParams(layoutParams);

        //设置用户昵称
        commonImageHolder.txtName.setText(commonImageEntity.authName);

        //设置点赞和取消点赞
        commonImageHolder.imgLike.setData(commonImageEntity.noteId,
                commonImageEntity.isLike,
                BCLikeNumUtil.format(commonImageEntity.likeNum));
        //点赞动画
        commonImageHolder.imgLike.setAnimationView(commonImageHolder.likeAnimationView);

        //设置距离
        if (commonImageEntity.distance != -1) {
            // A distance of -1 means none is known. With a distance, the formatted km text is
            // shown beside poiName. Without one, cityName is preferred over poiName and the
            // distance text is hidden.
            String distance = BCDistanceutil.parse2km(commonImageEntity.distance);
            commonImageHolder.txtLocation.setText(distance);
            commonImageHolder.txtLocation.setVisibility(View.VISIBLE);
            commonImageHolder.txtPoi.setText(commonImageEntity.poiName);
        } else {
            commonImageHolder.txtPoi.setText(TextUtils.isEmpty(commonImageEntity.cityName)
                    ? commonImageEntity.poiName
                    : commonImageEntity.cityName);
            commonImageHolder.txtLocation.setVisibility(View.GONE);
        }
        // The whole location row is hidden only when there is no distance, no city name and no POI
        // name; any one of them keeps it visible.
        if (commonImageEntity.distance == -1
                && TextUtils.isEmpty(commonImageEntity.cityName)
                && TextUtils.isEmpty(commonImageEntity.poiName)) {
            commonImageHolder.poiLayout.setVisibility(View.GONE);
        } else {
            commonImageHolder.poiLayout.setVisibility(View.VISIBLE);
        }
        //设置精选
        commonImageHolder.imgExcellent.setVisibility(commonImageEntity.isExcellent ? View.VISIBLE : View.GONE);

        //设置V图标
        if (commonImageEntity.identifyType == 1 || commonImageEntity.identifyType == 2) {
            // identifyType 1 or 2 shows the yellow badge and 3 the blue one; any other value hides
            // it. The interact list card uses the same mapping.
            commonImageHolder.imgVTag.setImageResource(R.drawable.ic_image_card_yellow_v);
            commonImageHolder.imgVTag.setVisibility(View.VISIBLE);
        } else if (commonImageEntity.identifyType == 3) {
            commonImageHolder.imgVTag.setImageResource(R.drawable.ic_image_card_blue_v);
            commonImageHolder.imgVTag.setVisibility(View.VISIBLE);
        } else {
            commonImageHolder.imgVTag.setVisibility(View.GONE);
        }

        // A status of 1 or 2 disables the like button, and every other status re-enables it. This
        // matters when a recycled holder was last bound to a disabled item.
        if (commonImageEntity.status == 1 || commonImageEntity.status == 2) {
            commonImageHolder.imgLike.setEnabled(false);
        } else {
            commonImageHolder.imgLike.setEnabled(true);
        }
        //设置图片
        if (NOTE.equals(commonImageEntity.listType)) {
            // For NOTE lists, an empty coverImg shows the local placeholder drawable instead of
            // calling the loader. Other list types pass coverImg to loadTopConner even when it is
            // empty.
            if (TextUtils.isEmpty(commonImageEntity.coverImg)) {
                //加载默认图
                commonImageHolder.imgView.setImageResource(R.drawable.ic_bc_image_loader_image_place_holder);
            } else {
                //加载封面图
                BCImageLoader.instance().loadTopConner(commonImageHolder.imgView.getContext(),
                        commonImageHolder.imgView,
                        commonImageEntity.coverImg);
            }
        } else {
            BCImageLoader.instance().loadTopConner(commonImageHolder.imgView.getContext(),
                    commonImageHolder.imgView,
                    commonImageEntity.coverImg);
        }
    }

    /**
     * Holds the tile's views, looked up once per inflated view. The fields are public, so they are
     * reachable from outside the card.
     */
    public class CommonImageHolder extends BCBaseRecyclerHolder {
        public ImageView imgView;
        public TextView txtTitle;
        public ImageView imgHead;
        public RelativeLayout poiLayout;
        public TextView txtName;
        public TextView txtPoi;
        public TextView txtLocation;
        public ImageView imgLocation;
        public LikeImageView imgLike;
        public LottieAnimationView likeAnimationView;
        public ImageView imgVTag;
        public ImageView imgExcellent;

        public CommonImageHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.channel_item_image_view);
            txtTitle = itemView.findViewById(R.id.channel_item_title);
            imgHead = itemView.findViewById(R.id.channel_item_head);
            txtName = itemView.findViewById(R.id.channel_item_name);
            imgLike = itemView.findViewById(R.id.channel_item_like);
            likeAnimationView = itemView.findViewById(R.id.channel_like_animation);
            imgLocation = itemView.findViewById(R.id.img_location);
            txtLocation = itemView.findViewById(R.id.txt_distance);
            imgExcellent = itemView.findViewById(R.id.channel_item_image_choiceness);
            imgVTag = itemView.findViewById(R.id.channel_item_identify);
            txtPoi = itemView.findViewById(R.id.txt_poi);
            poiLayout = itemView.findViewById(R.id.rel_poi);
        }
    }
}
