/*
 * Shows one travel plan. loadData checks the plan id, may wait for a location fix, and then
 * requestData fetches the plan. The result fills the header, author block, like and share bar and
 * the point list, or else an empty or error state. The fetched PlanViewV1Data is kept in
 * mPlanEntity and read by the click handlers, the EventBus handlers and the title bar scroll
 * listener, each of which checks it for null first. The EventBus handlers keep follow state, fan
 * count and like count in step with changes made on other screens, and a login message reloads the
 * page. After each successful load a scan record is sent for the plan.
 */
package com.baidu.travelnew.detail.listing;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.net.NetResponse;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragment;
import com.baidu.travelnew.businesscomponent.event.FollowChangedEvent;
import com.baidu.travelnew.businesscomponent.event.PlanLikeChangedEvent;
import com.baidu.travelnew.businesscomponent.gen.model.PlanViewV1Data;
import com.baidu.travelnew.businesscomponent.gen.model.PlanViewV1Model;
import com.baidu.travelnew.businesscomponent.gen.request.AddPlanScanRequest;
import com.baidu.travelnew.businesscomponent.gen.request.PlanViewV1Request;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseCard;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCCommonRecyclerAdapter;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCCommonRecyclerView;
import com.baidu.travelnew.businesscomponent.location.BCLocationManager;
import com.baidu.travelnew.businesscomponent.location.entity.BCLocationEntity;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonListingPagePoiCard;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonListingPoiEntity;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.uicomponent.FollowView;
import com.baidu.travelnew.businesscomponent.uicomponent.PlanLikeImageView;
import com.baidu.travelnew.businesscomponent.utils.BCDateUtil;
import com.baidu.travelnew.businesscomponent.utils.BCEntityUtil;
import com.baidu.travelnew.businesscomponent.utils.BCLikeNumUtil;
import com.baidu.travelnew.businesscomponent.utils.BCPermissionUtil;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCShareDialog;
import com.baidu.travelnew.businesscomponent.widget.imageview.BCAlphaImageView;
import com.baidu.travelnew.businesscomponent.widget.imageview.BCCircleImageView;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingBoldTextView;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;
import com.baidu.travelnew.detail.poi.PoiDetailActivity;
import com.baidu.travelnew.mine.personal.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 旅行攻略Fragment。
 */
public class ListingPageFragment extends BCBaseFragment implements View.OnClickListener {
    public static final String TAG = ListingPageFragment.class.getSimpleName();
    /**
     * The activity intent and the fragment arguments both use this key, so both sides must go
     * through this constant.
     */
    public static final String PLAN_ID = "plan_id";
    /**
     * loadData checks this permission; without it no location fix is started and the request
     * carries only a cached location or none.
     */
    public static final String[] PERMISSIOMS = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * mTitleBarType starts at 0, which is TITLE_BAR_TYPE_DEFAULT, so the first scroll past the
     * cover switches the bar to the black style.
     */
    public static final int TITLE_BAR_TYPE_DEFAULT = 0;
    public static final int TITLE_BAR_TYPE_BLACK = 1;
    private String mPlanId;
    private NestedScrollView mListingScrollView;
    private LinearLayout mListingShare; //分享
    private RelativeLayout mListingTitleBar;
    private BCAlphaImageView mListingBack;
    private BCAlphaImageView mListingMore;
    private BCNoPaddingTextView mListingBarTitle;
    private PlanLikeImageView mListingLikeView; //点赞
    private BCCommonRecyclerView mListingPoiList;

    //头部信息
    private ImageView mListingCover; //攻略图
    private BCNoPaddingTextView mListingTitle;
    private BCNoPaddingTextView mListingDate;
    private BCNoPaddingTextView mListingBeliked;
    private BCCircleImageView mListingHeadPhoto;
    private ImageView mListingHeadIdentify; //V标
    private BCNoPaddingTextView mListingUname;
    private BCNoPaddingTextView mListingFans;
    private FollowView mListingFollow;

    //攻略概要
    private BCNoPaddingTextView mListingContent;
    private BCNoPaddingBoldTextView mListingInterestingNum;
    //数据为空
    private FrameLayout mListingPoiEmpty;
    private Button mRefreshBtn;
    /**
     * Holds the last successful response. It is replaced on each reload and changed in place by
     * the follow and like event handlers.
     */
    private PlanViewV1Data mPlanEntity;
    /**
     * Scroll offset in pixels past which the title bar turns opaque. It is set from 210dp in
     * initViews.
     */
    private int mCoverHeight; //顶部高度
    private int mTitleBarType; //顶部titleBar状态

    /**
     * Location sent with the plan request; when it is null the coordinates go out as empty
     * strings.
     */
    private BCLocationEntity mLocationEntity;

    /**
     * Passes the plan id through the fragment arguments, which Android keeps when it re-creates
     * the fragment; initViews reads it back.
     */
    public static ListingPageFragment newInstance(String planId) {
        Bundle bundle = new Bundle();
        bundle.putString(PLAN_ID, planId);
        ListingPageFragment fragment = new ListingPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_listing_page;
    }

    @Override
    protected void initViews(View contentView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives an empty id, which loadData turns into the error state.
            mPlanId = bundle.getString(PLAN_ID, "");
        }

        mListingScrollView = (NestedScrollView) contentView.findViewById(R.id.listing_scroll_view);
        mListingTitleBar = (RelativeLayout) contentView.findViewById(R.id.listing_title_bar);
        mListingBack = (BCAlphaImageView) contentView.findViewById(R.id.listing_back);
        mListingBack.setOnClickListener(this);
        mListingMore = (BCAlphaImageView) contentView.findViewById(R.id.listing_more);
        mListingMore.setOnClickListener(this);
        mListingBarTitle = (BCNoPaddingTextView) contentView.findViewById(R.id.listing_title_bar_title);

        mListingCover = (ImageView) contentView.findViewById(R.id.listing_cover);
        mCoverHeight = CCSizeUtil.dp2px(getContext(), 210);
        mListingScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // mTitleBarType makes each branch run only when the threshold is crossed, not on
                // every scroll event. For example, if mCoverHeight is 630, scrolling to 631 turns
                // the bar white with black icons. Scrolling back to 630 or less restores the
                // transparent bar and clears the title.
                if (mCoverHeight >= scrollY
                        && mTitleBarType == TITLE_BAR_TYPE_BLACK) {
                    mListingTitleBar.setBackgroundColor(BCUtils.getApp().getResources().
                            getColor(R.color.common_transparency_00FFFFFF));
                    mListingBack.setImageResource(R.drawable.ic_listing_white_back);
                    mListingMore.setImageResource(R.drawable.ic_listing_white_more);
                    mListingBarTitle.setText("");
                    mTitleBarType = TITLE_BAR_TYPE_DEFAULT;
                } else if (mCoverHeight < scrollY
                        && mTitleBarType == TITLE_BAR_TYPE_DEFAULT) {
                    mListingTitleBar.setBackgroundColor(BCUtils.getApp().getResources().
                            getColor(R.color.common_white_FFFFFF));
                    mListingBack.setImageResource(R.drawable.ic_listing_black_back);
                    mListingMore.setImageResource(R.drawable.ic_listing_black_more);
                    // The title is set only once the plan has loaded. If the data arrives while
                    // the page is already past the threshold, the title waits for the next
                    // crossing.
                    if (mPlanEntity != null
                            && !TextUtils.isEmpty(mPlanEntity.plan_info.title)) {
                        mListingBarTitle.setText(mPlanEntity.plan_info.title);
                    }
                    mTitleBarType = TITLE_BAR_TYPE_BLACK;
                }
            }
        });

        mListingTitle = (BCNoPaddingTextView) contentView.findViewById(R.id.listing_title);
        mListingDate = (BCNoPaddingTextView) contentView.findViewById(R.id.listing_date);
        mListingBeliked = (BCNoPaddingTextView) contentView.findViewById(R.id.listing_beliked);

        mListingHeadPhoto = (BCCircleImageView) contentView.findViewById(R.id.listing_head_photo);
        mListingHeadIdentify = (ImageView) contentView.findViewById(R.id.listing_head_identify);
        mListingHeadPhoto.setOnClickListener(this);
        mListingUname = (BCNoPaddingTextView) contentView.findViewById(R.id.listing_uname);
        mListingFans = (BCNoPaddingTextView) contentView.findViewById(R.id.listing_fans);
        mListingFollow = (FollowView) contentView.findViewById(R.id.listing_follow);
        mListingContent = (BCNoPaddingTextView) contentView.findViewById(R.id.listing_content);
        mListingInterestingNum = (BCNoPaddingBoldTextView) contentView.findViewById(
                R.id.listing_interesting_num);
        mListingPoiEmpty = (FrameLayout) contentView.findViewById(R.id.listing_poi_empty);
        mListingPoiList = (BCCommonRecyclerView) contentView.findViewById(R.id.listing_poi_list);
        mListingLikeView = (PlanLikeImageView) contentView.findViewById(R.id.listing_like);
        mListingShare = (LinearLayout) contentView.findViewById(R.id.listing_share);
        mListingShare.setOnClickListener(this);

        mRefreshBtn = (Button) contentView.findViewById(R.id.bc_base_refresh_btn);
        mRefreshBtn.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // An empty id shows the error state without any request. The refresh button and the login
        // event also come back through here.
        if (TextUtils.isEmpty(mPlanId)) {
            showError();
        } else {
            showLoading();
            // A cached location is reused. A new fix is started only when permission is granted
            // and nothing is cached yet.
            mLocationEntity = BCLocationManager.instance().getLocationEntity();
            if (BCPermissionUtil.isPermissionsGranted(PERMISSIOMS)
                    && mLocationEntity == null) {
                // Both callbacks call requestData, so exactly one request goes out whether
                // locating succeeds or fails. On failure mLocationEntity stays null.
                BCLocationManager.instance().startLocation(new BCLocationManager.ILocationListener() {
                    @Override
                    public void onSuccess(BCLocationEntity entity) {
                        mLocationEntity = entity;
                        requestData();
                    }

                    @Override
                    public void onFail() {
                        requestData();
                    }
                });
            } else {
                // Without the permission, or with a cached location, the request goes out at once.
                requestData();
            }
        }
    }

    /**
     * Handles the back, more, avatar, share and refresh views whose listeners are set in
     * initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.listing_back:
                getBaseActivity().finish();
                break;
            // Both share entries build the same dialog, with the link formed as PLAN_SHARE_VIEW
            // plus the plan id. They differ only in the builder constant. Each does nothing until
            // plan_info, its ext and its author are loaded.
            case R.id.listing_more:
                if (mPlanEntity != null
                        && mPlanEntity.plan_info != null
                        && mPlanEntity.plan_info.ext != null
                        && mPlanEntity.plan_info.author != null) {
                    BCShareDialog shareDialog = new BCShareDialog(getBaseActivity(), BCHttpParamter.PLAN_SHARE_VIEW + mPlanEntity.plan_info.plan_id,
                            mPlanEntity.plan_info.plan_id, mPlanEntity.plan_info.title,
                            mPlanEntity.plan_info.content, mPlanEntity.plan_info.ext.plan_bgimg,
                            mPlanEntity.plan_info.author.uname, "", BCShareDialog.FEED_TYPE_LISTING_PAGE,
                            BCShareDialog.SOURCE_LSITING_PAGE);
                    shareDialog.builder(BCShareDialog.SHARE_DETAILS_RIGHT_TOP).show();
                }
                break;
            // Opens the author's personal center by encodeUid, once the author is loaded.
            case R.id.listing_head_photo:
                if (mPlanEntity != null
                        && mPlanEntity.plan_info != null
                        && mPlanEntity.plan_info.author != null) {
                    PersonalCenterActivity.startActivity(getBaseActivity(), mPlanEntity.plan_info.author.encodeUid);
                }
                break;
            // This is the same dialog as the more button, built with SHARE_DETAILS_RIGHT_BOTTOM
            // instead.
            case R.id.listing_share:
                if (mPlanEntity != null
                        && mPlanEntity.plan_info != null
                        && mPlanEntity.plan_info.ext != null
                        && mPlanEntity.plan_info.author != null) {
                    BCShareDialog shareDialog = new BCShareDialog(getBaseActivity(), BCHttpParamter.PLAN_SHARE_VIEW + mPlanEntity.plan_info.plan_id,
                            mPlanEntity.plan_info.plan_id, mPlanEntity.plan_info.title,
                            mPlanEntity.plan_info.content, mPlanEntity.plan_info.ext.plan_bgimg,
                            mPlanEntity.plan_info.author.uname, "", BCShareDialog.FEED_TYPE_LISTING_PAGE,
                            BCShareDialog.SOURCE_LSITING_PAGE);
                    shareDialog.builder(BCShareDialog.SHARE_DETAILS_RIGHT_BOTTOM).show();
                }
                break;
            // The refresh button from the error layout reruns the full load, including the
            // location step.
            case R.id.bc_base_refresh_btn:
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void release() {

    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * Runs on the main thread for follow changes made on any screen; only the plan author's
     * changes matter here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowChangedEvent event) {
        if (mPlanEntity != null
                && mPlanEntity.plan_info != null
                && mPlanEntity.plan_info.author != null) {
            String userId = mPlanEntity.plan_info.author.encodeUid;
            // Events about other users are ignored.
            if (event.getForUid().equals(userId)) {
                // The follow view is redrawn only when its current relation differs from the
                // event's.
                if (mListingFollow.getStateRelation() != event.getStateRelation()) {
                    mListingFollow.setData(event.getForUid(), event.getStateRelation(), FollowView.MODE_TWO);
                }
                // Unfollow and STATE_FOLLOW_MAIN lower the count, but never below 0; any other
                // relation raises it. For example, fans 5 with a follow event become 6, and fans 0
                // with an unfollow stay 0.
                if (event.getStateRelation() == FollowView.STATE_UN_FOLLOW
                        || FollowView.STATE_FOLLOW_MAIN == event.getStateRelation()) {
                    if (mPlanEntity.plan_info.author.fans > 0) {
                        mPlanEntity.plan_info.author.fans--;
                    }
                } else {
                    if (mPlanEntity.plan_info.author.fans >= 0) {
                        mPlanEntity.plan_info.author.fans++;
                    }
                }
                // The new count shows only when the author has no sign text, see setFansNum.
                setFansNum();
            }
        }
    }

    /**
     * Only events with repeat 0 change the stored like flag and count; events with other repeat
     * values just refresh the like view below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlanLikeChangedEvent event) {
        if (event.getRepeat() == 0) {
            if (mPlanEntity == null
                    || mPlanEntity.plan_info == null
                    || TextUtils.isEmpty(mPlanId)) {
                return;
            }
            if (event.getPlanId().equals(mPlanId)) {
                // For this plan, a like sets self_like to 1 and adds 1 to be_liked. An unlike sets
                // self_like to 0 and subtracts 1, but 0 stays 0.
                mPlanEntity.plan_info.self_like = event.isLike() ? 1 : 0;
                if (event.isLike()) {
                    mPlanEntity.plan_info.be_liked = mPlanEntity.plan_info.be_liked + 1;
                } else {
                    mPlanEntity.plan_info.be_liked = (mPlanEntity.plan_info.be_liked == 0)
                            ? 0 : mPlanEntity.plan_info.be_liked - 1;
                }
            }
        }
        // Runs for every event about this plan once plan info is loaded, using the event's like
        // flag and the stored count.
        if (mPlanEntity == null || mPlanEntity.plan_info == null
                || !event.getPlanId().equals(mPlanId)) {
            return;
        }
        mListingLikeView.setData(mPlanId, event.isLike(),
                BCLikeNumUtil.format(mPlanEntity.plan_info.be_liked));
    }

    /**
     * Receives plain string events; event_login reloads the whole page, location step included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if ("event_login".equals(msg)) {
            loadData();
        }
    }

    /**
     * 获取详情页数据。
     */
    private void requestData() {
        // The coordinates stay empty strings when no location is known.
        String longitude = "";
        String latitude = "";
        if (mLocationEntity != null) {
            longitude = String.valueOf(mLocationEntity.longitude);
            latitude = String.valueOf(mLocationEntity.latitude);
        }
        PlanViewV1Request request = new PlanViewV1Request(mPlanId, longitude, latitude);
        request.sendAsync(new NetResponse.Listener<PlanViewV1Model>() {
            @Override
            public void onResponse(NetResponse<PlanViewV1Model> response) {
                // On success with a non-null result, mPlanEntity is replaced and the content
                // shown. Any other response shows the error state and a network toast, and the old
                // mPlanEntity stays in place.
                if (response.isSuccess() && response.result != null) {
                    mPlanEntity = response.result.data;
                    showPlanInfo(mPlanEntity);
                    // A null or empty poi_list shows the empty block instead of the list.
                    if (mPlanEntity.poi_list != null
                            && mPlanEntity.poi_list.size() > 0) {
                        showPoiList(mPlanEntity);
                    } else {
                        showPoiEmpty();
                    }
                    showContent();
                    // The scan is recorded only after a successful load.
                    addPlanScan(mPlanEntity.plan_info.plan_id);
                } else {
                    showError();
                    BCToast.showCenterToast(BCUtils.getApp().getString(R.string.bc_toast_net_work_error_hint));
                }
            }
        });
    }

    /**
     * 获取详情页数据后，记录攻略扫描数接口。
     *
     * @param planId String
     */
    private void addPlanScan(String planId) {
        // An empty plan id skips the call; the scan response is not handled.
        if (!TextUtils.isEmpty(planId)) {
            AddPlanScanRequest request = new AddPlanScanRequest(planId);
            request.sendAsync();
        }
    }

    /**
     * Shows the fixed listing_interesting_place text in place of the formatted point count.
     */
    private void showPoiEmpty() {
        mListingPoiEmpty.setVisibility(View.VISIBLE);
        mListingInterestingNum.setText(BCUtils.getApp().getString(
                R.string.listing_interesting_place));
    }

    /**
     * 填充攻略信息。
     *
     * @param planEntity PlanViewV1Data
     */
    private void showPlanInfo(PlanViewV1Data planEntity) {
        // All six references must be non-null. Otherwise none of the header, author or like views
        // are filled, though requestData still shows the content.
        if (planEntity != null
                && planEntity.plan_info != null
                && planEntity.plan_info.author != null
                && planEntity.plan_info.ext != null
                && planEntity.plan_info.author.ext != null
                && planEntity.plan_info.author.ext.identify != null) {
            //Plan顶部图片
            BCImageLoader.instance().loadImage(getActivity(), mListingCover,
                    planEntity.plan_info.ext.plan_bgimg);
            //Plan题目内容
            mListingTitle.setText(planEntity.plan_info.title);
            // The listing_update_time label is followed by the update time as formatted by
            // BCDateUtil.
            String dateStr = BCUtils.getApp().getText(R.string.listing_update_time)
                    + BCDateUtil.calculateDate4ListingPage(planEntity.plan_info.update_time);
            mListingDate.setText(dateStr);
            setViewNum(planEntity);
            //作者信息
            BCImageLoader.instance().loadAvatar(getActivity(), mListingHeadPhoto,
                    planEntity.plan_info.author.ext.head_photo);
            //判断是否V标
            switch (planEntity.plan_info.author.ext.identify.type) {
                // identify.type 1 or 2 shows the yellow badge, 3 shows the blue one, and any other
                // value hides it.
                case 1:
                case 2:
                    mListingHeadIdentify.setImageResource(R.drawable.ic_image_card_yellow_v);
                    mListingHeadIdentify.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mListingHeadIdentify.setImageResource(R.drawable.ic_image_card_blue_v);
                    mListingHeadIdentify.setVisibility(View.VISIBLE);
                    break;
                default:
                    mListingHeadIdentify.setVisibility(View.GONE);
                    break;
            }
            mListingUname.setText(planEntity.plan_info.author.uname);
            setFansNum();
            // is_self 1 hides the follow button on the author's own plan. Otherwise the button
            // gets the author's encodeUid and relation_r.
            if (planEntity.plan_info.author.is_self == 1) {
                mListingFollow.setVisibility(View.GONE);
            } else {
                mListingFollow.setData(planEntity.plan_info.author.encodeUid,
                        planEntity.plan_info.author.relation_r, 2);
            }
            //Plan详情
            mListingContent.setText(planEntity.plan_info.content);
            //Plan精彩地点数
            String strInteresting = String.format(
                    BCUtils.getApp().getString(R.string.listing_interesting_num),
                    BCLikeNumUtil.format(planEntity.plan_info.poi_num));
            // The like view starts from self_like == 1 and the formatted be_liked count. After
            // that, the like event handler keeps it updated.
            mListingInterestingNum.setText(strInteresting);
            //Plan是否点赞
            mListingLikeView.setData(mPlanId, planEntity.plan_info.self_like == 1,
                    BCLikeNumUtil.format(planEntity.plan_info.be_liked));
        }
    }

    /**
     * Plan被浏览次数。
     *
     * @param planEntity PlanViewV1Data
     */
    private void setViewNum(PlanViewV1Data planEntity) {
        // Formats pv with BCLikeNumUtil into the listing_be_view template. The caller must make
        // sure plan_info is non-null.
        String strView = String.format(BCUtils.getApp().getString(R.string.listing_be_view),
                BCLikeNumUtil.format(planEntity.plan_info.pv));
        mListingBeliked.setText(strView);
    }

    /**
     * 显示被关注者职位、简介或粉丝数。
     */
    private void setFansNum() {
        // Reads mPlanEntity rather than a parameter, so the follow handler can call it after
        // changing fans.
        if (mPlanEntity != null
                && mPlanEntity.plan_info != null
                && mPlanEntity.plan_info.author != null) {
            String sign = mPlanEntity.plan_info.author.sign; //被关注者职位
            if ((mPlanEntity.plan_info.author.ext != null)
                    && (mPlanEntity.plan_info.author.ext.identify != null)) {
                // For identify types 2 and 3, the identify sign replaces author.sign, even when it
                // is empty.
                switch (mPlanEntity.plan_info.author.ext.identify.type) {
                    case 2:
                    case 3:
                        sign = mPlanEntity.plan_info.author.ext.identify.sign;
                        break;
                    default:
                        break;
                }
            }
            // A non-empty sign wins over the fan count. For example, a type 1 author with an empty
            // sign shows the formatted listing_fans text.
            if (!TextUtils.isEmpty(sign)) {
                mListingFans.setText(sign);
            } else {
                String strFans = String.format(BCUtils.getApp().getString(R.string.listing_fans),
                        BCLikeNumUtil.format(mPlanEntity.plan_info.author.fans));
                mListingFans.setText(strFans);
            }
        }
    }

    /**
     * Sets up the list on every load with data: one card type, a linear layout manager and the
     * entities converted from poi_list.
     */
    private void showPoiList(final PlanViewV1Data planEntity) {
        List<BCBaseCard> cardList = new ArrayList<>();
        cardList.add(new BCCommonListingPagePoiCard());
        mListingPoiList.setSupportCardList(cardList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mListingPoiList.setLayoutManager(layoutManager);
        mListingPoiList.setHasFixedSize(true);
        // Nested scrolling is off so the list moves with the outer NestedScrollView, whose scroll
        // offset drives the title bar.
        mListingPoiList.setNestedScrollingEnabled(false);
        mListingPoiList.setFocusable(false);

        List<BCBaseRecyclerEntity> entities = BCEntityUtil.convertListingPoiData(planEntity.poi_list);
        mListingPoiList.resetData(entities);
        mListingPoiList.getAdapter().setOnItemClickListener(new BCCommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BCBaseRecyclerEntity entity, View view, int position) {
                // Each item is cast to BCCommonListingPoiEntity, and clicks on items with an empty
                // poiId do nothing.
                String poiId = ((BCCommonListingPoiEntity) entity).poiId;
                if (!TextUtils.isEmpty(poiId)) {
                    PoiDetailActivity.startActivity(getBaseActivity(), poiId);
                }
            }
        });
    }
}
