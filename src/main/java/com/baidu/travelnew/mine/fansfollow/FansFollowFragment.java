/*
 * Shows a paged list of follow or fan cards for one user and keeps it in step with follow changes.
 * Arguments from newInstance are read in onCreate, and initViews installs a title bar with a back
 * button. Loading goes through antiSpamRequest, which builds parameters with getParams, sends
 * GetUserListV1Request asynchronously, and hands converted results to the inherited
 * processResponse or, on failure, resets paging and loading indicators. Empty results go to
 * processNoLists, taps on a card open that user's personal center, and FollowChangedEvent posts
 * update the matching card's relation in place.
 */
package com.baidu.travelnew.mine.fansfollow;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.net.NetResponse;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.base.BCUIDelegate;
import com.baidu.travelnew.businesscomponent.event.FollowChangedEvent;
import com.baidu.travelnew.businesscomponent.gen.model.GetUserListV1Data;
import com.baidu.travelnew.businesscomponent.gen.model.GetUserListV1Model;
import com.baidu.travelnew.businesscomponent.gen.request.GetUserListV1Request;
import com.baidu.travelnew.businesscomponent.list.BCBaseListFragment;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonLoadingCard;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonFansFollowEntity;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.utils.BCEntityUtil;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.mine.fansfollow.entity.FansFollowEntity;
import com.baidu.travelnew.mine.personal.PersonalCenterActivity;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class FansFollowFragment extends BCBaseListFragment<BCBaseRecyclerEntity> {
    private final static String TITLE = "title";
    private final static String ACTION_TYPE = "actionType";
    private final static String RELATION_TYPE = "relationType";

    /**
     * Page size sent as the RN parameter; set to 20 in the constructor and never changed here.
     */
    private int mRn;
    private String mTitle;
    private String mUid;
    private String mActionType;
    private String mRelationType;

    public FansFollowFragment() {
        mRn = 20;
    }

    /**
     * Arguments are stored in the fragment's Bundle rather than in fields, so they survive when
     * the framework recreates the fragment from saved state.
     */
    public static FansFollowFragment newInstance(String title, String uid, String actionType, String relationType) {
        FansFollowFragment fragment = new FansFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(UID, uid);
        bundle.putString(ACTION_TYPE, actionType);
        bundle.putString(RELATION_TYPE, relationType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
            // These keys must match the ones written in newInstance.
            mUid = getArguments().getString(UID);
            mActionType = getArguments().getString(ACTION_TYPE);
            mRelationType = getArguments().getString(RELATION_TYPE);
        }
    }

    @Override
    protected void initViews(View rootView) {
        // The title bar is inflated against the base title bar container without attaching it,
        // then handed to setTitleBar before super.initViews runs.
        View titleBar = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_title_bar, (ViewGroup) this.getTitleBar(), false);
        View backView = titleBar.findViewById(R.id.title_bar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });
        TextView tvTitle = (TextView) titleBar.findViewById(R.id.title_bar_title);
        // An empty or missing title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        this.setTitleBar(titleBar);
        super.initViews(rootView);
    }

    @Override
    protected List<BCBaseRecyclerEntity> getList(BCHttpResponse response) {
        // The response entity is cast to FansFollowEntity, the type getEntity supplies for this
        // fragment.
        FansFollowEntity entity = (FansFollowEntity) response.getEntity();
        return entity.recyclerEntityList;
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
        return new LinearLayoutManager(getBaseActivity());
    }

    @Override
    protected void processError() {
        this.showError();
    }

    @Override
    protected boolean registerEventBus() {
        // Returning true registers this fragment with the event bus, which lets onMessageEvent
        // receive FollowChangedEvent posts.
        return true;
    }

    @Override
    protected void processNoLists() {
        // Chooses how an empty page is shown by request state: a first load shows the empty
        // message, a load-more marks the list as ended, and a pull-down shows the message only
        // when nothing is displayed, then stops the load-more indicator.
        switch (mState) {
            case PULL_DEFAULT:
                showNoContent();
                break;
            case PULL_UP:
                mRecyclerView.showLoadMoreEnd(BCCommonLoadingCard.STATUS_END);
                break;
            case PULL_DOWN:
                if (mRecyclerView.getData().size() <= 0) {
                    showNoContent();
                }
                mRefreshLayout.setLoadingMore(false);
                break;
        }
    }

    private void showNoContent() {
        // Any action type other than the follow and fans constants shows no empty message.
        if (FansFollowActivity.ACTION_TYPE_FOLLOW.equals(mActionType)) {
            showEmpty(BCUIDelegate.EMPTY, BCBaseApplication.instance().getResString(R.string.bc_base_no_follow));
        } else if (FansFollowActivity.ACTION_TYPE_FANS.equals(mActionType)) {
            this.showEmpty(BCUIDelegate.EMPTY, BCBaseApplication.instance().getResString(R.string.bc_base_no_fans));
        }
    }

    @Override
    protected void onItemClick(BCBaseRecyclerEntity entity, View view, int position) {
        if (BCCardType.COMMON_FANS_FOLLOW_CARD == entity.getCardType()) {
            BCCommonFansFollowEntity authorEntity = (BCCommonFansFollowEntity) entity;
            // Tapping the current user's own card does nothing; other cards open that user's
            // personal center by uid.
            if (!authorEntity.isSelf) {
                PersonalCenterActivity.startActivity(getBaseActivity(), authorEntity.uid);
            }
        }
    }

    @Override
    protected Map<String, String> getParams(Map<String, String> params) {
        // Parameters are filled only for the default load; in other states the map is returned as
        // it is.
        switch (mState) {
            case PULL_DEFAULT:
                params.put(UID, mUid);
                params.put(ACTION_TYPE, mActionType);
                params.put(RELATION_TYPE, mRelationType);
                params.put(PN, String.valueOf(this.mPn));
                params.put(RN, String.valueOf(this.mRn));
                break;
        }
        return params;
    }

    @Override
    protected String getUrl() {
        return BCHttpParamter.USER_FNAS_FOLLOW_LIST;
    }

    @Override
    protected boolean useAntiSpamInterface() {
        return true;
    }

    @Override
    protected boolean antiSpamRequest(final int state) {
        // Guards against overlapping loads: a call while a request is pending returns false
        // without sending, and the flag is cleared in both response branches.
        if (mIsRequest) {
            return false;
        }

        mIsRequest = true;
        mState = state;
        Map<String, String> params = this.getParams(mParams);
        // The page number comes from mPn directly rather than the map, while the page size string
        // is parsed back to an int, e.g. "20" becomes 20.
        final GetUserListV1Request request = new GetUserListV1Request(mPn,
                Integer.valueOf(params.get(RN)),
                params.get(UID),
                params.get(RELATION_TYPE),
                params.get(ACTION_TYPE));

        request.sendAsync(new NetResponse.Listener<GetUserListV1Model>() {
            @Override
            public void onResponse(NetResponse<GetUserListV1Model> response) {
                if (response.isSuccess() && response.result != null) {

                    GetUserListV1Data data = response.result.data;
                    // Converted entries are stored in the inherited list field before
                    // processResponse is called with no response object.
                    list = BCEntityUtil.convertUserData(data.list);
                    processResponse(null);
                    mIsRequest = false;
                } else {
                    BCToast.showCenterToast(BCBaseApplication.instance().getResString(R.string.bc_toast_net_work_error_hint));
                    // On failure, states 0 and 2 restart from page 0. State 1 keeps mPn, which
                    // advances only on success, so a retry asks for the same page.
                    switch (mState) {
                        case PULL_DEFAULT:
                            setRefreshing(false);
                            mPn = 0;
                            break;
                        case PULL_DOWN:
                            setRefreshing(false);
                            mRecyclerView.setEnabled(true);
                            mPn = 0;
                            break;

                        case PULL_UP:
                            break;
                    }
                    // With nothing on screen the error view replaces the list; with existing items
                    // only the loading indicators are closed so the items stay visible.
                    if (mRecyclerView.getData() == null || mRecyclerView.getData().size() == 0) {
                        mRefreshLayout.setLoadingMore(false);
                        mRecyclerView.closeLoading();
                        processError();
                    } else {
                        mRefreshLayout.setLoadingMore(false);
                        mRecyclerView.closeLoading();
                    }


                    if (isSupportRefresh()) {
                        mRefreshLayout.setEnabled(true);
                    }
                    mIsRequest = false;
                }

            }
        });
        // The refresh spinner is shown for every state except load-more; this runs right after the
        // asynchronous send, before any response arrives.
        switch (mState) {
            case PULL_UP:

                break;
            default:
                this.setRefreshing(true);
                break;
        }
        return true;
    }

    @Override
    protected boolean isSupportRefresh() {
        return false;
    }

    @Override
    protected BCBaseEntity getEntity() {
        return new FansFollowEntity();
    }

    /**
     * 用于响应用户关注变化的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowChangedEvent event) {
        refreshFollowChangedItem(event.getForUid(), event.getStateRelation());
    }

    protected void refreshFollowChangedItem(String uid, int stateRelation) {
        // Events can arrive before the list view exists or with no uid; both cases are ignored, as
        // is an empty list.
        if (mRecyclerView == null || TextUtils.isEmpty(uid)) {
            return;
        }
        List<BCBaseRecyclerEntity> data = mRecyclerView.getData();
        if (data == null || data.size() == 0) {
            return;
        }
        // Only the first card with a matching uid is updated and redrawn; its position is found
        // with indexOf over the same data list.
        for (BCBaseRecyclerEntity entity : data) {
            if (BCCardType.COMMON_FANS_FOLLOW_CARD == entity.getCardType()) {
                BCCommonFansFollowEntity fansFollowEntity = (BCCommonFansFollowEntity) entity;
                if (uid.equals(fansFollowEntity.uid)) {
                    fansFollowEntity.relationR = stateRelation;
                    mRecyclerView.getAdapter().notifyItemChanged(data.indexOf(entity));
                    break;
                }
            }
        }
    }
}
