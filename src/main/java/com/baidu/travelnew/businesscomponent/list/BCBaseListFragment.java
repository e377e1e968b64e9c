/*
 * A paged list fragment that shows server data as cards in a pull-to-refresh recycler view.
 * initViews wires the refresh layout, card types, click forwarding and the optional top shadow.
 * loadData, refresh and loadMore each start a POST through BCHttpClient, tagged with a pull state.
 * The callback parses the page and either replaces the data or appends to it. mIsRequest allows
 * only one request in flight, mState records which pull started it, and mPn is the page number
 * sent as "pn". Subclasses supply the URL, parameters, response entity, parsing and the result
 * hooks.
 */
package com.baidu.travelnew.businesscomponent.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragment;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseCard;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCCommonRecyclerAdapter;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCCommonRecyclerView;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCStaggeredItemDecoration;
import com.baidu.travelnew.businesscomponent.list.widget.refreshview.BCRecyclerViewRefreshLayout;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonActivityCard;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonBannerCard;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonFansFollowCard;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonImageCard;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonInteractListCard;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonListPageCard;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonMessageCard;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonMessageListCard;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonSessionCard;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonVideoCard;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonVoteCard;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务组件
 * 列表基类
 */
public abstract class BCBaseListFragment<T extends BCBaseRecyclerEntity> extends BCBaseFragment {
    /**
     * Parameter key names. request() writes the current page number into mParams under PN before
     * each call.
     */
    protected static final String ID = "id";
    protected static final String UID = "uid";
    protected static final String PN = "pn";
    protected static final String RN = "rn";

    /**
     * Pull states stored in mState. They choose the branch in processResponse and in the error
     * callback.
     */
    protected static final int PULL_DEFAULT = 0;
    protected static final int PULL_UP = 1;
    protected static final int PULL_DOWN = 2;

    protected BCRecyclerViewRefreshLayout mRefreshLayout;
    protected BCCommonRecyclerView mRecyclerView;
    /**
     * Size of the last non-empty page, set in processResponse.
     */
    protected int getDataCount;

    private Activity mActivity;
    /**
     * Item spacing in dp, converted to pixels in setRecyclerviewPading.
     */
    private float RECYCLER_VIEW_ITEM_DISTANCE = 6;

    /**
     * The last page parsed by getList in the response callback; processResponse reads it right
     * after.
     */
    protected List<T> list;
    protected int mState  = PULL_DEFAULT;//滚动状态
    protected int mPn = 0;//页码
    protected boolean isShowTopShadow = true;
    /**
     * Sum of every dy since the scroll listener was added, so 0 means the list is back at its top.
     */
    private int mScrollDistance = 0;//滚动距离
    private View mTopShadowView;//顶部阴影
    /**
     * One map reused across requests, so keys put by a subclass stay until they are overwritten.
     */
    protected Map<String, String> mParams = new HashMap<>();
    /**
     * True from the start of request() until either callback finishes.
     */
    protected boolean mIsRequest = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_bc_base_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mRecyclerView is assigned in initViews, so resume and pause depend on initViews having
        // run first.
        mRecyclerView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mRecyclerView.onPause();
    }

    @Override
    protected void release() {
    }

    @Override
    protected void initViews(View view) {
        mRefreshLayout = (BCRecyclerViewRefreshLayout) view.findViewById(R.id.bc_base_list_refresh_layout);
        mRefreshLayout.setColorSchemeColors(Color.GRAY);
        mRecyclerView = mRefreshLayout.getRecyclerView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(getLayoutManager());
        // This local list shadows the field list and only registers the card types passed to
        // setSupportCardList.
        List<BCBaseCard> list = new ArrayList<>(16);
        //新增卡片后，需要在这里添加上
        list.add(new BCCommonImageCard());
        list.add(new BCCommonVideoCard());
        list.add(new BCCommonActivityCard());
        list.add(new BCCommonListPageCard());
        list.add(new BCCommonFansFollowCard());
        list.add(new BCCommonMessageCard());
        list.add(new BCCommonInteractListCard());
        list.add(new BCCommonMessageListCard());
        list.add(new BCCommonSessionCard());
        list.add(new BCCommonBannerCard());
        list.add(new BCCommonVoteCard());
        mRecyclerView.setSupportCardList(list);

        mRefreshLayout.setOnLoadMoreListener(new BCRecyclerViewRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Without refresh support the swipe gesture is turned off, but load-more is still wired
        // above.
        if(isSupportRefresh()) {
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });

        } else {
            mRefreshLayout.setEnabled(false);
        }
        // Adapter clicks go to the abstract onItemClick so each subclass handles its own
        // navigation.
        mRecyclerView.getAdapter().setOnItemClickListener(new BCCommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BCBaseRecyclerEntity entity, View view, int position) {
                BCBaseListFragment.this.onItemClick(entity, view, position);
            }
        });

        // Read only here, so a subclass must set isShowTopShadow before initViews runs.
        if(isShowTopShadow) {
            mTopShadowView = view.findViewById(R.id.bc_base_list_top_shadow);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //滚动距离的计算
                    mScrollDistance += dy;
                    /**
                     * 设置浮层顶阴影逻辑，根据滑动距离设置alpha值，alpha
                     * 值范围是0-1的
                     */
                    if (mScrollDistance <= 0) {
                        // At or above the top the shadow is hidden through alpha. The check skips
                        // redundant setAlpha calls.
                        if (mTopShadowView.getAlpha() != 0) {
                            mTopShadowView.setAlpha(0);
                            mTopShadowView.setVisibility(View.VISIBLE);
                        }
                    } else if (mScrollDistance > 200) {
                        if (mTopShadowView.getAlpha() != 1) {
                            mTopShadowView.setAlpha(1f);
                        }
                    } else {
                        //根据滑动距离设置alpha值
                        float alpha = mScrollDistance / 2f / 100;
                        // Alpha is linear over 1..200 px. For example, 50 gives 50/2/100 = 0.25
                        // and 200 gives 1.0. The range check is a guard.
                        if (alpha >= 0 && alpha <= 1) {
                            mTopShadowView.setAlpha(alpha);
                        }
                    }
                }
            });
        }
    }

    public BCCommonRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void loadData() {
        // The first load always starts at page 0. showContent runs only when a request actually
        // started.
        mPn = 0;
        if(useAntiSpamInterface()) {
            if(antiSpamRequest(PULL_DEFAULT)) {
                showContent();
            }
        } else {
            if(request(PULL_DEFAULT)){
                showContent();
            }
        }
    }

    /**
     * 防刷量接口
     * @param state 请求状态
     * @return 是否发起了请求
     */
    protected boolean antiSpamRequest(int state) {
        // The default starts nothing and returns false, so callers skip their UI steps; subclasses
        // override this to send their own request.
        return false;
    }

    protected void setRecyclerviewPading() {
        // The same pixel value is used for the side padding and for the decoration spacing.
        int padding = CCSizeUtil.dp2px(getContext(), RECYCLER_VIEW_ITEM_DISTANCE);
        mRecyclerView.setPadding(padding, 0, padding, 0);
        BCStaggeredItemDecoration decoration =
                new BCStaggeredItemDecoration(2, padding);
        mRecyclerView.addItemDecoration(decoration);
    }

    protected void refresh() {
        // Resetting mPn makes the next response replace the list. The scroll to the top happens
        // only when a request really started.
        mPn = 0;
        if(useAntiSpamInterface()) {
            if (antiSpamRequest(PULL_DOWN)) {
                mRecyclerView.scrollToPosition(0);
                showContent();
            }
        } else {
            if(request(PULL_DOWN)) {
                mRecyclerView.scrollToPosition(0);
                showContent();
            }
        }
    }

    protected void loadMore() {
        if(useAntiSpamInterface()) {
            if(antiSpamRequest(PULL_UP)) {
                // Swipe refresh is disabled while a page is appended so a pull-down cannot overlap
                // it. processResponse or the error path turns it back on when refresh is
                // supported.
                mRefreshLayout.setEnabled(false);
            }
        } else {
            if(request(PULL_UP)) {
                mRefreshLayout.setEnabled(false);
            }
        }
    }

    protected Map<String, String> getCurrentParams() {
        return mParams;
    }

    protected boolean request(int state) {
        // A second call while one is pending returns false without touching mState, so the pending
        // callback still sees its own state.
        if(mIsRequest) {
            return false;
        } else {
            mIsRequest = true;
        }
        mState = state;
        BCHttpRequest request = new BCHttpRequest();
        request.setUrl(getUrl());
        // The page number is written before getParams so the subclass gets a map that already
        // holds the current pn.
        mParams.put(PN, String.valueOf(mPn));
        request.setParams(getParams(mParams));
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK,
                request, new BCHttpCallback() {
            @Override
            public void onReponse(BCHttpRequest request, BCHttpResponse response) {
                // list must be set before processResponse, which reads the field and does not take
                // the page as an argument.
                list = getList(response);
                processResponse(response);
                mIsRequest = false;
            }
            //网络异常
            @Override
            public void onError(BCHttpRequest request, BCHttpResponse response) {
                BCToast.showCenterToast(BCBaseApplication.instance()
                        .getResString(R.string.bc_toast_net_work_error_hint));
                // Page 0 is restored for the first load and for pull-down. Load-more keeps mPn so
                // a retry asks for the same page.
                switch (mState) {
                    case PULL_DEFAULT:
                        setRefreshing(false);
                        mPn = 0;
                        break;

                    case PULL_UP:
                        // mPn advances only on success, so the next load-more asks for the same page.
                        break;

                    case PULL_DOWN:
                        setRefreshing(false);
                        mRecyclerView.setEnabled(true);
                        mPn = 0;
                        break;

                }
                // The error view is shown only when nothing is displayed. Otherwise existing items
                // stay, and only the loading indicators are closed.
                if(mRecyclerView.getData() == null || mRecyclerView.getData().size() == 0){
                    mRefreshLayout.setLoadingMore(false);
                    mRecyclerView.closeLoading();
                    processError();
                }else{
                    mRefreshLayout.setLoadingMore(false);
                    mRecyclerView.closeLoading();
                }
                if(isSupportRefresh()) {
                    mRefreshLayout.setEnabled(true);
                }
                // Cleared last, so a new request cannot start while this callback is still
                // resetting state.
                mIsRequest = false;
            }
        }, getEntity());
        // Load-more uses its own footer indicator, so the top spinner is shown only for the first
        // load and for pull-down.
        if(mState != PULL_UP) {
            setRefreshing(true);
        }
        return true;
    }

    public void processResponse(BCHttpResponse response) {

        // A null or empty page goes to processNoLists and leaves mPn unchanged.
        if(list != null && list.size() > 0) {
            getDataCount = list.size();
            switch (mState) {
                case PULL_DEFAULT:
                    mRecyclerView.resetData(list);
                    showContent();
                    processDefault();
                    mRecyclerView.setEnabled(true);
                    break;

                case PULL_UP:
                    mRecyclerView.addData(list);
                    mRefreshLayout.setLoadingMore(false);
                    processLoadMore();
                    break;

                case PULL_DOWN:
                    mRecyclerView.resetData(list);
                    showContent();
                    processPullToRefresh();
                    mRefreshLayout.setLoadingMore(false);
                    mRecyclerView.setEnabled(true);
                    break;
            }
            // Advances only after a non-empty page. After the first page mPn goes from 0 to 1, so
            // the next load-more sends pn=1.
            mPn++;
        } else {
            processNoLists();
        }
        // Runs on both branches, so the spinner also stops when the page is empty.
        setRefreshing(false);
        if(isSupportRefresh()) {
            mRefreshLayout.setEnabled(true);
        }
    }

    /**
     * A no-op when refresh is unsupported, because the layout was disabled in initViews.
     */
    protected void setRefreshing(boolean refreshing) {
        if(isSupportRefresh()) {
            mRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Replaces the page that processResponse will read.
     */
    protected void setList(List<T> list) {
        this.list = list;
    }

    //------------------------------------------------------------------------------------
    //以下均为子类解析数据的接口
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * Checked in initViews and again after each response or error, so it should return the same
     * value each time.
     */
    protected abstract boolean isSupportRefresh();

    protected abstract String getUrl();

    /**
     * Receives mParams with pn already set; what it returns is sent as the request body
     * parameters.
     */
    protected abstract Map<String, String> getParams(Map<String, String> paramsMap);

    protected abstract BCBaseEntity getEntity();

    /**
     * Returning null or an empty list routes the response to processNoLists.
     */
    protected abstract List<T> getList(BCHttpResponse response);

    protected abstract void onItemClick(BCBaseRecyclerEntity entity, View view, int position);

    /**
     * Called after page-0 data has replaced the list and the content view is shown.
     */
    protected abstract void processDefault();

    /**
     * Called after a page has been appended and the load-more footer is closed.
     */
    protected abstract void processLoadMore();

    protected abstract void processPullToRefresh();

    protected abstract void processNoLists();

    /**
     * Called only after a network error that leaves the list without any items.
     */
    protected abstract void processError();


}
