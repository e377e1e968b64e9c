/*
 * Binds one vote item in a two-column grid. onBindViewHolder sizes the background and shade views
 * to a 3:4 image height plus fixed padding, then loads the cover. It also fills the title and
 * attendance text from a BCCommonVoteEntity. Finally it shows the vote icon, hides the initiate
 * label and moves the text wrapper below the icon.
 */
package com.baidu.travelnew.businesscomponent.multicard.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseCard;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseRecyclerHolder;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonVoteEntity;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingBoldTextView;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;

/**
 * 通用活动卡片 即投票
 */
public class BCCommonVoteCard extends BCBaseCard {
    @Override
    public int getCardType() {
        return BCCardType.COMMON_VOTE_CARD;
    }

    @Override
    public BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The vote card inflates the activity card layout; the holder below finds the
        // vote-specific views inside it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_activity_card, parent, false);
        return new CommonVoteHolder(view);
    }

    @Override
    public void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity entity) {

        // Both casts assume the adapter sends only this card's holders and BCCommonVoteEntity
        // items. A mismatch throws ClassCastException.
        CommonVoteHolder activityHolder = (CommonVoteHolder) holder;
        BCCommonVoteEntity commonActivityEntity = (BCCommonVoteEntity) entity;
        //活动卡片高度 = 卡片距上下padding恒定的部分 + 图片高度
        int modePadding = CCSizeUtil.dp2px(BCBaseApplication.instance(), 20);
        // This params object is changed in place and then assigned to both the shade and the
        // background, so the two views share one height.
        ViewGroup.LayoutParams activityCardBgParams = activityHolder.imgBg.getLayoutParams();
        // Column width is half the screen minus 36dp. For example, a 1080px screen at density 3
        // gives 432px, a height of 324 + 60 = 384px.
        int width = CCScreenUtil.getScreenWidth(activityHolder.imgBg.getContext()) / 2 - CCSizeUtil.dp2px(activityHolder.imgBg.getContext(), 36);
        int height = calculateRegularHeight(width) + modePadding;
        if (height != 0) {
            activityCardBgParams.height = height;
        }
        activityHolder.viewShade.setLayoutParams(activityCardBgParams);
        activityHolder.imgBg.setLayoutParams(activityCardBgParams);
        // The cover is loaded only when ext exists and cover_url is non-empty; otherwise imgBg is
        // not touched by this bind.
        if (commonActivityEntity.ext != null) {
            if (!TextUtils.isEmpty(commonActivityEntity.ext.cover_url)) {
                BCImageLoader.instance().loadImage(activityHolder.imgBg.getContext(), activityHolder.imgBg, commonActivityEntity.ext.cover_url);
            }
        }
        //设置标题
        String title = String.format(BCBaseApplication.instance().getResString(R.string.bc_activity_card_title), commonActivityEntity.title);
        // The title is the entity's title placed into the bc_activity_card_title format string.
        activityHolder.txtTitle.setText(title);
        //设置参与人数
        if (commonActivityEntity.user != null) {
            // The attend count is written only when the entity's user object is non-null, even
            // though the text itself uses only attend.
            activityHolder.txtUserName
                    .setText(String.format(BCBaseApplication.instance().getString(R.string.vote_card_attend), commonActivityEntity.attend));
        }

        // The initiate label is always hidden and the vote icon always shown, so every vote card
        // has the same fixed layout here.
        activityHolder.mTvInitiate.setVisibility(View.GONE);
        activityHolder.mIvVote.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) activityHolder.mRlTvWrapper.getLayoutParams();
        // Placing the text wrapper below iv_vote with a 20dp top margin keeps the title block
        // clear of the icon. The margin uses the same modePadding value as the height padding.
        lp.addRule(RelativeLayout.BELOW, R.id.iv_vote);
        lp.topMargin = modePadding;
    }

    /**
     * 获取正常3:4比例下的高度
     * @param width 宽度
     */
    private int calculateRegularHeight(int width) {
        // Height is three quarters of the width, truncated toward zero. For example, width 433
        // gives 324.75, returned as 324.
        float ratio = 3.0f / 4;
        return (int) (ratio * width);
    }

    /**
     * Looks up the background, shade, text wrapper, title, attendance and vote views once per
     * inflated item so binds can reuse them.
     */
    public class CommonVoteHolder extends BCBaseRecyclerHolder {
        public ImageView imgBg;
        public BCNoPaddingBoldTextView txtTitle;
        public BCNoPaddingTextView txtUserName;
        public View viewShade;
        public BCNoPaddingTextView mTvInitiate;
        public RelativeLayout mRlTvWrapper;
        public ImageView  mIvVote;

        public CommonVoteHolder(View itemView) {
            super(itemView);

            imgBg = (ImageView) itemView.findViewById(R.id.activity_card_bg);
            mRlTvWrapper = (RelativeLayout) itemView.findViewById(R.id.rl_tv_wrapper);
            txtTitle = (BCNoPaddingBoldTextView) itemView.findViewById(R.id.activity_card_title);
            txtUserName = (BCNoPaddingTextView) itemView.findViewById(R.id.activity_card_username);
            mTvInitiate = (BCNoPaddingTextView) itemView.findViewById(R.id.tv_initiate);
            viewShade = itemView.findViewById(R.id.activity_card_shade);
            mIvVote = (ImageView) itemView.findViewById(R.id.iv_vote);
        }
    }
}
