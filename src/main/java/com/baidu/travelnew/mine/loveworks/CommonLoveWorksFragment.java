/*
 * Shows a user's liked or published notes as a two-column staggered grid, with the tab chosen by a
 * tab name and user id stored in the fragment arguments. Loading goes through the anti-spam path:
 * antiSpamRequest builds a GetUserNoteV1Request from getParams, converts the reply with
 * BCEntityUtil and hands it to processResponse. Event-bus handlers mark the list stale through
 * mIsNeedRefresh on logout, like changes or a successful post. A later login or tab selection
 * event then triggers refresh(). Like changes also patch the matching card in place.
 */
package com.baidu.travelnew.mine.loveworks;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.net.NetResponse;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.base.BCMTJDelegate;
import com.baidu.travelnew.businesscomponent.base.BCUIDelegate;
import com.baidu.travelnew.businesscomponent.event.EventConfig;
import com.baidu.travelnew.businesscomponent.event.LikeChangedEvent;
import com.baidu.travelnew.businesscomponent.event.PostStatusEvent;
import com.baidu.travelnew.businesscomponent.gen.model.GetUserNoteV1Data;
import com.baidu.travelnew.businesscomponent.gen.model.GetUserNoteV1Model;
import com.baidu.travelnew.businesscomponent.gen.request.GetUserNoteV1Request;
import com.baidu.travelnew.businesscomponent.list.BCBaseListFragment;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.location.BCLocationManager;
import com.baidu.travelnew.businesscomponent.location.entity.BCLocationEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonImageEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonVideoEntity;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.utils.BCEntityUtil;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.detail.image.ImageDetailActivity;
import com.baidu.travelnew.detail.video.VideoDetailActivity;
import com.baidu.travelnew.discovery.channel.entity.ChannelEntity;
import com.baidu.travelnew.post.post.manager.PostManager;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonLoveWorksFragment extends BCBaseListFragment<BCBaseRecyclerEntity> {

    /**
     * 正常状态
     */
    public static final int CHECK_STATE_COMMON = 0;
    /**
     * 待审核状态
     */
    public static final int CHECK_STATE_CHECK_PENDING = 1;
    /**
     * 删除状态
     */
    public static final int CHECK_STATE_DELETE = 2;
    /**
     * 暂不发布状态
     */
    public static final int CHECK_STATE_DONT_RELEASE = 3;
    public static final String NOTE = "作品";
    public static final String LIKE = "喜欢";
    private static final String PARAM_POI = "poi";
    private static final String TYPE = "behavior_type";
    private static final String PUBLISH = "4";
    private static final String LOVE = "1";
    private static final String TAB_NAME = "tab_name";
    /**
     * Set by the logout, like-change and post-success handlers. It is cleared only after a login
     * or tab-selected event has called refresh().
     */
    private boolean mIsNeedRefresh = false;
    /**
     * Page size sent as the request's row count.
     */
    private int mRn = 10;
    private String mUid;
    private String mTabName;

    public CommonLoveWorksFragment() {
    }

    /**
     * The tab name and uid go into the arguments Bundle so that onCreate can read them back when
     * the fragment is created again.
     */
    public static CommonLoveWorksFragment newInstance(String tabName, String uid) {
        CommonLoveWorksFragment loveWorksFragment = new CommonLoveWorksFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAB_NAME, tabName);
        bundle.putString(UID, uid);
        loveWorksFragment.setArguments(bundle);
        return loveWorksFragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Called after the base views exist, since it adjusts the recycler view's padding.
        setRecyclerviewPading();
    }

    @Override
    protected String getUrl() {
        return BCHttpParamter.USER_NOTES;
    }

    @Override
    protected boolean useAntiSpamInterface() {
        return true;
    }

    @Override
    protected Map<String, String> getParams(Map<String, String> params) {
        switch (mState) {
            case PULL_DEFAULT:
                switch (mTabName) {
                    case LIKE:
                        params.put(TYPE, LOVE);
                        break;
                    case NOTE:
                        params.put(TYPE, PUBLISH);
                        break;
                }
                params.put(UID, mUid);
                params.put(PN, String.valueOf(mPn));
                params.put(RN, String.valueOf(mRn));
                break;
            default:
                break;
        }
        BCLocationEntity bcLocationEntity = BCLocationManager.instance().getLocationEntity();
        // Without a known location, poi is sent as an empty string rather than left out.
        params.put(PARAM_POI, bcLocationEntity != null ? bcLocationEntity.toJson() : "");
        return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments set by newInstance supply the tab and user. Without them both fields stay
        // null.
        if (getArguments() != null) {
            mTabName = getArguments().getString(TAB_NAME);
            mUid = getArguments().getString(UID);
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected boolean isSupportRefresh() {
        return false;
    }

    @Override
    protected boolean isLazyLoad() {
        // The first load waits until the base list decides the fragment is shown, not when it is
        // created.
        return true;
    }

    @Override
    protected BCBaseEntity getEntity() {
        ChannelEntity channelEntity = new ChannelEntity();
        // The tab name travels with the entity as its list type, so responses can be told apart by
        // tab.
        channelEntity.listType = mTabName;
        return channelEntity;
    }

    @Override
    protected List<BCBaseRecyclerEntity> getList(BCHttpResponse response) {
        // The response entity is assumed to be the ChannelEntity built by getEntity, so the cast
        // matches that method.
        return ((ChannelEntity) response.getEntity()).recyclerEntityList;
    }

    @Override
    protected void processLoadMore() {

    }

    @Override
    protected void processDefault() {

    }

    @Override
    protected void processPullToRefresh() {

    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, laid out vertically, with cards of uneven height packed into them.
        return new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected void processNoLists() {
        // On a first load or refresh the empty view gets text chosen by tab, and an unknown tab
        // shows nothing. When load-more returns nothing, the footer's loading view is closed.
        switch (mState) {
            case PULL_DEFAULT:
            case PULL_DOWN:
                if (LIKE.equals(mTabName)) {
                    showEmpty(BCUIDelegate.NO_NOTE, "暂时没有喜欢的作品");
                } else if (NOTE.equals(mTabName)) {
                    showEmpty(BCUIDelegate.NO_NOTE, "暂时没有发布作品");
                }
                break;
            case PULL_UP:
                mRefreshLayout.setLoadingMore(true);
                mRecyclerView.closeLoading();
                break;
            default:
                break;
        }
    }

    @Override
    protected void processError() {
        showError();
    }

    @Override
    protected void onItemClick(BCBaseRecyclerEntity entity, View view, int position) {
        if (LIKE.equals(mTabName)) {
            BCMTJDelegate.instance().onEvent("30009");
        } else if (NOTE.equals(mTabName)) {
            BCMTJDelegate.instance().onEvent("30008");
        }
        // 1003: 图片卡片, 1004: 视频卡片
        if (entity.getCardType() == BCCardType.COMMON_IMAGE_CARD) {
            BCCommonImageEntity data = (BCCommonImageEntity) entity;
            // Pending (1) and deleted (2) notes only show a toast. Any other status, including 0
            // and 3, opens the image detail page by note id.
            if (CHECK_STATE_CHECK_PENDING == data.status) {
                BCToast.showCenterToast(getString(R.string.post_check_pending));
            } else if (CHECK_STATE_DELETE == data.status) {
                BCToast.showCenterToast(getString(R.string.post_check_delete));
            } else {
                ImageDetailActivity.startActivity(getContext(), ((BCCommonImageEntity) entity).noteId);
            }
        } else if (entity.getCardType() == BCCardType.COMMON_VIDEO_CARD) {
            BCCommonVideoEntity data = (BCCommonVideoEntity) entity;
            // Same status rules as the image card, but the video detail page is opened.
            if (CHECK_STATE_CHECK_PENDING == data.status) {
                BCToast.showCenterToast(getString(R.string.post_check_pending));
            } else if (CHECK_STATE_DELETE == data.status) {
                BCToast.showCenterToast(getString(R.string.post_check_delete));
            } else {
                VideoDetailActivity.startActivity(getContext(), ((BCCommonVideoEntity) entity).noteId);
            }
        }
    }

    @Override
    protected boolean antiSpamRequest(int state) {
        boolean isRequest = false;
        if (!mIsRequest) {
            mIsRequest = true;
            isRequest = true;
            mState = state;
            Map<String, String> params = getParams(mParams);
            // The page number comes from mPn directly. Row count, uid, type and poi are read back
            // from the map that getParams just filled.
            GetUserNoteV1Request request = new GetUserNoteV1Request(mPn,
                    Integer.valueOf(params.get(RN)),
                    params.get(UID),
                    params.get(TYPE), params.get(PARAM_POI));

            request.sendAsync(new NetResponse.Listener<GetUserNoteV1Model>() {
                @Override
                public void onResponse(NetResponse<GetUserNoteV1Model> response) {
                    // On success the converted cards are stored in the base class's list and
                    // processResponse(null) handles them. The in-flight flag is dropped only after
                    // that.
                    if (response.isSuccess() && response.result != null) {
                        GetUserNoteV1Data userNoteV1Data = response.result.data;
                        list = BCEntityUtil.convertFeedData(userNoteV1Data.list, mTabName);
                        processResponse(null);
                        mIsRequest = false;
                    } else {
                        BCToast.showCenterToast(BCBaseApplication.instance().getResString(R.string.bc_toast_net_work_error_hint));
                        // The page counter advances only on success, so a retry of a failed
                        // load-more asks for the same page. A failed first load or refresh starts
                        // again from page 0.
                        switch (mState) {
                            case PULL_UP:
                                break;
                            case PULL_DOWN:
                                setRefreshing(false);
                                mRecyclerView.setEnabled(true);
                                mPn = 0;
                                break;
                            case PULL_DEFAULT:
                                setRefreshing(false);
                                mPn = 0;
                                break;
                        }
                        // With nothing on screen the error view replaces the list. If cards are
                        // already shown, they stay and only the loading footer closes.
                        if (mRecyclerView.getData() == null || mRecyclerView.getData().size() == 0) {
                            mRefreshLayout.setLoadingMore(false);
                            mRecyclerView.closeLoading();
                            processError();
                        } else {
                            mRefreshLayout.setLoadingMore(false);
                            mRecyclerView.closeLoading();
                        }
                        // isSupportRefresh returns false here, so this branch never runs for this
                        // fragment.
                        if (isSupportRefresh()) {
                            mRefreshLayout.setEnabled(true);
                        }
                        mIsRequest = false;
                    }
                }
            });
            // The spinner is shown for first loads and refreshes but not for load-more. It is set
            // after sendAsync has started.
            if (mState != PULL_UP) {
                setRefreshing(true);
            }
        }
        return isRequest;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // Logout only marks the list stale. The reload waits for the next login or tab-selected
        // event.
        if (EventConfig.EVENT_LOGOUT.equals(msg)) {
            mIsNeedRefresh = true;
        } else if (EventConfig.EVENT_LOGIN.equals(msg)) {
            if (mIsNeedRefresh) {
                Map<String, String> params = getCurrentParams();
                // A TYPE entry in the current params means a default load with a known tab has
                // already run, so a refresh has something to reload.
                if (params != null && params.containsKey(TYPE)) {
                    refresh();
                    mIsNeedRefresh = false;
                    mRefreshLayout.setLoadingMore(false);
                }
            }
        } else if (EventConfig.EVENT_MINE_TAB_SELECTED.equals(msg)) {
            Map<String, String> params = getCurrentParams();
            if (mIsNeedRefresh && params.containsKey(TYPE)) {
                refresh();
                mIsNeedRefresh = false;
                mRefreshLayout.setLoadingMore(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeChangedEvent msg) {
        // A like change makes the LIKE tab stale, because the set of liked notes changed. Any tab
        // that shows the note also updates its card right away.
        if (LIKE.equals(mTabName)) {
            mIsNeedRefresh = true;
        }
        if (!TextUtils.isEmpty(msg.getNoteId())) {
            refreshLikeChangedItem(msg.getNoteId(), msg.isLike());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostStatusEvent msg) {
        // Ignored while PostManager is still processing. A successful post marks only the NOTE tab
        // for reload.
        if (!PostManager.instance().isInProcessing()) {
            // 如果发布成功
            if (PostStatusEvent.POST_STATUS_SUCCEDD == msg.status) {
                if (NOTE.equals(mTabName)) {
                    mIsNeedRefresh = true;
                }
            }
        }
    }

    /**
     * 刷新喜欢状态发生变化的item信息
     *
     * @param noteId
     * @param like
     */
    protected void refreshLikeChangedItem(String noteId, boolean like) {
        // Returns silently when the view is not built yet or the list is empty.
        if (mRecyclerView == null || TextUtils.isEmpty(noteId)) {
            return;
        }
        List<BCBaseRecyclerEntity> data = mRecyclerView.getData();
        if (data == null || data.size() == 0) {
            return;
        }
        // Only the first card whose noteId matches is changed, and the loop returns after it.
        // Example: likeNum 5 with like true becomes 6, and with like false becomes 4.
        for (BCBaseRecyclerEntity entity : data) {
            if (BCCardType.COMMON_IMAGE_CARD == entity.getCardType()) {
                BCCommonImageEntity imageEntity = (BCCommonImageEntity) entity;
                if (noteId.equals(imageEntity.noteId)) {
                    imageEntity.isLike = like;
                    imageEntity.likeNum = imageEntity.likeNum + (like ? 1 : -1);
                    // Only the changed row is redrawn through notifyItemChanged, not the whole
                    // list.
                    int position = data.indexOf(entity);
                    if (position >= 0) {
                        mRecyclerView.getAdapter().notifyItemChanged(position);
                    }
                    return;
                }
            } else if (BCCardType.COMMON_VIDEO_CARD == entity.getCardType()) {
                BCCommonVideoEntity videoEntity = (BCCommonVideoEntity) entity;
                if (noteId.equals(videoEntity.noteId)) {
                    videoEntity.isLike = like;
                    videoEntity.likeNum = videoEntity.likeNum + (like ? 1 : -1);
                    // Same in-place update as the image card, applied to the video card's like
                    // state and count.
                    int position = data.indexOf(entity);
                    if (position >= 0) {
                        mRecyclerView.getAdapter().notifyItemChanged(position);
                    }
                    return;
                }
            }
        }
    }
}
