/*
 * Shows a paged list of user messages requested from the USER_MESSAGE_LIST endpoint. newInstance
 * stores the title and uid in the fragment arguments, and initViews reads them before building a
 * title bar whose back button finishes the host activity. The inherited list machinery builds
 * requests from getUrl and getParams. getEntity supplies the MessageEntity that getList later
 * reads items from. processNoLists decides what the list shows when a request returns nothing,
 * depending on whether it was a pull-down refresh or a pull-up load.
 */
package com.baidu.travelnew.mine.message.messagelist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.list.BCBaseListFragment;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonLoadingCard;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.mine.message.messagelist.entity.MessageEntity;

import java.util.List;
import java.util.Map;

public class MessageListFragment extends BCBaseListFragment<BCBaseRecyclerEntity> {

    public static final String UID      = "uid";
    public static final String TITLE    = "title";

    private String      mUid;
    private String      mTitle;
    /**
     * Page size sent with every request as RN; nothing here changes it after construction.
     */
    private int         mRn             = 20;   // 每页加载数

    public static MessageListFragment newInstance(String title, String uid) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(UID, uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<BCBaseRecyclerEntity> getList(BCHttpResponse response) {
        // The cast holds because getEntity supplies a MessageEntity for this fragment.
        MessageEntity entity = (MessageEntity) response.getEntity();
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
    protected void initViews(View rootView) {
        super.initViews(rootView);

        getExtra();

        initTitleBar();

        super.initViews(rootView);
    }

    private void getExtra() {
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
            mUid = getArguments().getString(UID);
        }
    }

    private void initTitleBar() {
        // Passing the title bar container with attachToRoot false gives the inflated view its
        // layout parameters without attaching it; setTitleBar installs it afterwards.
        View titleBarView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_title_bar, (ViewGroup) getTitleBar(), false);
        titleBarView.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().finish();
            }
        });
        TextView titleTextView = (TextView) titleBarView.findViewById(R.id.title_bar_title);
        // A missing or empty title is replaced by an empty string, so the title view is always
        // given a non-null value.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "";
        }
        titleTextView.setText(mTitle);
        setTitleBar(titleBarView);

    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getBaseActivity());
    }

    @Override
    protected void processError() {

    }

    @Override
    protected void processNoLists() {
        // A pull-up with no results just closes the loading footer. A pull-down with no results
        // switches off load-more and may show the end card; other states are left untouched.
        switch (mState) {
            case PULL_UP:
                mRecyclerView.closeLoading();
                break;
            case PULL_DOWN:
                // The "no message received" end card appears only when nothing is on screen; a
                // refresh that returns nothing while older items are shown keeps them.
                if (mRecyclerView.getData().size() <= 0) {
                    mRecyclerView.getAdapter().showLoading();
                    mRecyclerView.showLoadMoreEnd(BCCommonLoadingCard.STATUS_END_NO_MESSAGE_RECEIVED);
                }
                mRefreshLayout.setLoadingMore(false);
                break;
        }
    }


    @Override
    protected void onItemClick(BCBaseRecyclerEntity entity, View view, int position) {

    }

    @Override
    protected Map<String, String> getParams(Map<String, String> map) {
        // Without a uid, no parameters are added and the map is returned unchanged.
        if (!TextUtils.isEmpty(mUid)) {
            map.put(UID, mUid);
            // mPn is the inherited page counter, and RN carries the fixed page size of 20.
            map.put(PN, String.valueOf(mPn));
            map.put(RN, String.valueOf(mRn));
        }
        return map;
    }

    @Override
    protected String getUrl() {
        return BCHttpParamter.USER_MESSAGE_LIST;
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected BCBaseEntity getEntity() {
        return new MessageEntity();
    }

}
