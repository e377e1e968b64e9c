/*
 * Defines one static method per tracked user event; each names the event and passes its fields to
 * the click, view or state wrapper inherited from BaseLog. Many events append the device cuid and
 * the current user's uid. getCuid and getUid look these up at call time, so an event logged before
 * login carries an empty uid. Params are always laid out as key, value, key, value. registerView
 * records a page name for a class both with KLog and in a local map.
 */
package com.baidu.travelnew.businesscomponent.log;

import com.baidu.common.klog.KLog;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;

import java.util.HashMap;

/**
 * 埋点类
 */
public class Statistics extends BaseLog {
    /**
     * Passed as the action to every BaseLog wrapper; BaseLog uses it only in its error message.
     */
    final static String TRACKER_SEND = "travel.send";
    private static boolean enableMTJ = true;
    /**
     * Keyed by the class given to registerView; registering the same class again replaces its page
     * name.
     */
    private static HashMap<Class, String> pageViewMap = new HashMap<>();

    public static void registerView(Class stackName, String page) {
        KLog.registerView(stackName, page);
        pageViewMap.put(stackName, page);
    }

    // 视频 start
    public static void onVideoDetailLikeClick() {
        // For a logged-out user this sends ("cuid", device cuid, "uid", "") because getUid falls
        // back to an empty string.
        onClick(TRACKER_SEND, "logVideoDetailLikeClick", "cuid", getCuid(), "uid", getUid());
    }

    public static void onVideoDetailCommentsListClick() {
        onClick(TRACKER_SEND, "logVideoDetailViewCommentsClick", "cuid", getCuid(), "uid",
                getUid());
    }

    public static void onVideoDetailInputCommentClick() {
        onClick(TRACKER_SEND, "logVideoDetailInputCommentClick", "cuid", getCuid(), "uid",
                getUid());
    }

    public static void onVideoDetailCommentLikeClick() {
        onClick(TRACKER_SEND, "logVideoDetailCommentLikeClick", "cuid", getCuid(), "uid",
                getUid());
    }

    public static void onVideoDetailShareClick() {
        onClick(TRACKER_SEND, "logVideoDetailShareClick", "cuid", getCuid(), "uid", getUid());
    }

    public static void onVideoDetailVideoPlayShow() {
        onShow(TRACKER_SEND, "logVideoDetailVideoPlayShow", "cuid", getCuid(), "uid", getUid());
    }

    public static void onVideoDetailVideoDistributionShow() {
        onShow(TRACKER_SEND, "logVideoDetailVideoDistributionShow", "cuid", getCuid(), "uid",
                getUid());
    }
    // 视频 end

    // 消息 start
    public static void onPushNoticeClick() {
        onClick(TRACKER_SEND, "logPushNoticeClick", "cuid", getCuid(), "uid", getUid());
    }

    public static void onSystemPushNoticeClick(String sid) {
        onClick(TRACKER_SEND, "logSystemPushNoticeClick", "cuid", getCuid(), "uid", getUid(), "sid"
                , sid);
    }

    public static void onPushNoticeArrived() {
        // Arrival is sent through onClick, so KLog records it with the click action type, like the
        // click events above.
        onClick(TRACKER_SEND, "logPushNoticeArrived", "cuid", getCuid(), "uid", getUid());
    }

    public static void onSystemPushNoticeArrived(String sid) {
        onClick(TRACKER_SEND, "logSystemPushNoticeArrived", "cuid", getCuid(), "uid", getUid(),
                "sid", sid);
    }
    // 消息 end

    // 首页 start
    // 主页-攻略点击
    public static void onMainPostClick() {
        onClick(TRACKER_SEND, "logMainPostClick", "cuid", getCuid(), "uid", getUid());
    }
    // 首页 end

    /**
     * 关注作者点击
     */
    public static void onFollowBtnClick() {
        onClick(TRACKER_SEND, "logFollowBtnClick", "cuid", getCuid(), "uid", getUid());
    }

    /**
     * 主页-点击分享
     *
     * @param type     1 表示新发表文章列表的分享 2 表示发现-推荐页分享 3 表示发现-关注页分享 4 表示发现-全部
     *                 列表分享 5 表示发现-搜索结果分享
     * @param feedType 1 表示攻略 2 表示视频
     */
    public static void onShareBtnClick(int type, int feedType) {
        // type and feedType are sent as ints ahead of cuid and uid. E.g. sharing a video from the
        // find-recommend page sends type 2 and feedType 2.
        onClick(TRACKER_SEND, "logShareBtnClick", "type", type, "feedType", feedType, "cuid",
                getCuid(), "uid", getUid());
    }

    /**
     * 进入 1 表示攻略、2 表示视频详情页
     */
    public static void onDetailAtyShow(int detailType) {
        onShow(TRACKER_SEND, "onDetailAtyShow", "detailType", detailType, "cuid", getCuid(), "uid"
                , getUid());
    }

    /**
     * 首页切换 index 1 表示首页、2 表示视频、3 表示发布、4 表示消息、5 表示我的
     */
    public static void onHomeBottomTabClick(int index) {
        onClick(TRACKER_SEND, "onHomeBottomTabClick", "tabType", index, "cuid", getCuid(), "uid",
                getUid());
    }

    /**
     * 点击发现-全部页列表项
     */
    public static void onFunListItemClick(String articleTilte, String articleId) {
        onClick(TRACKER_SEND, "onFunListItemClick", "title", articleTilte, "fid", articleId,
                "cuid", getCuid(), "uid", getUid()
        );
    }

    public static void onAppStart() {
        onState(TRACKER_SEND, "logAppStart", "cuid", getCuid(), "uid", getUid());
    }

    /**
     * 发布申请按钮click
     */
    public static void onPostApplyForBtnClick() {
        onClick(TRACKER_SEND, "logPostApplyForBtnClick", "cuid", getCuid(), "uid", getUid());
    }

    /**
     * 发布申请页show
     */
    public static void onPostApplyPageShow() {
        onShow(TRACKER_SEND, "logPostApplyPageShow", "cuid", getCuid(), "uid", getUid());
    }

    public static String getCuid() {
        return KsConfig.getCuid();
    }

    public static String getUid() {
        String uid = "";
        // Only a logged-in user's id is reported; otherwise the result is an empty string rather
        // than whatever LoginManager holds.
        if (LoginManager.instance().isLogin()) {
            uid = LoginManager.instance().getUid();
        }
        return uid;
    }

    /**
     * 打开攻略详情log
     */
    public static void onFeedListItemClick(String cuid, String uid, String channelName, int
            feedType, String feedId) {
        // Unlike most events here, cuid and uid come from the caller instead of getCuid and
        // getUid, so the caller decides which identity is logged.
        onClick(TRACKER_SEND, "FeedListItemClick", "cuid", cuid, "uid",
                uid, "channelName", channelName, "feedType", feedType, "id",
                feedId);
    }

    /**
     * feed页展现log
     */
    public static void onFeedListShow(String jsonArray) {
        // Sends the feed items as one pre-serialized JSON array string under "jsonArray"; only uid
        // is attached, no cuid.
        onShow(TRACKER_SEND, "onFeedListShow", "uid", Statistics.getUid(), "jsonArray", jsonArray);
    }

    /**
     * 发现-推荐点投票分享
     */
    public static void onFunVoteShareClick(String fid, String voteTitle, int voteType) {
        onClick(TRACKER_SEND, "onFunVoteShareClick", "fid", fid, "voteType", voteType, "voteTitle",
                voteTitle, "uid", getUid());
    }

    public static void onPushNoticeClick(String schema, int channel) {
        // Shares the event name logPushNoticeClick with the no-argument overload. It sends schema
        // and channel instead of cuid and uid, so the two are told apart only by their params.
        onClick(TRACKER_SEND, "logPushNoticeClick", "schema", schema, "type", channel);
    }

    /**
     * 消息列表点击
     *
     * @param schema schema
     * @param type   消息角标类型-1全部，0系统，1喜欢，2评论，3关注，4订阅，5问答，6旅游成就评论
     */
    public static void onMessageListClick(String schema, int type) {
        // type follows the badge-type codes documented above, e.g. 2 for a comment message.
        onClick(TRACKER_SEND, "logMessageListClick", "schema", schema, "type", type);
    }

    /**
     * 进入旅行问答页 show
     *
     * @param type 0进方法论页，1进自己相关问答页
     */
    public static void onAskPageShow(String type) {
        // type is a String here, so it is logged as "0" or "1" rather than as a number.
        onShow(TRACKER_SEND, "logAskPageShow", "type", type);
    }

    /**
     * 首页点击问答
     */
    public static void onIndexPageAskClick(String type) {
        onClick(TRACKER_SEND, "logIndexPageAskClick", "type", type);
    }

    /**
     * 专家提问页 show
     */
    public static void onTopicSelectPageShow() {
        // Sends only the event name with no params; the same holds for the other argument-less
        // page-show and click events below.
        onShow(TRACKER_SEND, "logTopicSelectPageShow");
    }

    /**
     * 进入回答页
     */
    public static void onAnswerTabPageShow() {
        onShow(TRACKER_SEND, "logAnswerTabPageShow");
    }

    /**
     * 进入我的主页
     */
    public static void onMySelfTabPageShow() {
        onShow(TRACKER_SEND, "logMySelfTabPageShow");
    }

    /**
     * 用户卡片页展现
     */
    public static void onUserCardPageShow() {
        onShow(TRACKER_SEND, "logUserCardPageShow");
    }

    /**
     * 在我的和回答页看到待回答SHOW
     */
    public static void onAnswerTabPageWaitingShow() {
        onShow(TRACKER_SEND, "logAnswerTabPageWaitingShow");
    }

    /**
     * 在我的和回答页看到待回答点击
     */
    public static void onAnswerTabPageWaitingClick() {
        onClick(TRACKER_SEND, "logAnswerTabPageWaitingClick");
    }

    /**
     * 筛选或选择完后点一下卡片
     */
    public static void onAnswerTabPageCellClick() {
        onClick(TRACKER_SEND, "logAnswerTabPageCellClick");
    }

    /**
     * 点击App用户中心待回答
     */
    public static void onAmaAtUserCenterClick() {
        onClick(TRACKER_SEND, "logAmaAtUserCenterClick");
    }

    /**
     * 置顶ama卡片点击
     */
    public static void onTopAmaCardClick(String qid, String title) {
        onClick(TRACKER_SEND, "logTopAmaCardClick", "qid", qid, "title", title);
    }

    /**
     * ama卡片点击
     */
    public static void onAmaCardClick(String qid, String title) {
        onClick(TRACKER_SEND, "logAmaCardClick", "qid", qid, "title", title);
    }


    /**
     * 提问成功状态
     *
     * @param insideAnswererType 0==站内 1==站外
     */
    public static void onAmaAskSuccessState(String qid, int insideAnswererType, String title) {
        // insideAnswererType is logged under the key "type": 0 for an on-site answerer, 1 for
        // off-site.
        onState(TRACKER_SEND, "logAmaAskSuccessState", "qid", qid, "type", insideAnswererType
                , "title", title);
    }

    /**
     * 回答页点击筛选
     */
    public static void onAnswerTabFilterClick() {
        onClick(TRACKER_SEND, "logAnswerTabFilterClick");
    }
}
