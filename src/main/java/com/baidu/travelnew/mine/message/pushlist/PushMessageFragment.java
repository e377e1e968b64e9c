/*
 * Lists push messages stored in the local message table rather than fetched over the network.
 * loadData, refresh and loadMore each read one page of mRn rows at page mPn into the inherited
 * list, then call processResponse(null). refresh and loadMore also set mState, so processNoLists
 * knows which gesture came back empty. Tapping an official message marks it read on screen and
 * opens either a web page or a native intent. When the fragment is destroyed, every stored message
 * is marked read in the database.
 */
package com.baidu.travelnew.mine.message.pushlist;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import com.baidu.travelnew.businesscomponent.config.MessageConfig;
import com.baidu.travelnew.businesscomponent.db.BCDBOperater;
import com.baidu.travelnew.businesscomponent.db.config.BCMessageTableConfig;
import com.baidu.travelnew.businesscomponent.list.BCBaseListFragment;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonLoadingCard;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageEntity;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.webview.CommonWebViewActivity;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

/**
 * 推送消息列表
 */
public class PushMessageFragment extends BCBaseListFragment<BCCommonMessageEntity> {

    /**
     * Rows per database page; all three load paths use this same value of 20.
     */
    private int mRn = 20;

    public static PushMessageFragment newInstance() {
        PushMessageFragment fragment = new PushMessageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<BCCommonMessageEntity> getList(BCHttpResponse response) {
        return null;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        // 初始化标题栏
        View titleBarView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_title_bar, (ViewGroup) getTitleBar(), false);
        titleBarView.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });
        TextView titleTextView = (TextView) titleBarView.findViewById(R.id.title_bar_title);
        titleTextView.setText(R.string.message_title);
        setTitleBar(titleBarView);

        super.initViews(rootView);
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
        // A pull-up with no rows closes the loading footer. A pull-down with no rows shows the "no
        // message received" end card only if nothing is displayed, then turns off load-more.
        switch (mState) {
            case PULL_UP:
                mRecyclerView.closeLoading();
                break;
            case PULL_DOWN:
                if (mRecyclerView.getData().size() <= 0) {
                    mRecyclerView.getAdapter().showLoading();
                    mRecyclerView.showLoadMoreEnd(BCCommonLoadingCard.STATUS_END_NO_MESSAGE_RECEIVED);
                }
                mRefreshLayout.setLoadingMore(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Read state reaches the database only here, after the base teardown; until the screen
        // closes, stored rows keep their unread state.
        super.onDestroy();

        // 所有消息标注为已读
        allSetRead();
    }

    /**
     * 将所有消息都置为已读
     */
    private void allSetRead() {
        ContentValues values = new ContentValues();
        // Sets the click column of every row in the message table to MESSAGE_READ, regardless of
        // which messages were actually opened.
        values.put("click", MessageConfig.MESSAGE_READ);
        BCDBOperater.updateAll(new BCMessageTableConfig(), values);
    }

    @Override
    protected void onItemClick(BCBaseRecyclerEntity entity, View view, int position) {
        Intent intent = null;
        if (entity.getCardType() == BCCardType.COMMON_PUSH_MESSAGE_CARD) {
            BCCommonMessageEntity messageEntity = (BCCommonMessageEntity) entity;

            // Only the in-memory entity and its row on screen are updated here; the database copy
            // changes later in allSetRead.
            if (messageEntity.click == MessageConfig.MESSAGE_UN_READ) {
                messageEntity.click = MessageConfig.MESSAGE_READ;
                mRecyclerView.getAdapter().notifyItemChanged(position);
            }

            // Non-official messages, and open types other than URL and native, are marked read but
            // open nothing.
            if (MessageConfig.MESSAGE_MSG_TYPE_OFFICIAL == messageEntity.msgType) {
                switch (messageEntity.openType) {
                    case MessageConfig.MESSAGE_OPEN_TYPE_URL:
                        if (!TextUtils.isEmpty(messageEntity.url)) {
                            CommonWebViewActivity.startActivity(getBaseActivity(), messageEntity.url, false, null);
                        }
                        break;
                    case MessageConfig.MESSAGE_OPEN_TYPE_NATIVE:
                        try {
                            if (!TextUtils.isEmpty(messageEntity.pkgContent)) {
                                // Parses the pushed string as an intent URI. A malformed string
                                // throws URISyntaxException, which is logged, leaving intent null
                                // so nothing is launched.
                                intent = Intent.parseUri(messageEntity.pkgContent, 0);
                                // Clearing the selector and the four URI grant flags means this
                                // intent passes no read, write, persistable or prefix URI
                                // permissions to the launched activity.
                                intent.setSelector(null);
                                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        if (intent != null) {
                            // Resolves the default-matching activity. The intent is started only
                            // when such an activity exists and is exported; otherwise the tap does
                            // nothing.
                            ResolveInfo resolveInfo = getBaseActivity().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (resolveInfo != null && resolveInfo.activityInfo != null
                                    && resolveInfo.activityInfo.exported) {
                                getBaseActivity().startActivity(intent);
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected Map<String, String> getParams(Map<String, String> map) {
        return null;
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    protected BCBaseEntity getEntity() {
        return new BCCommonMessageEntity();
    }

    @Override
    protected void loadData() {
        // queryPage takes the page size before the page index. processResponse receives no network
        // response, since the rows are already in list.
        list = BCDBOperater.queryPage(new BCMessageTableConfig(), BCCommonMessageEntity.class, mRn, mPn);
        processResponse(null);
    }

    @Override
    protected void refresh() {
        list = BCDBOperater.queryPage(new BCMessageTableConfig(), BCCommonMessageEntity.class, mRn, mPn);
        // Marks this as a pull-down and switches off load-more before processing, so
        // processNoLists treats an empty result as an empty refresh.
        mState = PULL_DOWN;
        mRefreshLayout.setLoadingMore(false);
        processResponse(null);
    }

    @Override
    protected void loadMore() {
        list = BCDBOperater.queryPage(new BCMessageTableConfig(), BCCommonMessageEntity.class, mRn, mPn);
        // Marks this as a pull-up, so an empty page only closes the loading footer.
        mState = PULL_UP;
        processResponse(null);
    }

}
