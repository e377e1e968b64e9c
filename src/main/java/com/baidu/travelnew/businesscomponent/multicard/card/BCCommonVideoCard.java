/*
 * Binds one video item in a two-column grid. onCreateViewHolder inflates the video layout and
 * keeps thirteen child views in a holder. onBindViewHolder sizes the cover from half the screen
 * width and the video's own dimensions. It then fills author, like state, location, badges and the
 * cover image from a BCCommonVideoEntity. Because holders are recycled, each optional view is set
 * to an explicit visibility on every bind.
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
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonVideoEntity;
import com.baidu.travelnew.businesscomponent.uicomponent.LikeImageView;
import com.baidu.travelnew.businesscomponent.utils.BCDistanceutil;
import com.baidu.travelnew.businesscomponent.utils.BCLikeNumUtil;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;

/**
 * 公共视频卡片
 */

public class BCCommonVideoCard extends BCBaseCard {
    @Override
    public int getCardType() {
        return BCCardType.COMMON_VIDEO_CARD;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_video_card, parent, false);
        return new CommonVideoHolder(view);
    }
    /**
     * These are matched against the entity's listType in onBindViewHolder. Only NOTE changes
     * behaviour there, by choosing a placeholder when the cover URL is empty.
     */
    public static final String NOTE = "作品";
    public static final String LIKE = "喜欢";

    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity entity) {

        CommonVideoHolder videoHolder = (CommonVideoHolder) holder;
        BCCommonVideoEntity commonVideoEntity = (BCCommonVideoEntity) entity;

        // An empty or null title hides the view so no blank line takes up space; otherwise the
        // view is shown and its text set.
        if (TextUtils.isEmpty(commonVideoEntity.title)) {
            videoHolder.txtTitle.setVisibility(View.GONE);
        } else {
            videoHolder.txtTitle.setVisibility(View.VISIBLE);
            videoHolder.txtTitle.setText(commonVideoEntity.title);
        }
        BCImageLoader.instance().loadAvatar(videoHolder.imgHead.getContext(), videoHolder.imgHead, commonVideoEntity.headPhoto);
        videoHolder.txtName.setText(commonVideoEntity.authName);
        ViewGroup.LayoutParams lp = videoHolder.videoView.getLayoutParams();
        // Column width is half the screen minus 36dp. For example, a 1080px-wide screen at density
        // 3 gives 540 - 108 = 432px.
        int width = (CCScreenUtil.getScreenWidth(videoHolder.videoView.getContext()) / 2) - CCSizeUtil.dp2px(videoHolder.videoView.getContext(), 36);
        // The inherited calculateContentHeight turns the column width and the video's own width
        // and height into a cover height. A result of 0 leaves the view's current height
        // untouched.
        int height = calculateContentHeight(width, commonVideoEntity.width, commonVideoEntity.height, true);
        if (height != 0) {
            lp.height = height;
        }
        // The like view receives the note ID, the current like flag and the count formatted by
        // BCLikeNumUtil. It is then given the Lottie view it animates.
        videoHolder.imgLike.setData(commonVideoEntity.noteId, commonVideoEntity.isLike, BCLikeNumUtil.format(commonVideoEntity.likeNum));
        videoHolder.imgLike.setAnimationView(videoHolder.likeAnimationView);
        // A distance of -1 means no distance is known. Otherwise the formatted kilometre text is
        // shown and the poi name is put beside it.
        if (commonVideoEntity.distance != -1) {
            String distanceStr = BCDistanceutil.parse2km(commonVideoEntity.distance);
            videoHolder.txtLocation.setText(distanceStr);
            videoHolder.txtLocation.setVisibility(View.VISIBLE);
            videoHolder.txtPoi.setText(commonVideoEntity.poiName);
        } else {
            // Without a distance, the city name is preferred and the poi name is the fallback. For
            // example, cityName "" and poiName "X" show "X".
            videoHolder.txtPoi.setText(TextUtils.isEmpty(commonVideoEntity.cityName) ? commonVideoEntity.poiName : commonVideoEntity.cityName);
            videoHolder.txtLocation.setVisibility(View.GONE);
        }
        // The whole location row is hidden only when there is no distance and both names are
        // empty. Any one of the three keeps it visible.
        if (commonVideoEntity.distance == -1 && TextUtils.isEmpty(commonVideoEntity.cityName) && TextUtils.isEmpty(commonVideoEntity.poiName)) {
            videoHolder.poiLayout.setVisibility(View.GONE);
        } else {
            videoHolder.poiLayout.setVisibility(View.VISIBLE);
        }

        videoHolder.imgExcellent.setVisibility(commonVideoEntity.isExcellent ? View.VISIBLE : View.GONE);
        // identifyType 1 and 2 share the yellow badge, 3 uses the blue one, and every other value
        // hides the badge.
        if (commonVideoEntity.identifyType == 1 || commonVideoEntity.identifyType == 2) {
            videoHolder.imgVTag.setImageResource(R.drawable.ic_image_card_yellow_v);
            videoHolder.imgVTag.setVisibility(View.VISIBLE);
        } else if (commonVideoEntity.identifyType == 3) {
            videoHolder.imgVTag.setImageResource(R.drawable.ic_image_card_blue_v);
            videoHolder.imgVTag.setVisibility(View.VISIBLE);
        } else {
            videoHolder.imgVTag.setVisibility(View.GONE);
        }
        // status 1 or 2 disables the like view; all other statuses re-enable it, which matters
        // when a holder is reused.
        if (commonVideoEntity.status == 1 || commonVideoEntity.status == 2) {
            videoHolder.imgLike.setEnabled(false);
        } else {
            videoHolder.imgLike.setEnabled(true);
        }
        // Only NOTE lists swap an empty cover URL for the built-in video placeholder. Every other
        // listType passes videoUrl to loadTopConner as it is.
        if (NOTE.equals(commonVideoEntity.listType)) {
            if (TextUtils.isEmpty(commonVideoEntity.videoUrl)) {
                videoHolder.videoView.setImageResource(R.drawable.ic_bc_image_loader_video_place_holder);
            } else {
                BCImageLoader.instance().loadTopConner(videoHolder.videoView.getContext(), videoHolder.videoView, commonVideoEntity.videoUrl);
            }
        } else {
            BCImageLoader.instance().loadTopConner(videoHolder.videoView.getContext(), videoHolder.videoView, commonVideoEntity.videoUrl);
        }
    }

    /**
     * Caches every child view of the video layout once per inflation, including the like view and
     * its Lottie animation view that onBindViewHolder connects.
     */
    public class CommonVideoHolder extends BCBaseRecyclerHolder {
        public ImageView videoView;
        public TextView txtTitle;
        public ImageView imgHead;
        public TextView txtName;
        public LikeImageView imgLike;
        public ImageView imgVideo;
        public LottieAnimationView likeAnimationView;
        public ImageView imgLocation;
        public TextView txtLocation;
        public ImageView imgExcellent;
        public ImageView imgVTag;
        public TextView txtPoi;
        public RelativeLayout poiLayout;

        public CommonVideoHolder(View itemView) {
            super(itemView);

            videoView = (ImageView) itemView.findViewById(R.id.channel_item_video_view);
            txtTitle = (TextView) itemView.findViewById(R.id.channel_item_title);
            imgHead = (ImageView) itemView.findViewById(R.id.channel_item_head);
            txtName = (TextView) itemView.findViewById(R.id.channel_item_name);
            imgLike = (LikeImageView) itemView.findViewById(R.id.channel_item_like);
            imgVideo = (ImageView) itemView.findViewById(R.id.channel_item_video);
            likeAnimationView = (LottieAnimationView) itemView.findViewById(R.id.channel_like_animation);
            imgLocation = (ImageView) itemView.findViewById(R.id.img_location);
            txtLocation = (TextView) itemView.findViewById(R.id.txt_distance);
            imgExcellent = (ImageView) itemView.findViewById(R.id.channel_item_image_choiceness);
            imgVTag = (ImageView) itemView.findViewById(R.id.channel_item_identify);
            txtPoi = (TextView) itemView.findViewById(R.id.txt_poi);
            poiLayout = (RelativeLayout) itemView.findViewById(R.id.rel_poi);
        }
    }
}
