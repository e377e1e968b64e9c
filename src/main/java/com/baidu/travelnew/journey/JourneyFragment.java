/*
 * Drives the journey tab: a pull-to-refresh scroll page with up to three advertised activity
 * cards, a three-column grid of liked plans that can fold to three entries, and a paged discovery
 * list of plans. loadData and onRefresh both start two independent requests. The travel request
 * fills the cards and the liked grid, and the plan-list request fills the discovery list. Each
 * request records its own failure flag, and checkRequestFailed shows the error page only when both
 * flags are set. Scrolling to the exact bottom requests the next page, and event bus messages
 * update like counts, reload the travel data or clear the liked list on logout.
 */
package com.baidu.travelnew.journey;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.net.NetResponse;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragment;
import com.baidu.travelnew.businesscomponent.event.EventConfig;
import com.baidu.travelnew.businesscomponent.event.PlanLikeChangedEvent;
import com.baidu.travelnew.businesscomponent.gen.model.GetPlanListModel;
import com.baidu.travelnew.businesscomponent.gen.model.PlanAdvActivity;
import com.baidu.travelnew.businesscomponent.gen.model.PlanInfo;
import com.baidu.travelnew.businesscomponent.gen.model.TravelData;
import com.baidu.travelnew.businesscomponent.gen.model.TravelModel;
import com.baidu.travelnew.businesscomponent.gen.request.GetPlanListRequest;
import com.baidu.travelnew.businesscomponent.gen.request.TravelRequest;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.listener.OnItemClickListener;
import com.baidu.travelnew.businesscomponent.widget.imageview.BCRoundedCornerImageView;
import com.baidu.travelnew.businesscomponent.widget.recyclerview.BCGridRecyclerItemDecoration;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;
import com.baidu.travelnew.detail.listing.ListingPageActivity;
import com.baidu.travelnew.main.MainActivity;
import com.baidu.travelnew.webview.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行程 Fragment
 *
 */

public class JourneyFragment extends BCBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Pull modes passed to getPlanList and copied into mPullStatus when the reply arrives.
     * PULL_DOWN replaces the discovery list and PULL_UP appends a page, while PULL_DEFAULT matches
     * neither case in the switches of onGetPlanListSuccess.
     */
    public static final int PULL_DEFAULT = 0;// 默认状态
    public static final int PULL_UP = 1;// 上拉
    public static final int PULL_DOWN = 2;// 下拉
    /**
     * Column count for the liked-plan grid, shared by its GridLayoutManager and its item
     * decoration.
     */
    private static final int FAVORITE_GRID_COLUMN_NUM = 3;// 卡片三列
    /**
     * Number of liked plans shown while folded; with more than this many, the show-more toggle
     * appears and the grid is cut to this many.
     */
    private static final int FAVORITE_GRID_SHOW_NUM = 3;// 卡片展示数
    /** 活动卡片 **/
    private static final int ACTIVITY_CARD_INDEX_0 = 0;// 活动锚点
    /**
     * Positions in mActivityList read for the three card image views; a click on a card whose
     * index is past the list end does nothing.
     */
    private static final int ACTIVITY_CARD_INDEX_1 = 1;// 活动锚点
    private static final int ACTIVITY_CARD_INDEX_2 = 2;// 活动锚点

    private MainActivity mActivity;
    /**
     * Page number sent with the next plan-list request; onRefresh resets it to 0 and each
     * non-empty reply adds 1.
     */
    private int mPlanPn = 0;
    /**
     * Page size sent with every plan-list request.
     */
    private int mPlanRn = 20;
    private int mPullStatus;// 分页刷新状态
    /**
     * Set when a plan-list request starts and cleared when its reply arrives, so the scroll
     * listener does not start a second page while one is pending.
     */
    private boolean mIsPlanListLoading;// 攻略列表请求中
    /**
     * Set when a load-more reply comes back empty and cleared by onRefresh; while it is set,
     * reaching the bottom loads nothing.
     */
    private boolean mIsPlanListEnd;// 攻略列表已到最后一页

    /**
     * Whether the liked grid shows every entry; the show-more text toggles it, and each successful
     * travel reply resets it to folded.
     */
    private boolean mIsFavoriteListExpand;// 喜欢列表展开收起状态
    private List<PlanInfo> mFavoriteList = new ArrayList<>();// 喜欢的攻略列表

    private List<PlanInfo> mDiscoveryList = new ArrayList<>();// 发现列表
    /**
     * Set only when a travel reply failed or was empty while no activity or liked entries are
     * held; together with mGetPlanListFalse it decides whether the error page is shown.
     */
    private boolean mGetTravelPlanFalse;// 获取行程数据请求状态

    /**
     * Replaced by the activity list of each travel reply that has one; card clicks index into it.
     */
    private List<PlanAdvActivity> mActivityList = new ArrayList<>();// 广告活动列表
    /**
     * Set by a failed plan-list reply and cleared by a successful one, whether or not that reply
     * is empty.
     */
    private boolean mGetPlanListFalse;// 获取攻略列表数据请求状态

    // UI
    SwipeRefreshLayout mSwipeRefresh;
    NestedScrollView mScrollView;
    // 顶部广告活动卡片
    LinearLayout mLlActivity;
    BCRoundedCornerImageView mIvActivity1, mIvActivity2, mIvActivity3;
    BCNoPaddingTextView mTvActivityTitle1, mTvActivityPoiNum1, mTvActivityTitle2, mTvActivityTitle3;
    RelativeLayout mRlActivity1;
    LinearLayout mLlActivity2;
    RelativeLayout mRlActivity21, mRlActivity22;
    // 喜欢的攻略列表
    LinearLayout mLlFavorite;
    RecyclerView mRecyclerFavorite;
    BCNoPaddingTextView mTvShowMoreFavorite;
    // 发现列表
    LinearLayout mLlDiscovery;
    RecyclerView mRecyclerDiscovery;
    // 出错页面
    FrameLayout mFlError;
    Button mBtReload;
    // 加载中
    FrameLayout mFlLoading;
    // GridLayout
    GridLayoutManager mGridLayoutManager;
    FavoriteRecyclerAdapter mFavoriteAdapter;
    // LinearLayout
    LinearLayoutManager mLinearLayoutManager;
    DiscoveryRecyclerAdapter mDiscoveryAdapter;

    public static JourneyFragment newInstance() {
        return new JourneyFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; this field is also the context for the
        // layout managers, dimension conversion and strings.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a travel reply arriving after detach is dropped by its null check.
        mActivity = null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_journey;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * Finds every view, sizes the activity cards, wires both lists with their adapters and click
     * handlers, and attaches the bottom-of-scroll listener, so the adapters exist before any reply
     * arrives.
     */
    @Override
    protected void initViews(View view) {
        // swipe refresh
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(Color.GRAY);
        mSwipeRefresh.setOnRefreshListener(this);

        mScrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);
        // 顶部广告活动卡片
        mLlActivity = (LinearLayout) view.findViewById(R.id.ll_activity);
        mIvActivity1 = (BCRoundedCornerImageView) view.findViewById(R.id.iv_activity_1);
        mIvActivity2 = (BCRoundedCornerImageView) view.findViewById(R.id.iv_activity_2);
        mIvActivity3 = (BCRoundedCornerImageView) view.findViewById(R.id.iv_activity_3);
        mTvActivityTitle1 = (BCNoPaddingTextView) view.findViewById(R.id.tv_activity_title_1);
        mTvActivityPoiNum1 = (BCNoPaddingTextView) view.findViewById(R.id.tv_activity_poi_num_1);
        mTvActivityTitle2 = (BCNoPaddingTextView) view.findViewById(R.id.tv_activity_title_2);
        mTvActivityTitle3 = (BCNoPaddingTextView) view.findViewById(R.id.tv_activity_title_3);
        mRlActivity1 = (RelativeLayout) view.findViewById(R.id.rl_activity_1);
        mLlActivity2 = (LinearLayout) view.findViewById(R.id.ll_activity_2);
        mRlActivity21 = (RelativeLayout) view.findViewById(R.id.rl_activity_21);
        mRlActivity22 = (RelativeLayout) view.findViewById(R.id.rl_activity_22);
        // 喜欢的攻略列表
        mLlFavorite = (LinearLayout) view.findViewById(R.id.ll_favorite);
        mRecyclerFavorite = (RecyclerView) view.findViewById(R.id.recycler_favorite);
        mTvShowMoreFavorite = (BCNoPaddingTextView) view.findViewById(R.id.tv_show_more_favorite);
        // 发现列表
        mLlDiscovery = (LinearLayout) view.findViewById(R.id.ll_discovery);
        mRecyclerDiscovery = (RecyclerView) view.findViewById(R.id.recycler_discovery);
        // 出错页面
        mFlError = (FrameLayout) view.findViewById(R.id.bc_base_error);
        mBtReload = (Button) view.findViewById(R.id.bc_base_refresh_btn);

        // 加载中页面
        mFlLoading = (FrameLayout) view.findViewById(R.id.bc_base_loading);

        // 动态设置活动卡片大小
        dynamicSetActivityCardSize();

        // grid layout
        mGridLayoutManager = new GridLayoutManager(mActivity, FAVORITE_GRID_COLUMN_NUM);
        mGridLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure and disabled nested scrolling let the grid take its full content height
        // inside the NestedScrollView, which then does all the scrolling.
        mGridLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerFavorite.setLayoutManager(mGridLayoutManager);
        mRecyclerFavorite.setHasFixedSize(true);
        mRecyclerFavorite.setNestedScrollingEnabled(false);
        // Keeping the list unfocusable stops it from taking focus when its content changes, which
        // could scroll the enclosing view to it.
        mRecyclerFavorite.setFocusable(false);
        // grid item decoration
        mRecyclerFavorite.addItemDecoration(
                new BCGridRecyclerItemDecoration(FAVORITE_GRID_COLUMN_NUM
                        , CCSizeUtil.dp2px(mActivity, 12)
                        , CCSizeUtil.dp2px(mActivity, 20)));
        // 解决局部刷新item爆闪问题
        ((SimpleItemAnimator) mRecyclerFavorite.getItemAnimator()).setSupportsChangeAnimations(false);
        // favorite injection
        mFavoriteAdapter = new FavoriteRecyclerAdapter();
        mRecyclerFavorite.setAdapter(mFavoriteAdapter);
        // favorite item click listener
        mFavoriteAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is checked against the current list because a new reply can replace
                // the list after the item was bound.
                if (mFavoriteList.size() > position) {
                    String planId = mFavoriteList.get(position).plan_id;
                    go2ListingActivity(planId);
                }
            }
        });

        // linear layout
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerDiscovery.setLayoutManager(mLinearLayoutManager);
        mRecyclerDiscovery.setHasFixedSize(true);
        mRecyclerDiscovery.setNestedScrollingEnabled(false);
        mRecyclerDiscovery.setFocusable(false);
        // 解决局部刷新item爆闪问题
        ((SimpleItemAnimator) mRecyclerDiscovery.getItemAnimator()).setSupportsChangeAnimations(false);
        // discovery injection
        mDiscoveryAdapter = new DiscoveryRecyclerAdapter();
        mRecyclerDiscovery.setAdapter(mDiscoveryAdapter);
        // The adapter starts with the same empty list object the fragment holds; a pull-down reply
        // later hands it a new list.
        mDiscoveryAdapter.setData(mDiscoveryList);
        // discovery item click listener
        mDiscoveryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mDiscoveryList.size() > position) {
                    String planId = mDiscoveryList.get(position).plan_id;
                    go2ListingActivity(planId);
                }
            }
        });

        // 滚动到底加载更多监听
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY
                    , int oldScrollX, int oldScrollY) {
                // 通过计算和scrollview底部view的差值，去判断是否是在底部
                View view = v.getChildAt(0);
                int bottomViewHeight = view.getBottom();
                int scrollViewHeight = v.getHeight();
                int scrollViewScrollY = v.getScrollY();
                // This matches only when the content bottom lines up exactly with the visible
                // bottom. A page request starts there unless one is pending or the last page was
                // reached.
                if (bottomViewHeight - (scrollViewHeight + scrollViewScrollY) == 0
                        && !mIsPlanListLoading && !mIsPlanListEnd) { // 已经滑倒底部了
                    // Uses the current mPlanPn, the page after the last one loaded; for example,
                    // after a refresh has loaded page 0, mPlanPn is 1 and this call asks for page
                    // 1.
                    getPlanList(PULL_UP);
                }
            }
        });

        // click listener
        mTvShowMoreFavorite.setOnClickListener(this);
        // All three card images share onClick, which maps their view ids to card indexes 0, 1 and
        // 2.
        mIvActivity1.setOnClickListener(this);
        mIvActivity2.setOnClickListener(this);
        mIvActivity3.setOnClickListener(this);
        mBtReload.setOnClickListener(this);
    }

    /**
     * 动态设置活动卡片大小
     * 功能需求：
     * 1、卡片比例为1:0.75，宽高尺寸跟随手机屏幕尺寸适配
     */
    private void dynamicSetActivityCardSize() {
        // Divides the screen width, less 34dp, into three columns. Card 1 is two columns wide with
        // a 0.75 height ratio, the right column is one column wide at that same height, and its
        // two stacked cards split that height less a 6dp gap. For example, on a 1080px screen
        // where 34dp is 102px and 6dp is 18px, a column is 326px, card 1 is 652 by 489, and each
        // small card is 326 by 235 after the cast drops the fraction.
        int screenWidth = CCScreenUtil.getScreenWidth(BCBaseApplication.instance());
        double cardWidth = (screenWidth - CCSizeUtil.dp2px(BCBaseApplication.instance(), 34)) / 3;
        double bigCardWidth = cardWidth * 2;
        double bigCardHeight = bigCardWidth * 0.75;

        double smallCardHeight = (bigCardHeight - CCSizeUtil.dp2px(BCBaseApplication.instance(), 6)) / 2;
        // 卡片1
        LinearLayout.LayoutParams cardParams1 = (LinearLayout.LayoutParams) mRlActivity1.getLayoutParams();
        cardParams1.width = (int)bigCardWidth;
        cardParams1.height = (int)bigCardHeight;
        // 卡片2
        LinearLayout.LayoutParams cardParams2 = (LinearLayout.LayoutParams) mLlActivity2.getLayoutParams();
        cardParams2.width = (int)cardWidth;
        cardParams2.height = (int)bigCardHeight;
        // 卡片21
        LinearLayout.LayoutParams cardParams21 = (LinearLayout.LayoutParams) mRlActivity21.getLayoutParams();
        cardParams21.width = (int)cardWidth;
        cardParams21.height = (int)smallCardHeight;
        // 卡片22
        LinearLayout.LayoutParams cardParams22 = (LinearLayout.LayoutParams) mRlActivity22.getLayoutParams();
        cardParams22.width = (int)cardWidth;
        cardParams22.height = (int)smallCardHeight;
    }

    /**
     * go2ListingActivity
     * @param planId
     */
    private void go2ListingActivity(String planId) {
        ListingPageActivity.startActivity(mActivity, planId);
    }

    @Override
    public void onClick(View v) {
        // Card images map to activity indexes, the show-more text flips the fold state and redraws
        // the grid, and the reload button repeats the full first load.
        switch (v.getId()) {
            case R.id.iv_activity_1:
                onActivityCardClick(ACTIVITY_CARD_INDEX_0);
                break;
            case R.id.iv_activity_2:
                onActivityCardClick(ACTIVITY_CARD_INDEX_1);
                break;
            case R.id.iv_activity_3:
                onActivityCardClick(ACTIVITY_CARD_INDEX_2);
                break;
            case R.id.tv_show_more_favorite:
                mIsFavoriteListExpand = !mIsFavoriteListExpand;
                scalingFavoriteList();
                break;
            case R.id.bc_base_refresh_btn:// 重新加载
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * 就近绑定的广告活动卡片监听事件的实现
     */
    private void onActivityCardClick(int index) {
        // A card acts only when an entry exists at its index and that entry has a non-empty url,
        // even for a listing entry, which opens by plan_id. An H5 entry opens its url in the web
        // view, a listing entry opens the listing page, and any other type is ignored.
        if (mActivityList.size() > index) {
            if (!TextUtils.isEmpty(mActivityList.get(index).url)) {
                PlanAdvActivity planAdvActivity = mActivityList.get(index);
                if (planAdvActivity.type == PlanAdvActivity.TYPE_H5) {// h5
                    String url = planAdvActivity.url;
                    go2Activity(url);
                } else if (planAdvActivity.type == PlanAdvActivity.TYPE_LISTING) {// listing
                    String planId = planAdvActivity.plan_id;
                    go2ListingActivity(planId);
                }
            }
        }
    }

    /**
     * go2Activity
     * @param url
     */
    private void go2Activity(String url) {
        CommonWebViewActivity.startActivity(getBaseActivity(), url, false, null, null);
    }

    @Override
    protected void loadData() {
        // The loading overlay stays until the first reply of either request hides it.
        showLoading();
        requestData();
    }

    /**
     * request data
     */
    private void requestData() {
        // 获取行程(含广告活动)信息
        getTravelPlan();
        // 获取攻略广场
        getPlanList(PULL_DOWN);
    }

    @Override
    public void onRefresh() {
        // Swiping stays disabled until checkRequestFailed runs, so a second swipe cannot start
        // while this one is in flight.
        mSwipeRefresh.setEnabled(false);
        // Resetting the page number and the last-page flag makes the following PULL_DOWN request
        // fetch page 0 again, and lets load-more run after an earlier end was reached.
        mPlanPn = 0;
        mIsPlanListEnd = false;
        requestData();
    }

    private void getTravelPlan() {
        // The reply may arrive after the fragment is gone, so the handler returns early when
        // onDetach has cleared mActivity.
        new TravelRequest().sendAsync(new NetResponse.Listener<TravelModel>() {
            @Override
            public void onResponse(NetResponse<TravelModel> response) {
                if (mActivity == null) {
                    return;
                }
                // The card and liked sections are made visible, and the loading and error overlays
                // hidden, before the data is checked; the success and failure paths then hide
                // whichever sections have nothing to show.
                showGetTravelPlanContent();
                // A failed call, a missing result and missing data are all treated as the same
                // failure.
                if (!response.isSuccess() || response.result == null || response.result.data == null) {
                    onGetTravelPlanFailed();
                } else {
                    onGetTravelPlanSuccess(response.result.data);
                }
            }
        });
    }

    /**
     * 获取行程(含广告活动)信息-成功
     */
    private void onGetTravelPlanSuccess(TravelData data) {
        // 没有数据
        if ((data.activity == null || data.activity.size() == 0) &&
                (data.plan_list == null || data.plan_list.size() == 0)) {
            // A reply with neither activities nor liked plans counts as a failure, so previously
            // shown content is kept rather than blanked.
            onGetTravelPlanFailed();
        } else {
            // 广告活动列表
            if (data.activity != null && data.activity.size() != 0) {
                // Each of the first three entries fills its card only when it is present and
                // non-null, so with two activities the third card keeps whatever image and text it
                // showed before.
                mActivityList = data.activity;
                // 活动1
                if (mActivityList.size() > ACTIVITY_CARD_INDEX_0 && mActivityList.get(ACTIVITY_CARD_INDEX_0) != null) {
                    PlanAdvActivity firstAd = mActivityList.get(ACTIVITY_CARD_INDEX_0);
                    // 头像
                    BCImageLoader.instance().loadAvatar(mActivity, mIvActivity1, firstAd.img);
                    // 文案
                    mTvActivityTitle1.setText(firstAd.desc);
                    // The point count is formatted into a string resource, and only card 1 shows
                    // it.
                    mTvActivityPoiNum1.setText(String.format(getString(R.string.list_favorite_item_poi_num), firstAd.poiNum));
                }
                // 活动2
                if (mActivityList.size() > ACTIVITY_CARD_INDEX_1 && mActivityList.get(ACTIVITY_CARD_INDEX_1) != null) {
                    PlanAdvActivity secondAd = mActivityList.get(ACTIVITY_CARD_INDEX_1);
                    // 头像
                    BCImageLoader.instance().loadAvatar(mActivity, mIvActivity2, secondAd.img);
                    // 文案
                    mTvActivityTitle2.setText(secondAd.desc);
                }
                // 活动3
                if (mActivityList.size() > ACTIVITY_CARD_INDEX_2 && mActivityList.get(ACTIVITY_CARD_INDEX_2) != null) {
                    PlanAdvActivity thirdAd = mActivityList.get(ACTIVITY_CARD_INDEX_2);
                    // 头像
                    BCImageLoader.instance().loadAvatar(mActivity, mIvActivity3, thirdAd.img);
                    // 文案
                    mTvActivityTitle3.setText(thirdAd.desc);
                }
                mLlActivity.setVisibility(View.VISIBLE);
            } else {
                mLlActivity.setVisibility(View.GONE);
            }
            // 喜欢的攻略列表数据
            if (data.plan_list != null && data.plan_list.size() != 0) {
                // A new liked list always starts folded, and scalingFavoriteList decides whether
                // the toggle shows.
                mFavoriteList = data.plan_list;
                mIsFavoriteListExpand = false;
                scalingFavoriteList();
                mLlFavorite.setVisibility(View.VISIBLE);
            } else {
                mLlFavorite.setVisibility(View.GONE);
            }

            // Clears an earlier travel failure; checkRequestFailed then stops the refresh spinner
            // and re-enables swiping.
            mGetTravelPlanFalse = false;
            checkRequestFailed();
        }
    }

    /**
     * 获取行程(含广告活动)信息-失败
     */
    private void onGetTravelPlanFailed() {
        // 收藏列表的折叠与展开
        if (mFavoriteList != null && mFavoriteList.size() > FAVORITE_GRID_SHOW_NUM) {
            // On failure, sections keep showing whatever was loaded earlier and only empty ones
            // are hidden; the toggle visibility is recomputed from the held liked list.
            mTvShowMoreFavorite.setVisibility(View.VISIBLE);
        } else {
            mTvShowMoreFavorite.setVisibility(View.GONE);
        }
        // 展示空页面
        if (mActivityList == null || mActivityList.size() == 0) mLlActivity.setVisibility(View.GONE);
        if (mFavoriteList == null || mFavoriteList.size() == 0) mLlFavorite.setVisibility(View.GONE);
        // 请求失败
        if ((mActivityList == null || mActivityList.size() == 0)
                && (mFavoriteList == null || mFavoriteList.size() == 0)) {
            // The failure flag is raised only when nothing from an earlier reply is left to show,
            // and this method never clears it.
            mGetTravelPlanFalse = true;
        }

        checkRequestFailed();
    }

    /**
     * 收藏列表折叠与展开
     */
    private void scalingFavoriteList() {
        // When folded with more than three entries, the adapter gets a sublist view of the first
        // three and the toggle text is formatted with the full count; when expanded, it gets the
        // whole list. For example, 5 liked plans show 3 cells with the count 5, then 5 cells after
        // a tap; with 3 or fewer entries the toggle is hidden and all of them are shown.
        if (mFavoriteList.size() > FAVORITE_GRID_SHOW_NUM) {
            mTvShowMoreFavorite.setVisibility(View.VISIBLE);
            if (!mIsFavoriteListExpand) {// 收起状态
                mTvShowMoreFavorite.setText(String.format(mActivity.getString(R.string.list_show_more_favorite), mFavoriteList.size()));
                mFavoriteAdapter.setData(mFavoriteList.subList(0, FAVORITE_GRID_SHOW_NUM));
            } else {// 展开状态
                mTvShowMoreFavorite.setText(mActivity.getString(R.string.list_hide_more_favorite));
                mFavoriteAdapter.setData(mFavoriteList);
            }
        } else {// 项目较少,不需要折叠展开
            mTvShowMoreFavorite.setVisibility(View.GONE);
            // setData()
            mFavoriteAdapter.setData(mFavoriteList);
        }
    }

    /**
     * 获取攻略广场列表
     *
     */
    private void getPlanList(final int pullStatus) {
        // The response handler sets the pull status from the value passed here when the reply
        // arrives, so each reply is applied with its own status.
        mIsPlanListLoading = true;
        // The adapter's loading indicator shows while the request runs; the reply handlers close
        // it or replace it with the end marker.
        if (mDiscoveryAdapter != null) {
            mDiscoveryAdapter.showLoading();
        }
        GetPlanListRequest request = new GetPlanListRequest(mPlanPn, mPlanRn);
        request.sendAsync(new NetResponse.Listener<GetPlanListModel>() {
            @Override
            public void onResponse(NetResponse<GetPlanListModel> response) {
                // Cleared before the reply is handled, so even a failed reply lets the next
                // scroll-to-bottom start a request.
                mIsPlanListLoading = false;
                mPullStatus = pullStatus;// 分页刷新状态
                // The discovery section is shown and both overlays hidden on every reply, so a
                // later reply also removes an error page left by an earlier double failure; a
                // failure may hide the section again.
                showDiscoveryContent();
                if (!response.isSuccess() || response.result == null || response.result.data == null) {
                    onGetPlanListFailed();
                } else {
                    onGetPlanListSuccess(response.result.data.list);

                }
            }
        });
    }

    /**
     * 获取发现列表-成功
     */
    private void onGetPlanListSuccess(List<PlanInfo> list) {
        // A non-empty page is appended on PULL_UP or replaces the list on PULL_DOWN, and only then
        // does mPlanPn advance. An empty page ends paging on PULL_UP, or empties the list on
        // PULL_DOWN with a refresh toast of 0.
        if (list != null && list.size() > 0) {
            switch (mPullStatus) {
                case PULL_UP:
                    mDiscoveryAdapter.addData(list);
                    break;
                case PULL_DOWN:
                    mDiscoveryList = list;
                    mDiscoveryAdapter.setData(mDiscoveryList);
                    // toast
                    showRefreshToast(list.size());
                    break;
                default:
                    break;
            }
            // A failed reply leaves the page number unchanged, so the next request asks for the
            // same page again.
            mPlanPn++;// 请求页码增加
            mDiscoveryAdapter.closeLoading();
        } else {
            switch (mPullStatus) {
                case PULL_UP:
                    mDiscoveryAdapter.showLoadMoreEnd();
                    mIsPlanListEnd = true;
                    break;
                case PULL_DOWN:
                    mDiscoveryList.clear();
                    mDiscoveryAdapter.setData(mDiscoveryList);
                    mDiscoveryAdapter.closeLoading();
                    // toast
                    showRefreshToast(0);
                    break;
                default:
                    break;
            }
        }
        // This success path does not call checkRequestFailed; the travel reply handlers stop the
        // refresh spinner.
        mGetPlanListFalse = false;
    }

    /**
     * 获取发现列表-失败
     */
    private void onGetPlanListFailed() {
        // The network-error toast shows on every failed page, including load-more pages, but the
        // section is hidden only when at most one item is held.
        BCToast.showCenterToast(BCBaseApplication.instance().getResString(R.string.bc_toast_net_work_error_hint));
        if (mDiscoveryList.size() <= 1) {
            mLlDiscovery.setVisibility(View.GONE);
        }
        mDiscoveryAdapter.closeLoading();
        // If mGetTravelPlanFalse is also set, checkRequestFailed switches to the error page.
        mGetPlanListFalse = true;
        checkRequestFailed();
    }

    /**
     * 检测请求是否全部失败
     */
    private void checkRequestFailed() {
        // 如果请求均失败
        if (mGetTravelPlanFalse && mGetPlanListFalse) {
            // Both flags must be set, so a failed plan list with a good travel reply leaves the
            // cards and liked grid on screen.
            showError();
        }
        // Runs after every travel reply and every failed plan-list reply, ending the swipe refresh
        // started in onRefresh.
        mSwipeRefresh.setRefreshing(false);
        mSwipeRefresh.setEnabled(true);
    }

    /**
     * 页面加载, 展示顶部广告卡片和攻略列表
     */
    private void showGetTravelPlanContent() {
        // 要根据数据来判断是否显示列表
        mLlActivity.setVisibility(View.VISIBLE);
        // Runs as soon as a travel reply arrives, whatever its outcome.
        mLlFavorite.setVisibility(View.VISIBLE);

        mFlLoading.setVisibility(View.GONE);
        mFlError.setVisibility(View.GONE);
    }

    /**
     * 显示发现列表
     */
    public void showDiscoveryContent() {
        mLlDiscovery.setVisibility(View.VISIBLE);

        mFlLoading.setVisibility(View.GONE);
        mFlError.setVisibility(View.GONE);
    }

    /**
     * 显示Loading
     */
    @Override
    public void showLoading() {
        // The error overlay is hidden so that a reload from the error page shows only the loading
        // overlay.
        mFlLoading.setVisibility(View.VISIBLE);

        mFlError.setVisibility(View.GONE);
    }

    /**
     * 显示页面出错
     */
    @Override
    public void showError() {
        // Replaces the loading overlay with the error page, whose reload button calls loadData.
        BCToast.showCenterToast(BCBaseApplication.instance().getResString(R.string.bc_toast_net_work_error_hint));

        // 隐藏Loading
        mFlLoading.setVisibility(View.GONE);

        // 展示出错页面
        mFlError.setVisibility(View.VISIBLE);
    }

    /**
     * 喜欢的攻略发生改变，修改数据源
     * 刷新UI
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(PlanLikeChangedEvent event) {
        // Finds the first discovery entry with the event's plan id. When the repeat value is 0,
        // its like count moves by one and never drops below zero; in every matching case the row
        // is rebound in place through notifyItemChanged. The travel data is then requested again
        // whether or not a match was found, so the liked grid picks up the change.
        for (int i = 0; i < mDiscoveryList.size(); i++) {
            PlanInfo info = mDiscoveryList.get(i);
            if (info.plan_id.equals(event.getPlanId())) {
                // repeat
                if (event.getRepeat() == 0) {
                    if (event.isLike()) {
                        info.be_liked++;
                    } else {
                        if (info.be_liked != 0) {
                            info.be_liked--;
                        }
                    }
                }
                mDiscoveryAdapter.notifyItemChanged(i);
                break;
            }
        }
        // getTravelPlan
        getTravelPlan();
    }

    /**
     * 退出登录成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(String event) {
        // Only the logout message is handled: the liked list is emptied in place and its section
        // hidden, while the cards and the discovery list stay.
        if (event.equals(EventConfig.EVENT_LOGOUT)) {
            mFavoriteList.clear();
            mLlFavorite.setVisibility(View.GONE);
        }
    }

    /**
     * A refresh toast shows only when the fragment is visible to the user, the host activity has
     * window focus and MainActivity's current tab is the journey tab, so background refreshes stay
     * silent. A count of 0 uses the bc_toast_show_refresh_num_none string, and any other count is
     * formatted into bc_toast_show_refresh_num_2.
     */
    private void showRefreshToast(int refreshNum) {
        boolean userVisibleHint = getUserVisibleHint();
        boolean fragmentAttached = getActivity() != null && getActivity().hasWindowFocus();
        if(userVisibleHint && fragmentAttached){
            if (getActivity() instanceof MainActivity) {
                int position = ((MainActivity) getActivity()).getCurrentPosition();
                if (position == MainActivity.JOURNEY_INDEX) {
                    String toastHint = refreshNum == 0 ? BCBaseApplication.instance().getResString(R.string.bc_toast_show_refresh_num_none)
                            : String.format(BCBaseApplication.instance().getResString(R.string.bc_toast_show_refresh_num_2), refreshNum);
                    BCToast.showRefreshToast(toastHint);
                }
            }
        }
    }

    /**
     * Nothing is released here.
     */
    @Override
    protected void release() {

    }
}
