/*
 * Shows one discovery channel as a two-column staggered feed of cards. loadData first tries to
 * obtain a location, then the base list fragment fetches a page through antiSpamRequest, which
 * builds a FeedlistV1Request from getParams and passes the converted cards to processResponse. Tab
 * reselection, login, logout and location-access events refresh or reload at once when the
 * fragment is visible; otherwise they set isNeedRefresh or isNeedReload, and setUserVisibleHint
 * acts on those flags later. When scrolling stays idle for a second, the visible cards become
 * exposure log beans, which FeedALogUtils deduplicates on a background task before they go to
 * Statistics.
 */
package com.baidu.travelnew.discovery.channel;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.asyncTask.Task;
import com.baidu.net.NetResponse;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.base.BCUIDelegate;
import com.baidu.travelnew.businesscomponent.base.BCMTJDelegate;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.event.EventConfig;
import com.baidu.travelnew.businesscomponent.event.LikeChangedEvent;
import com.baidu.travelnew.businesscomponent.gen.model.FeedlistV1Data;
import com.baidu.travelnew.businesscomponent.gen.model.FeedlistV1Model;
import com.baidu.travelnew.businesscomponent.gen.request.FeedlistV1Request;
import com.baidu.travelnew.businesscomponent.list.BCBaseListFragment;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.location.BCLocationManager;
import com.baidu.travelnew.businesscomponent.location.entity.BCLocationEntity;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonActivityEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonBannerEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonImageEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonListPageEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonVideoEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonVoteEntity;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.utils.BCEntityUtil;
import com.baidu.travelnew.businesscomponent.utils.BCPermissionUtil;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.corecomponent.utils.CCGsonUtil;
import com.baidu.travelnew.detail.image.ImageDetailActivity;
import com.baidu.travelnew.detail.listing.ListingPageActivity;
import com.baidu.travelnew.detail.video.VideoDetailActivity;
import com.baidu.travelnew.discovery.channel.entity.ChannelEntity;
import com.baidu.travelnew.discovery.channel.entity.FeedListALogBean;
import com.baidu.travelnew.main.MainActivity;
import com.baidu.travelnew.webview.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * getCardType on each card decides the cast used for exposure logging, clicks and like updates, so
 * every type branch must cast to the entity class that matches that card type.
 */
public class CommonChannelFragment extends BCBaseListFragment<BCBaseRecyclerEntity> {
    private static final String CHEANNEL = "channel";
    private static final String TAB_ID = "tab_id";
    private static final String TAB_NAME = "tab_name";
    private static final String PARAM_POI = "poi";
    private static final int WHAT_ALOG_FEEDLIST = 100;
    /**
     * Checked only in loadData. If the permission is missing, the feed is requested without a
     * location.
     */
    public static final String[] PERMISSIOMS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    // 资源ID
    private String mTabId;
    // 资源Name
    private String mTabName;

    /**
     * Sent as the RN parameter and parsed back to an int in antiSpamRequest, so each request asks
     * for 10 items.
     */
    private int mRn = 10;
    private FrameLayout mLayoutEmpty;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Posts the one-second timer that sets mIsHandleTabSelected back to true, so repeated
     * tab-reselect events cause at most one refresh per second.
     */
    private Handler mTabSelectedHandler = new Handler(Looper.getMainLooper());
    private boolean mIsHandleTabSelected = true;
    /**
     * Set when a login or logout happens while the fragment is hidden; setUserVisibleHint
     * refreshes and clears it once the fragment is shown.
     */
    private boolean isNeedRefresh;
    /**
     * Same deferral as isNeedRefresh, but for location access, and it triggers reload instead of
     * refresh.
     */
    private boolean isNeedReload;
    private BCLocationEntity mLocationEntity;

    /**
     * Receives the delayed WHAT_ALOG_FEEDLIST message from the scroll listener and logs the cards
     * that are on screen once scrolling has settled.
     */
    private Handler mAlogHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_ALOG_FEEDLIST) {
                // Passing null makes the layout manager allocate the arrays itself, one entry per
                // span. With two spans, first positions {4, 5} and last positions {9, 8} give a
                // logged range of 4..9.
                int[] startPositions = mLayoutManager.findFirstVisibleItemPositions(null);
                int[] endPositions = mLayoutManager.findLastVisibleItemPositions(null);
                final int firstItemPos = Math.min(startPositions[0], startPositions[1]);
                final int lastItemPos = Math.max(endPositions[0], endPositions[1]);

                List<BCBaseRecyclerEntity> list = mRecyclerView.getAdapter().getEntityListData();
                int listSize = list.size();
                // Gives up when nothing is visible (NO_POSITION is -1), when the range is
                // inverted, or when the adapter list has shrunk below the reported positions, so
                // list.get below cannot go out of range.
                if (firstItemPos < 0 || firstItemPos > lastItemPos || firstItemPos >= listSize || lastItemPos >= listSize || listSize == 0) {
                    return;
                }
                final ArrayList<FeedListALogBean> aLogList = new ArrayList<>();
                for (int i = firstItemPos; i <= lastItemPos; i++) {
                    BCBaseRecyclerEntity entity = list.get(i);
                    FeedListALogBean aLogBean = new FeedListALogBean();
                    // -1 marks a card type that is not logged; such beans are dropped at the fType
                    // check below.
                    aLogBean.fType = -1;
                    if (entity.getCardType() == BCCardType.COMMON_IMAGE_CARD) { // 图文
                        aLogBean.fType = 1;
                        aLogBean.fId = ((BCCommonImageEntity) entity).noteId;
                    } else if (entity.getCardType() == BCCardType.COMMON_VIDEO_CARD) { // 视频
                        aLogBean.fType = 2;
                        aLogBean.fId = ((BCCommonVideoEntity) entity).noteId;
                    } else if (entity.getCardType() == BCCardType.COMMON_ACTIVITY_CARD) { // 活动
                        aLogBean.fType = 3;
                        aLogBean.fId = ((BCCommonActivityEntity) entity).fid; //fid
                    } else if (entity.getCardType() == BCCardType.COMMON_BANNER_CARD) {  // banner
                        aLogBean.fType = 4;
                    } else if (entity.getCardType() == BCCardType.COMMON_LIST_PAGE_CARD) {//list页
                        aLogBean.fType = 5;
                        aLogBean.fId = ((BCCommonListPageEntity) entity).pid;
                    } else if (entity.getCardType() == BCCardType.COMMON_VOTE_CARD) { // 投票
                        aLogBean.fType = 6;
                        aLogBean.fId = ((BCCommonVoteEntity) entity).fid;
                    }
                    if (aLogBean.fType > -1) {
                        aLogList.add(aLogBean);
                    }
                }
                //异步处理数据
                Task.runInBackground(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Returns only the beans whose type#id key has not been seen before in
                        // this process, so a card scrolled past many times is reported once.
                        ArrayList<FeedListALogBean> tempLogList = FeedALogUtils.getInstance().filterMap(aLogList);
                        if (tempLogList != null && tempLogList.size() > 0) {
                            Statistics.onFeedListShow(CCGsonUtil.toJson(tempLogList));
                        }
                        return null;
                    }
                });
            }
        }
    };

    /**
     * Arguments go into a Bundle so they can be read back in onCreate. The name later becomes the
     * CHEANNEL request parameter and the tab name in click statistics.
     */
    public static CommonChannelFragment newInstance(String channelId, String name) {
        CommonChannelFragment fragment = new CommonChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAB_ID, channelId);
        bundle.putString(TAB_NAME, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTabId = getArguments().getString(TAB_ID);
            mTabName = getArguments().getString(TAB_NAME);
        }
    }

    @Override
    protected String getUrl() {
        return BCHttpParamter.FEED_LIST;
    }

    @Override
    protected BCBaseEntity getEntity() {
        return new ChannelEntity();
    }

    @Override
    protected Map<String, String> getParams(Map<String, String> param) {
        // Changes the map it is given and returns that same map. antiSpamRequest reads RN,
        // PARAM_POI and CHEANNEL back from it, so those keys must stay in step.
        param.put(RN, String.valueOf(mRn));
        param.put(CHEANNEL, mTabName);
        // Sends an empty poi when no location was obtained, for example when permission is denied
        // or location lookup failed.
        param.put(PARAM_POI, mLocationEntity != null ? mLocationEntity.toJson() : "");
        return param;
    }

    @Override
    protected void release() {

    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected boolean useAntiSpamInterface() {
        return true;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * Reselecting the discovery tab while this channel is visible hides any toast and refreshes.
     * The flag then ignores further reselects for 1000 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (EventConfig.EVENT_DISCOVERY_TAB_SELECTED_IN_DISCOVERY.equals(event)) {
            if (getUserVisibleHint() && mIsHandleTabSelected) {
                mIsHandleTabSelected = false;
                BCToast.cancel();
                refresh();
                mTabSelectedHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsHandleTabSelected = true;
                    }
                }, 1000);
            }
        } else if (EventConfig.EVENT_LOGOUT.equals(event)) {
            // The login and logout branches behave the same: refresh now if visible, otherwise
            // leave isNeedRefresh set for setUserVisibleHint.
            boolean isShow = getUserVisibleHint();
            isNeedRefresh = true;
            if (isShow) {
                refresh();
                isNeedRefresh = false;
            }
        } else if (EventConfig.EVENT_LOGIN.equals(event)) {
            boolean isShow = getUserVisibleHint();
            isNeedRefresh = true;
            if (isShow) {
                refresh();
                isNeedRefresh = false;
            }
        } else if (event.equals(EventConfig.EVENT_LOCATION_ACCESS)) {
            isNeedReload = true;
            if (getUserVisibleHint()) {
                isNeedReload = false;
                reload();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeChangedEvent likeChangedEvent) {
        // Events with an empty note id are ignored; otherwise the matching image or video card is
        // updated in place.
        if (!TextUtils.isEmpty(likeChangedEvent.getNoteId())) {
            refreshLikeChangedItem(likeChangedEvent.getNoteId(), likeChangedEvent.isLike());
        }
    }


    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setRecyclerviewPading();
        mLayoutEmpty = (FrameLayout) view.findViewById(R.id.bc_base_empty);
        // Tapping the empty or error view retries through loadData, which tries again for a
        // location first.
        mLayoutEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        //下面是日志添加
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    mAlogHandler.sendEmptyMessageDelayed(WHAT_ALOG_FEEDLIST, 1000);
                } else {
                    if (mAlogHandler.hasMessages(WHAT_ALOG_FEEDLIST)) {
                        mAlogHandler.removeMessages(WHAT_ALOG_FEEDLIST);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean isShow = getUserVisibleHint();

        if (isShow && isNeedRefresh) {
            refresh();
            isNeedRefresh = false;
        }
        if (isShow && isNeedReload) {
            reload();
            isNeedReload = false;
        }

    }

    /**
     * Updates only image and video cards and stops at the first card whose noteId matches. likeNum
     * moves by one, for example 5 with isLike true becomes 6 and with false becomes 4. indexOf
     * supplies the adapter position because the for-each loop has no index.
     */
    protected void refreshLikeChangedItem(String noteId, boolean isLike) {
        if (mRecyclerView == null || TextUtils.isEmpty(noteId)) {
            return;
        }
        List<BCBaseRecyclerEntity> dLists = mRecyclerView.getData();
        if (dLists == null || dLists.size() == 0)
            return;
        for (BCBaseRecyclerEntity entity : dLists) {
            if (BCCardType.COMMON_IMAGE_CARD == (entity.getCardType())) {
                BCCommonImageEntity entityImage = (BCCommonImageEntity) entity;
                if (noteId.equals(entityImage.noteId)) {
                    entityImage.isLike = isLike;
                    entityImage.likeNum = entityImage.likeNum + (isLike ? 1 : -1);
                    int index = dLists.indexOf(entity);
                    if (index >= 0) {
                        mRecyclerView.getAdapter().notifyItemChanged(index);
                    }
                    return;
                }
            } else if (BCCardType.COMMON_VIDEO_CARD == (entity.getCardType())) {
                BCCommonVideoEntity entityVideo = (BCCommonVideoEntity) entity;
                if (noteId.equals(entityVideo.noteId)) {
                    entityVideo.isLike = isLike;
                    entityVideo.likeNum = entityVideo.likeNum + (isLike ? 1 : -1);
                    int index = dLists.indexOf(entity);
                    if (index >= 0) {
                        mRecyclerView.getAdapter().notifyItemChanged(index);
                    }
                    return;
                }
            }
        }
    }

    /**
     * 刷新提示
     */
    private void showRefreshToast() {
        // Shows the count toast only when this channel is visible, its activity has window focus,
        // the activity is MainActivity and the discovery tab is selected, so background channels
        // stay silent.
        boolean isShow = getUserVisibleHint();
        if (isShow) {
            if (getActivity() != null && getActivity().hasWindowFocus() && getActivity() instanceof MainActivity) {
                int index = ((MainActivity) getActivity()).getCurrentPosition();
                if (index == MainActivity.DISCOVERY_INDEX) {
                    BCToast.showRefreshToast(
                            String.format(BCBaseApplication.instance().getResString(R.string.bc_toast_show_refresh_num), getDataCount));
                }
            }
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Created once, because the exposure handler calls mLayoutManager directly and needs the
        // same instance the RecyclerView uses.
        if (mLayoutManager == null) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
        return mLayoutManager;
    }

    @Override
    protected List<BCBaseRecyclerEntity> getList(BCHttpResponse response) {
        // The cast holds because getEntity supplies a ChannelEntity for the response to be parsed
        // into.
        ChannelEntity cEntity = (ChannelEntity) response.getEntity();
        return cEntity.recyclerEntityList;
    }

    @Override
    protected void processError() {
        showError();
    }

    @Override
    protected void processNoLists() {
        // The no-content toast appears for every state. The switch then handles the layout: the
        // empty view on a first load, closing the footer on pull-up, and the empty view on
        // pull-down only if no cards remain.
        BCToast.showRefreshToast(BCBaseApplication.instance().getResString(R.string.bc_base_no_more_content));

        switch (mState) {
            case PULL_DEFAULT:
                showEmpty(BCUIDelegate.EMPTY,
                        BCBaseApplication.instance().getResString(R.string.bc_base_no_more_content));
                break;
            case PULL_UP:
                mRefreshLayout.setLoadingMore(false);
                mRecyclerView.closeLoading();
                break;
            case PULL_DOWN:
                if (mRecyclerView.getData().size() <= 0) {
                    showEmpty(BCUIDelegate.EMPTY,
                            BCBaseApplication.instance().getResString(R.string.bc_base_no_more_content));
                }
                mRefreshLayout.setLoadingMore(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onItemClick(BCBaseRecyclerEntity entity, View v, int position) {
        // Defaults of -1 and an empty fId mean a card of an unlisted type opens nothing and sends
        // no feed click statistic, though the BCMTJDelegate event still fires.
        int fType = -1;
        String fId = "";
        if (entity.getCardType() == BCCardType.COMMON_IMAGE_CARD) {
            fType = 1;
            fId = ((BCCommonImageEntity) entity).noteId;
            ImageDetailActivity.startActivity(getContext(), fId);
        } else if (entity.getCardType() == BCCardType.COMMON_VIDEO_CARD) {
            fType = 2;
            fId = ((BCCommonVideoEntity) entity).noteId;
            VideoDetailActivity.startActivity(getContext(), fId);
        } else if (entity.getCardType() == BCCardType.COMMON_ACTIVITY_CARD) {
            fType = 3;
            fId = ((BCCommonActivityEntity) entity).fid; //fid
            // Activity and vote cards both open ACTIVITY_FUN followed by their fid in the web
            // view; banners open their own redirectUrl.
            String url = BCHttpParamter.ACTIVITY_FUN + fId;
            CommonWebViewActivity.startActivity(getContext(), url, false, null);
        } else if (entity.getCardType() == BCCardType.COMMON_BANNER_CARD) { // banner
            fType = 4;
            BCCommonBannerEntity bannerEntity = (BCCommonBannerEntity) entity;
            CommonWebViewActivity.startActivity(getContext(), bannerEntity.redirectUrl, false, null);
        } else if (entity.getCardType() == BCCardType.COMMON_LIST_PAGE_CARD) {
            fType = 5;
            fId = ((BCCommonListPageEntity) entity).pid;
            ListingPageActivity.startActivity(getContext(),fId);
        } else if (entity.getCardType() == BCCardType.COMMON_VOTE_CARD) {
            fType = 6;
            fId = ((BCCommonVoteEntity) entity).fid;
            String url = BCHttpParamter.ACTIVITY_FUN + fId;
            CommonWebViewActivity.startActivity(getContext(), url, false, null);
        }
        String cuid = KsConfig.getCuid();
        String bduss = LoginManager.instance().getUid();
        // A logged-out user is reported with an empty uid rather than null.
        if (TextUtils.isEmpty(bduss)) {
            bduss = "";
        }
        if (fType > -1) {
            Statistics.onFeedListItemClick(cuid, bduss, mTabName, fType, fId);
        }
        BCMTJDelegate.instance().onEvent("50001");
    }

    @Override
    protected void loadData() {
        // Uses a cached location if there is one. Only when the permission is granted and nothing
        // is cached does it wait for a location fix, and it loads on both success and failure, so
        // the feed always loads.
        mLocationEntity = BCLocationManager.instance().getLocationEntity();
        if (BCPermissionUtil.isPermissionsGranted(PERMISSIOMS) && mLocationEntity == null) {
            BCLocationManager.instance().startLocation(new BCLocationManager.ILocationListener() {
                @Override
                public void onSuccess(BCLocationEntity entity) {
                    mLocationEntity = entity;
                    // The qualified super call reaches the base loadData from inside the listener;
                    // calling loadData here would run this override again.
                    CommonChannelFragment.super.loadData();
                }

                @Override
                public void onFail() {
                    CommonChannelFragment.super.loadData();
                }
            });
        }else{
            super.loadData();
        }
    }

    @Override
    protected void processLoadMore() {

    }

    @Override
    protected void processPullToRefresh() {
        showRefreshToast();
    }

    @Override
    protected void processDefault() {
        showRefreshToast();
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    protected boolean antiSpamRequest(final int state) {
        // mIsRequest allows only one request at a time, and false tells the caller this request
        // was dropped. The flag is cleared in both response branches.
        boolean isSuccess = true;
        if (mIsRequest) {
            isSuccess = false;
        } else {
            mIsRequest = true;
            mState = state;
            Map<String, String> param = getParams(mParams);
            // mPn comes from the base class; the page size comes from the RN string put in by
            // getParams.
            FeedlistV1Request request = new FeedlistV1Request(mPn, Integer.valueOf(param.get(RN)), param.get(PARAM_POI), param.get(CHEANNEL));

            request.sendAsync(new NetResponse.Listener<FeedlistV1Model>() {
                @Override
                public void onResponse(NetResponse<FeedlistV1Model> response) {
                    if (response.isSuccess() && response.result != null) {
                        FeedlistV1Data data = response.result.data;
                        // The converted cards go into the inherited list field and processResponse
                        // is called with null, because this path has no BCHttpResponse.
                        list = BCEntityUtil.convertFeedData(data.list, "");
                        processResponse(null);
                        mIsRequest = false;
                    } else {
                        BCToast.showCenterToast(BCBaseApplication.instance().getResString(R.string.bc_toast_net_work_error_hint));
                        // State 1 keeps mPn, which advances only on success, so a retry asks for
                        // the same page. States 0 and 2 reset mPn to 0.
                        switch (mState) {
                            case PULL_DEFAULT:
                                setRefreshing(false);
                                mPn = 0;
                                break;
                            case PULL_UP:
                                break;
                            case PULL_DOWN:
                                setRefreshing(false);
                                mRecyclerView.setEnabled(true);
                                mPn = 0;
                                break;
                            default:
                                break;
                        }

                        // With no cards shown, the failure turns into the error view. With cards
                        // already shown, only the loading indicators close so the existing feed
                        // stays visible.
                        if (mRecyclerView.getData() == null || mRecyclerView.getData().size() == 0) {
                            mRefreshLayout.setLoadingMore(false);
                            mRecyclerView.closeLoading();
                            processError();
                        } else {
                            mRefreshLayout.setLoadingMore(false);
                            mRecyclerView.closeLoading();
                        }

                        // The refresh layout is enabled again after a failed request so the user
                        // can pull to retry.
                        if (isSupportRefresh()) {
                            mRefreshLayout.setEnabled(true);
                        }
                        mIsRequest = false;
                    }
                }
            });

            // The top refresh spinner is shown for default loads and pull-down, but not for
            // pull-up, which has its own loading footer.
            if (mState != PULL_UP) {
                setRefreshing(true);
            }
        }
        return isSuccess;
    }

}
