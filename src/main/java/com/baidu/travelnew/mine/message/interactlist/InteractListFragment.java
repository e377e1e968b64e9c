/*
 * Shows one of three interaction message lists (fans, likes or comments), chosen by the integer
 * stored under MSG_TYPE in the fragment arguments. onCreate reads that type once and derives the
 * title; getUrl then uses the same type to pick the list endpoint. Taps on an avatar or user name
 * open the personal center directly. Taps on a like or comment cover, or on a whole like or
 * comment row, first POST a status check for the note and comment, and only on success open the
 * image or video detail page. The hasClick flag is shared by every click path so that only one
 * click is handled until the current one finishes. FollowChangedEvent updates the follow relation
 * on matching fans rows.
 */
package com.baidu.travelnew.mine.message.interactlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.base.BCUIDelegate;
import com.baidu.travelnew.businesscomponent.config.MessageConfig;
import com.baidu.travelnew.businesscomponent.event.FollowChangedEvent;
import com.baidu.travelnew.businesscomponent.list.BCBaseListFragment;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCCommonRecyclerAdapter;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonLoadingCard;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageCommentEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageFansEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageLikeEntity;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.detail.image.ImageDetailActivity;
import com.baidu.travelnew.detail.video.VideoDetailActivity;
import com.baidu.travelnew.mine.message.interactlist.entity.InteractMessageListEntity;
import com.baidu.travelnew.mine.personal.PersonalCenterActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 互动消息页面
 */
public class InteractListFragment extends BCBaseListFragment<BCBaseRecyclerEntity> {

    /**
     * MSG_TYPE is the argument key for the message type; the three strings after it are the titles
     * shown in the title bar for the fans, like and comment types.
     */
    public static final String MSG_TYPE = "msg_type";
    public static final String MESSAGE_MY_FANS = "我的粉丝";
    public static final String MESSAGE_MY_LIKE = "我的喜欢";
    public static final String MESSAGE_MY_COMMENT = "我的评论";

    /**
     * Parameter names for the status-check POST sent before opening a liked or commented note.
     */
    public static final String NOTE_ID = "note_id";
    public static final String COMMENT_ID = "comment_id";

    /* 笔记不存在错误码 */
    public static final int NOTE_BE_DELETED = 200001;
    /* 评论不存在错误码 */
    public static final int COMMENT_BE_DELETED = 400002;

    /**
     * 创建互动消息Fragment实例
     *
     * @param index 互动消息类型 2 3 4
     */
    public static InteractListFragment newInstance(int index) {
        // Putting the type into the arguments Bundle rather than a field means onCreate can read
        // it again when the system recreates the fragment.
        InteractListFragment fragment = new InteractListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MSG_TYPE, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 消息索引
     */
    private int mMsgType;
    /**
     * 互动消息页面标题
     */
    private String mTitle = "";
    /**
     * 点击处理中标记 用于防止重复点击
     */
    private boolean hasClick = false;

    @Override
    protected List<BCBaseRecyclerEntity> getList(BCHttpResponse response) {
        // Assumes the parsed response entity is an InteractMessageListEntity, the type getEntity
        // creates; any other entity type would throw ClassCastException here.
        InteractMessageListEntity interactListEntity = (InteractMessageListEntity) response
                .getEntity();
        return interactListEntity.recyclerEntityList;
    }

    /**
     * 获取消息对应请求Url
     *
     * @return 返回对应Url
     */
    @Override
    protected String getUrl() {
        // An unrecognised message type leaves the URL as an empty string.
        String url = "";
        switch (mMsgType) {
            case MessageConfig.MESSAGE_MSG_TYPE_FANS:
                url = BCHttpParamter.MESSAGE_FANS;
                break;
            case MessageConfig.MESSAGE_MSG_TYPE_LIKE:
                url = BCHttpParamter.MASSAGE_LIKE;
                break;
            case MessageConfig.MESSAGE_MSG_TYPE_COMMENT:
                url = BCHttpParamter.MESSAGE_COMMENT;
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    protected Map<String, String> getParams(Map<String, String> params) {
        // The base parameters are returned unchanged; this list adds no request parameters of its
        // own.
        return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mMsgType keeps its default 0 and mTitle stays empty, because the
        // switch is only reached inside this branch.
        if (this.getArguments() != null) {
            mMsgType = getArguments().getInt(MSG_TYPE);
            switch (mMsgType) {
                case MessageConfig.MESSAGE_MSG_TYPE_FANS:
                    mTitle = MESSAGE_MY_FANS;
                    break;
                case MessageConfig.MESSAGE_MSG_TYPE_LIKE:
                    mTitle = MESSAGE_MY_LIKE;
                    break;
                case MessageConfig.MESSAGE_MSG_TYPE_COMMENT:
                    mTitle = MESSAGE_MY_COMMENT;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initViews(View rootView) {
        // The custom title bar is inflated against the base title bar container with attachToRoot
        // false, and then handed to setTitleBar.
        super.initViews(rootView);
        /* 配置titleBar */
        View titleBarView = LayoutInflater.from(getBaseActivity()).inflate(R.layout
                .layout_title_bar, (ViewGroup) getTitleBar(), false
        );
        // The back button closes the host activity, not just this fragment.
        titleBarView.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });
        ((TextView) titleBarView.findViewById(R.id.title_bar_title)).setText(mTitle);
        setTitleBar(titleBarView);

        super.initViews(rootView);
        // Child clicks are only reported for the three view ids listed in the array passed as the
        // second argument: head icon, cover and user name.
        mRecyclerView.getAdapter().setOnItemChildClickListener(
                new BCCommonRecyclerAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(
                            final BCBaseRecyclerEntity bcBaseRecyclerEntity, final View v,
                            int position) {
                        /* 防止暴力点击 */
                        if (hasClick) {
                            return;
                        }
                        // The flag is raised before dispatch. Profile navigation clears it
                        // immediately, while cover taps leave it set until the status request
                        // calls back, so taps made while that request is pending are dropped.
                        hasClick = true;
                        // Fans rows react only to the avatar and name; they have no cover path.
                        if (bcBaseRecyclerEntity instanceof BCCommonMessageFansEntity) {
                            BCCommonMessageFansEntity bcCommonMessageFansEntity =
                                    (BCCommonMessageFansEntity) bcBaseRecyclerEntity;
                            switch (v.getId()) {
                                case R.id.message_list_card_head_icon:
                                case R.id.message_list_card_uname:
                                    PersonalCenterActivity.startActivity(getBaseActivity(),
                                            bcCommonMessageFansEntity.fromUid);
                                    hasClick = false;
                                    break;
                                default:
                                    break;
                            }
                        } else if (bcBaseRecyclerEntity instanceof BCCommonMessageLikeEntity) {
                            final BCCommonMessageLikeEntity entity =
                                    (BCCommonMessageLikeEntity) bcBaseRecyclerEntity;
                            switch (v.getId()) {
                                case R.id.message_list_card_head_icon:
                                case R.id.message_list_card_uname:
                                    PersonalCenterActivity.startActivity(getBaseActivity(),
                                            entity.fromUid);
                                    hasClick = false;
                                    break;
                                // A cover tap on a like row does not open the note directly; it
                                // goes through the status check in processLikeClcik.
                                case R.id.message_list_card_cover:
                                    processLikeClcik((BCCommonMessageLikeEntity)
                                            bcBaseRecyclerEntity, v);
                                    break;
                                default:
                                    break;
                            }
                        } else if (bcBaseRecyclerEntity instanceof BCCommonMessageCommentEntity) {
                            final BCCommonMessageCommentEntity entity =
                                    (BCCommonMessageCommentEntity) bcBaseRecyclerEntity;
                            switch (v.getId()) {
                                case R.id.message_list_card_head_icon:
                                case R.id.message_list_card_uname:
                                    PersonalCenterActivity.startActivity(getBaseActivity(),
                                            entity.fromUid);
                                    hasClick = false;
                                    break;
                                // A cover tap on a comment row is checked the same way, with both
                                // the note id and the comment id.
                                case R.id.message_list_card_cover:
                                    processCommentClick((BCCommonMessageCommentEntity)
                                            bcBaseRecyclerEntity, v);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }, new int[]{R.id.message_list_card_head_icon, R.id.message_list_card_cover, R.id
                        .message_list_card_uname}
        );
    }

    private void processCommentClick(final BCCommonMessageCommentEntity item,
            final View clickedView) {
        // Builds a POST to the message status endpoint with the note id and comment id of the
        // tapped comment message.
        BCHttpRequest request = new BCHttpRequest();
        request.setUrl(BCHttpParamter.MESSAGE_STATUS);
        Map<String, String> params = new HashMap<>();
        params.put(NOTE_ID, item.noteId);
        params.put(COMMENT_ID, item.commentId);
        request.setParams(params);

        // ONLY_NETWORK forces a fresh check rather than a cached answer. A plain BCBaseEntity is
        // passed as the response target, so only errno and errmsg are read.
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK, request,
                new BCHttpCallback() {
                    @Override
                    public void onReponse(BCHttpRequest request, BCHttpResponse response) {
                        BCBaseEntity entity = response.getEntity();
                        // errno 0 counts as success. The destination then depends on the view that
                        // was clicked: a cover or a whole card opens the detail page, and an
                        // avatar or name opens the profile.
                        if (entity.errno == 0) {
                            switch (clickedView.getId()) {
                                case R.id.message_list_card_cover:
                                case R.id.message_list_card:
                                    toDetailPage(item.feedType, item.noteId);
                                    break;
                                case R.id.message_list_card_head_icon:
                                case R.id.message_list_card_uname:
                                    PersonalCenterActivity.startActivity(getBaseActivity(),
                                            item.fromUid);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // A non-zero errno in a normal response shows the server's own errmsg,
                            // unlike onError, which maps known codes to local strings.
                            BCToast.showCenterToast(entity.errmsg);
                        }
                        // The flag is cleared after both branches, so the list accepts clicks
                        // again once the check has answered.
                        hasClick = false;
                    }

                    @Override
                    public void onError(BCHttpRequest request, BCHttpResponse response) {
                        // Transport or server failures reset the flag too; otherwise every later
                        // click would be ignored.
                        showErrorMsg(response);
                        hasClick = false;
                    }
                }, new BCBaseEntity()
        );
    }

    /**
     * Same status check as processCommentClick. The like entity also supplies noteId and
     * commentId, and the request uses the same parameter names.
     */
    private void processLikeClcik(final BCCommonMessageLikeEntity item, final View clickedView) {
        BCHttpRequest request = new BCHttpRequest();
        request.setUrl(BCHttpParamter.MESSAGE_STATUS);
        Map<String, String> params = new HashMap<>();
        params.put(NOTE_ID, item.noteId);
        params.put(COMMENT_ID, item.commentId);
        request.setParams(params);

        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK, request,
                new BCHttpCallback() {
                    @Override
                    public void onReponse(BCHttpRequest request, BCHttpResponse response) {
                        BCBaseEntity entity = response.getEntity();
                        if (entity.errno == 0) {
                            // Example: tapping the cover of a like message with feedType 2 and
                            // errno 0 reaches toDetailPage, which starts VideoDetailActivity with
                            // the note id.
                            switch (clickedView.getId()) {
                                case R.id.message_list_card_cover:
                                case R.id.message_list_card:
                                    toDetailPage(item.feedType, item.noteId);
                                    break;
                                case R.id.message_list_card_head_icon:
                                case R.id.message_list_card_uname:
                                    PersonalCenterActivity.startActivity(getBaseActivity(),
                                            item.fromUid);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            BCToast.showCenterToast(entity.errmsg);
                        }
                        hasClick = false;
                    }

                    @Override
                    public void onError(BCHttpRequest request, BCHttpResponse response) {
                        showErrorMsg(response);
                        hasClick = false;
                    }
                }, new BCBaseEntity()
        );
    }

    /**
     * Maps error codes to local messages: errno 200001 shows the note-deleted string, 400002 shows
     * the comment-deleted string, and any other value, for example 500, falls back to the generic
     * network error hint.
     */
    private void showErrorMsg(BCHttpResponse response) {

        BCBaseEntity entity = response.getEntity();
        if (entity.errno == NOTE_BE_DELETED) {
            BCToast.showCenterToast(BCUtils.getApp().getString(R.string.message_note_be_deleted));
        } else if (entity.errno == COMMENT_BE_DELETED) {
            BCToast.showCenterToast(
                    BCUtils.getApp().getString(R.string.message_comment_be_deleted));
        } else {
            BCToast.showCenterToast(
                    BCUtils.getApp().getString(R.string.bc_toast_net_work_error_hint));
        }
    }

    /**
     * 获得列表的LayoutManager
     *
     * @return 线性LayoutManager
     */
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Messages are shown as a single vertical column.
        return new LinearLayoutManager(getBaseActivity());
    }

    /**
     * 支持下拉刷新
     *
     * @return true
     */
    @Override
    protected boolean isSupportRefresh() {
        // Enables pull-to-refresh on this list.
        return true;
    }

    /**
     * 当没有网络或发生网络错误时调用
     */
    @Override
    protected void processError() {
        // Network failures on the list request show the base class's error view.
        showError();
    }

    @Override
    protected void processDefault() {

    }

    @Override
    protected void processPullToRefresh() {

    }

    /**
     * 当没有更多列表时调用
     */
    @Override
    protected void processNoLists() {
        // The reaction to an empty page depends on how the load started, as recorded in mState.
        switch (mState) {
            case PULL_DEFAULT:
                // First load with no data: the whole page shows the empty view with the
                // no-more-messages text.
                showEmpty(BCUIDelegate.EMPTY, BCBaseApplication.instance()
                        .getResString(R.string.bc_base_no_more_message));
                break;
            case PULL_UP:
                // Loading more with nothing new marks the footer as having reached the end, and
                // existing rows stay in place.
                mRecyclerView.showLoadMoreEnd(BCCommonLoadingCard.STATUS_END_ARRIVE_END);
                break;
            case PULL_DOWN:
                // Example: a refresh that returns nothing while 5 rows are still shown keeps those
                // rows; with 0 rows the empty view appears instead.
                if (mRecyclerView.getData().size() <= 0) {
                    showEmpty(BCUIDelegate.EMPTY,
                            BCBaseApplication.instance().getResString(
                                    R.string.bc_base_no_more_message
                            )
                    );
                }
                // Stops the load-more indicator on the refresh layout after a pull-down comes back
                // empty.
                mRefreshLayout.setLoadingMore(false);
                break;
            default:
                break;
        }
    }

    /**
     * 当加载更多时调用
     */
    @Override
    protected void processLoadMore() {

    }

    /**
     * 是否注册EventBus
     *
     * @return 是或否
     */
    @Override
    protected boolean registerEventBus() {
        // The @Subscribe handler below depends on this returning true.
        return true;
    }

    /**
     * ThreadMode.MAIN delivers the event on the Android main thread, so the adapter notification
     * in refreshFollowChangedItem runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowChangedEvent event) {
        refreshFollowChangedItem(event.getForUid(), event.getStateRelation());
    }

    /**
     * Whole-row taps share the same hasClick guard as child-view taps, so a row tap and a child
     * tap cannot both start work at once.
     */
    @Override
    protected void onItemClick(BCBaseRecyclerEntity item, View view, int position) {
        /* 防止暴力点击 */
        if (hasClick) {
            return;
        }
        hasClick = true;
        // Tapping a whole fans row does nothing beyond releasing the flag that was just set.
        if (item instanceof BCCommonMessageFansEntity) {
            hasClick = false;
        } else if (item instanceof BCCommonMessageLikeEntity) {
            // Passes the row's own view, so the success branch routes by that view's id; only
            // message_list_card or one of the three child ids lead to navigation.
            processLikeClcik((BCCommonMessageLikeEntity) item, view);
        } else if (item instanceof BCCommonMessageCommentEntity) {
            processCommentClick((BCCommonMessageCommentEntity) item, view);
        }
    }

    /* feedType 1 图片详情 2 视频详情 */
    private void toDetailPage(int feedType, String noteId) {
        // feedType 1 opens the image detail and 2 opens the video detail. Any other value, such as
        // 0, opens nothing, although the caller still clears hasClick.
        if (feedType == 1) {
            ImageDetailActivity.startActivity(getBaseActivity(), noteId);
        } else if (feedType == 2) {
            VideoDetailActivity.startActivity(getBaseActivity(), noteId);
        }
    }

    /**
     * 刷新对应item中的followState
     *
     * @param forUid 关注状态变化的用户id
     * @param stateRelation 新的关注关系
     */
    protected void refreshFollowChangedItem(String forUid, int stateRelation) {
        // Skips the work when the view is not built yet or the event carries no user id.
        if (mRecyclerView == null || TextUtils.isEmpty(forUid)) {
            return;
        }

        List<BCBaseRecyclerEntity> list = mRecyclerView.getData();
        if (list == null || list.size() == 0) {
            return;
        }

        // Scans the rows in order and updates only the first fans message from that user, then
        // returns, so later duplicates from the same user keep their old relation.
        for (BCBaseRecyclerEntity relations : list) {
            if (relations instanceof BCCommonMessageFansEntity) {
                BCCommonMessageFansEntity messageFan = (BCCommonMessageFansEntity) relations;
                if (forUid.equals(messageFan.fromUid)) {
                    messageFan.relationR = (stateRelation);
                    // The row's position is found again with indexOf so that only that item is
                    // rebound, not the whole list.
                    mRecyclerView.getAdapter().notifyItemChanged(list.indexOf(relations));
                    return;
                }
            }
        }
    }

    @Override
    protected BCBaseEntity getEntity() {
        // Supplies the entity type that getList later casts the response entity to.
        return new InteractMessageListEntity();
    }
}
