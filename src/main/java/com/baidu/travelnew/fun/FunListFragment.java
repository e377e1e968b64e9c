/*
 * Shows paged fun items in a vertical list with pull-to-refresh and load-more when the bottom is
 * reached. getFunList requests page mPlanPn with 20 items, records whether it was a pull-down or a
 * pull-up, and shows the adapter's footer. The response then replaces the list, appends to it, or
 * marks the end. A sequence number drops responses from all but the latest request, and release
 * nulls the adapter so late responses are ignored. A successful post event, delivered on the main
 * thread, triggers the same refresh as a swipe.
 */
package com.baidu.travelnew.fun;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.net.NetResponse;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragment;
import com.baidu.travelnew.businesscomponent.event.PostStatusEvent;
import com.baidu.travelnew.businesscomponent.gen.model.FunDetail;
import com.baidu.travelnew.businesscomponent.gen.model.FunInfo;
import com.baidu.travelnew.businesscomponent.gen.model.GetFunListModel;
import com.baidu.travelnew.businesscomponent.gen.request.GetFunListRequest;
import com.baidu.travelnew.businesscomponent.listener.OnItemClickListener;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.main.MainActivity;
import com.baidu.travelnew.webview.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FunListFragment extends BCBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mFunRecycleView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set while a request is outstanding; the scroll listener starts no further page while it is
     * true.
     */
    private boolean isNetLoading;
    private boolean hasLoadMax;

    /**
     * Shared with the adapter after setData, so it also holds the footer entry while one is shown.
     */
    private List<FunDetail> mDataList = new ArrayList<>();
    private FunListAdapter mFunAdapter;
    /**
     * Next page to request; advanced only after a non-empty page and reset to 0 by onRefresh.
     */
    private int mPlanPn = 0;
    /**
     * Incremented for each request; a response whose captured value no longer matches is
     * discarded.
     */
    private int mRequestSeq;

    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Read by onGetFunListSuccess to choose between replacing and appending, so it always reflects
     * the latest request.
     */
    private int mPullStatus;
    public static final int PULL_UP = 1;
    public static final int PULL_DOWN = 2;

    public static FunListFragment newInstance() {
        FunListFragment fragment = new FunListFragment();
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_funlist;
    }

    @Override
    protected void initViews(View view) {
        mSwipeRefresh = view.findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(Color.GRAY);
        mSwipeRefresh.setOnRefreshListener(this);
        mFunRecycleView = view.findViewById(R.id.recycler_fun);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        mFunRecycleView.setLayoutManager(mLinearLayoutManager);
        mFunRecycleView.setHasFixedSize(true);
        mFunAdapter = new FunListAdapter();
        mFunRecycleView.setAdapter(mFunAdapter);
        mFunAdapter.setData(mDataList);

        mFunAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter's bind, so it is checked against the current
                // list before use.
                if (mDataList.size() > position) {
                    FunInfo funInfo = mDataList.get(position).funinfo;
                    if (funInfo != null) {
                        String fid = funInfo.fid;
                        // The item page address is the fun base address with the fid appended.
                        String url = BCHttpParamter.ACTIVITY_FUN + fid;
                        CommonWebViewActivity.startActivity(getContext(), url, false, null);

                        Statistics.onFunListItemClick(funInfo.title, fid);
                    }
                }
            }
        });

        mFunRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的itemPosition
                    int lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                    // itemCount includes the footer, so this fires once the last adapter row,
                    // footer or not, is at least partly visible after scrolling stops.
                    int itemCount = mLinearLayoutManager.getItemCount();
                    // 判断是否滚动到底部
                    if (lastItemPosition >= (itemCount - 1)) {
                        if (!isNetLoading && !hasLoadMax) {
                            getFunList(PULL_UP);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected boolean useAntiSpamInterface() {
        return true;
    }

    @Override
    protected void loadData() {
        // loadData does not reset mPlanPn; only onRefresh does.
        showLoading();
        getFunList(PULL_DOWN);

    }

    @Override
    public void reload() {
        loadData();
    }

    /**
     * 获取活动列表
     */
    private void getFunList(int pullStatus) {
        mPullStatus = pullStatus;
        isNetLoading = true;
        if (mFunAdapter != null) {
            mFunAdapter.showLoading();
        }

        // Captured for each request so its callback can tell whether a newer request has started
        // since.
        final int seq = ++mRequestSeq;
        GetFunListRequest request = new GetFunListRequest(mPlanPn, 20L);
        request.sendAsync(new NetResponse.Listener<GetFunListModel>() {
            @Override
            public void onResponse(NetResponse<GetFunListModel> response) {
                // Responses that are stale or arrive after release return here without touching
                // the list or views.
                if (mFunAdapter == null || seq != mRequestSeq) {
                    return;
                }
                isNetLoading = false;
                if (response.isSuccess() && response.result != null
                        && response.result.data != null && response.result.data.fun_list != null) {
                    showContent();
                    onGetFunListSuccess(response.result.data.fun_list);
                } else {
                    mFunAdapter.closeLoading();
                    // closeLoading above has already taken the footer out of the shared list, so
                    // an empty list here means there are no real rows, and the error view is
                    // shown.
                    if (mDataList.size() == 0) {
                        showError();  //没有数据时
                    }
                    BCToast.showCenterToast(getString(R.string.bc_toast_net_work_error_hint));
                }
                // Ends the refresh spinner and re-enables swiping, which onRefresh disabled, on
                // success and failure alike.
                mSwipeRefresh.setRefreshing(false);
                mSwipeRefresh.setEnabled(true);
            }
        });
    }

    private void onGetFunListSuccess(List<FunDetail> dataList) {
        if (dataList.size() > 0) {
            switch (mPullStatus) {
                case PULL_UP:
                    mFunAdapter.addData(dataList);
                    break;
                case PULL_DOWN:
                    // The server list replaces the shared one. It holds no footer, so the
                    // closeLoading below only clears the adapter's loading flag.
                    mDataList = dataList;
                    mFunAdapter.setData(mDataList);
                    showRefreshToast(dataList.size());
                    break;
                default:
                    break;
            }
            mPlanPn++;
            mFunAdapter.closeLoading();
        } else {
            // For an empty page, pull-up turns the footer into the no-more-data card, while
            // pull-down just removes the footer and keeps any earlier rows.
            switch (mPullStatus) {
                case PULL_UP:
                    mFunAdapter.showLoadMoreEnd();
                    break;
                case PULL_DOWN:
                    mFunAdapter.closeLoading();
                    break;
                default:
                    break;
            }
        }
    }

    private void showRefreshToast(int dataSize) {
        // Shown only while this fragment is visible to the user in a focused MainActivity whose
        // current tab is the fun tab.
        if (getUserVisibleHint() && getActivity() != null && getActivity().hasWindowFocus()
                && (getActivity() instanceof MainActivity)
                && ((MainActivity) getActivity()).getCurrentPosition() == MainActivity.FUN_INDEX) {
            String hint = (dataSize == 0) ?
                    BCBaseApplication.instance().getResString(R.string.bc_toast_show_refresh_num_none)
                    : String.format(
                    BCBaseApplication.instance().getResString(R.string.bc_toast_show_refresh_num_2),
                    dataSize);
            BCToast.showRefreshToast(hint);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(PostStatusEvent event) {
        // Refreshes from page 0 when a post succeeds.
        if (event.status == PostStatusEvent.POST_STATUS_SUCCEDD) {
            onRefresh();
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void release() {
        mDataList.clear();
        // With the adapter nulled, pending responses return early instead of touching released
        // views.
        mFunAdapter = null;
    }

    @Override
    public void onRefresh() {
        // Swiping stays disabled until the response handler re-enables it.
        mSwipeRefresh.setEnabled(false);
        mPlanPn = 0;
        getFunList(PULL_DOWN);
    }
}
