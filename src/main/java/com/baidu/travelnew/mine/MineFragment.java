/*
 * Shows a user profile screen in one of two modes: the signed-in user's own center, or a guest
 * view of another user picked by uid. newInstance stores the mode and uid as arguments. initViews
 * reads them, inflates one of two toolbars to match and wires clicks and an app-bar scroll
 * listener. loadData sets the message dot from a stored flag and calls request, which posts to the
 * user-info endpoint. processResponse then fills the header, follow buttons, tab counts and a
 * two-page pager. EventBus handlers run on the main thread and either adjust follow/fan counts in
 * place or set flags that the mine-tab-selected event and the next response act on.
 */
package com.baidu.travelnew.mine;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cloudsdk.common.imgloader.AsyncImageLoader;
import com.baidu.cloudsdk.common.imgloader.ImageManager;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragment;
import com.baidu.travelnew.businesscomponent.base.BCUIDelegate;
import com.baidu.travelnew.businesscomponent.config.MessageConfig;
import com.baidu.travelnew.businesscomponent.event.CustomContentEvent;
import com.baidu.travelnew.businesscomponent.event.EventConfig;
import com.baidu.travelnew.businesscomponent.event.FollowChangedEvent;
import com.baidu.travelnew.businesscomponent.event.LikeChangedEvent;
import com.baidu.travelnew.businesscomponent.event.PostStatusEvent;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.thirdparty.ufo.UFOManager;
import com.baidu.travelnew.businesscomponent.uicomponent.FollowView;
import com.baidu.travelnew.businesscomponent.unreadmsg.BCCenterUnReadMsgManager;
import com.baidu.travelnew.businesscomponent.utils.BCLikeNumUtil;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCShareDialog;
import com.baidu.travelnew.businesscomponent.widget.imageview.BCAlphaImageView;
import com.baidu.travelnew.businesscomponent.widget.tablayout.BCCommonTabLayout;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.businesscomponent.widget.viewpager.BCCommonViewPager;
import com.baidu.travelnew.mine.entity.UserInfoEntity;
import com.baidu.travelnew.mine.fansfollow.FansFollowActivity;
import com.baidu.travelnew.mine.loveworks.CommonLoveWorksFragment;
import com.baidu.travelnew.mine.message.SessionListActivity;
import com.baidu.travelnew.mine.settings.SettingsActivity;
import com.baidu.travelnew.post.post.manager.PostManager;
import com.baidu.travelnew.webview.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 主界面我的
 */

public class MineFragment extends BCBaseFragment implements View.OnClickListener {
    // 标签页面
    private static final String[] CONTENT = {"喜欢", "作品"};

    /**
     * Tab indices follow CONTENT order, so index 0 is the first title and index 1 the second;
     * processResponse picks which count to show by these values.
     */
    public static final int TAB_LOVE = 0;
    public static final int TAB_PUBLISH = 1;

    public static final String TAG = "MineFragment";

    /**
     * Argument key written by newInstance and read back in initViews; the uid key below works the
     * same way.
     */
    private static final String CENTER_TYPE = "center_type";

    private static final String UID = "uid";

    /**
     * initViews only inflates a toolbar for these two mode values.
     */
    public static final int CENTER_TYPE_MAIN = 0;
    public static final int CENTER_TYPE_GUEST = 1;

    // 账号ID
    private String mUid;
    // 中心类型
    private int mCenterType;
    // 是否需要刷新
    private boolean mIsNeedRefresh = false;

    // Header
    private AppBarLayout mMineAppbarLayout;
    /**
     * Whole personal-info block whose alpha fades from 1 to 0 as the app bar collapses.
     */
    private RelativeLayout mMinePersonalInfoLayout;

    private Toolbar mMineToolBar;
    private TextView mMineToolBarName;
    private ImageView mBack;
    private ImageView mMore;
    /**
     * Set only in guest mode; the own-center path leaves both follow buttons null, so only guest
     * branches may touch them.
     */
    private FollowView mToolBarFollowBtn;

    /**
     * Unlike the toolbar button, this one is looked up in the fragment's root view.
     */
    private FollowView mFollowBtn;

    /**
     * Message entry, settings entry and unread dot exist only in own-center mode, where the
     * own-center toolbar layout is inflated.
     */
    private BCAlphaImageView mMineToolBarMsg;
    private ImageView mMineToolBarMsgPoint;
    private BCAlphaImageView mMineSettings;
    private RelativeLayout mMineOpinionIdea;

    private ImageView mMineHeadIcon;
    private TextView mMineNickName;
    private ImageView mIdentifyImg;
    private TextView mMineTravelNum;
    private TextView mMineSignature;

    private TextView mMineLikeNum;
    private RelativeLayout mMineFollowRl;
    private TextView mMineFollowNum;
    private RelativeLayout mMineFansRl;
    private RelativeLayout mMineWeiboRl;
    private TextView mMineFansNum;

    private BCCommonTabLayout mMineTabLayout;
    private BCCommonViewPager mMineViewPager;

    // 数据
    // 用户信息Model
    private UserInfoEntity mUserInfoEntity;

    // 缓存SharedPreferences标识工具
    private BCSPUtils spUtils;

    // 是否需要刷新作品
    private boolean mIsNeedRefreshLoveWorks;
    // 昵称底部初始的屏幕纵坐标
    private int startDis = 0;

    /**
     * Pager pages, rebuilt by each LoveWorkPagerAdapter construction; an entry's position matches
     * its title's index in CONTENT.
     */
    private List<CommonLoveWorksFragment> list = new ArrayList<CommonLoveWorksFragment>();

    /**
     * Arguments are kept when Android recreates the fragment, so mode and uid survive it.
     */
    public static MineFragment newInstance(int centerType, String uid) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putInt(CENTER_TYPE, centerType);
        args.putString(UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(View view) {
        // With no arguments, mCenterType keeps its default 0, which is CENTER_TYPE_MAIN, and mUid
        // stays null.
        if (getArguments() != null) {
            mCenterType = getArguments().getInt(CENTER_TYPE);
            mUid = getArguments().getString(UID);
        }
        mMineToolBar = (Toolbar) view.findViewById(R.id.mine_tool_bar);
        mMineViewPager = (BCCommonViewPager) view.findViewById(R.id.mine_view_pager);
        mMineTabLayout = (BCCommonTabLayout) view.findViewById(R.id.mine_tab_layout);
        // The pager gets no adapter until the first successful response, so tabs only show up
        // after processResponse sets one.
        mMineTabLayout.setupWithViewPager(mMineViewPager);

        mMineOpinionIdea = (RelativeLayout) view.findViewById(R.id.personal_center_opinion_idea);

        if (mCenterType == CENTER_TYPE_MAIN) {
            // Inflating with the toolbar as root attaches the layout to it, and the returned view
            // is the toolbar itself, so findViewById searches the new header.
            View headerView = getLayoutInflater().inflate(R.layout.layout_mine_tool_bar, mMineToolBar);
            mMineToolBarName = (TextView) headerView.findViewById(R.id.mine_tool_bar_name);
            mMineSettings = (BCAlphaImageView) headerView.findViewById(R.id.mine_tool_bar_settings);
            mMineSettings.setOnClickListener(this);
            mMineToolBarMsg = (BCAlphaImageView) headerView.findViewById(R.id.mine_tool_bar_msg);
            mMineToolBarMsgPoint = (ImageView) headerView.findViewById(R.id.mine_tool_bar_msg_point);
            mMineToolBarMsg.setOnClickListener(this);
            mMineOpinionIdea.setOnClickListener(this);
        } else if (mCenterType == CENTER_TYPE_GUEST) {
            View headerView = getLayoutInflater().inflate(R.layout.layout_personal_center_tool_bar, mMineToolBar);
            mBack = (ImageView) headerView.findViewById(R.id.personal_center_back);
            mMineToolBarName = (TextView) headerView.findViewById(R.id.personal_center_name);
            mMore = (ImageView) headerView.findViewById(R.id.personal_center_more);
            mMineOpinionIdea.setVisibility(View.GONE);
            mBack.setOnClickListener(this);
            mMore.setOnClickListener(this);
            // The share button keeps its space in the toolbar but is not shown.
            mMore.setVisibility(View.INVISIBLE);

            mToolBarFollowBtn = (FollowView) headerView.findViewById(R.id.personal_center_tool_bar_follow_btn);

            mFollowBtn = (FollowView) view.findViewById(R.id.personal_center_follow_btn);
        }

        mMineFollowRl = (RelativeLayout) view.findViewById(R.id.mine_follow_rl);
        mMineFollowRl.setOnClickListener(this);

        mMineFansRl = (RelativeLayout) view.findViewById(R.id.mine_fans_rl);
        mMineFansRl.setOnClickListener(this);

        mMineWeiboRl = (RelativeLayout) view.findViewById(R.id.mine_weibo_rl);
        mMineWeiboRl.setOnClickListener(this);

        mMineHeadIcon = (ImageView) view.findViewById(R.id.mine_head_icon);
        mMineNickName = (TextView) view.findViewById(R.id.mine_nick_name);

        mMineAppbarLayout = (AppBarLayout) view.findViewById(R.id.mine_appbar_layout);

        mMinePersonalInfoLayout = (RelativeLayout) view.findViewById(R.id.mine_personal_info_layout);

        mMineTravelNum = (TextView) view.findViewById(R.id.mine_travel_num);
        mMineSignature = (TextView) view.findViewById(R.id.mine_signature);

        mMineLikeNum = (TextView) view.findViewById(R.id.mine_like_num);
        mMineFollowNum = (TextView) view.findViewById(R.id.mine_follow_num);
        mMineFansNum = (TextView) view.findViewById(R.id.mine_fans_num);

        mIdentifyImg = (ImageView) view.findViewById(R.id.mine_head_identify);

        // Each collapse or expand step of the app bar reports a new offset, which drives the fades
        // in prcessSlide.
        mMineAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                prcessSlide(appBarLayout, verticalOffset);
            }
        });

        // Loading state stays until processResponse shows content or empty, or the request's error
        // callback shows the error state.
        showLoading();
    }

    @Override
    protected boolean isLazyLoad() {
        // Guest mode loads at once, while own-center mode returns true and leaves the timing to
        // the base class's lazy loading.
        return !(mCenterType == CENTER_TYPE_GUEST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 消息
            case R.id.mine_tool_bar_msg:
                // Hiding the dot and storing the read flag makes the next loadData keep the dot
                // hidden and sync unread counts.
                mMineToolBarMsgPoint.setVisibility(View.GONE);
                spUtils.put(MessageConfig.MESSAGE_MINE_CLICK, MessageConfig.MESSAGE_READ);
                SessionListActivity.startActivity(getBaseActivity());
                break;
            // 设置
            case R.id.mine_tool_bar_settings:
                getBaseActivity().startActivity(SettingsActivity.class);
                break;
            // 微博
            case R.id.mine_weibo_rl:
                // The weibo row opens a web page only when a weibo URL exists; processResponse
                // also hides the row when it is empty.
                if (!TextUtils.isEmpty(mUserInfoEntity.weiBo)) {
                    CommonWebViewActivity.startActivity(getBaseActivity(), mUserInfoEntity.weiBo, true, null,
                            CommonWebViewActivity.TITLE_WEIBO);
                }
                break;
            // 关注
            case R.id.mine_follow_rl:
                // Both modes open the same follow list for mUid; only the title differs. Fans
                // below work the same way.
                if (mCenterType == CENTER_TYPE_MAIN) {
                    FansFollowActivity.startActivity(getBaseActivity(), FansFollowActivity.TITLE_MY_FOLLOW, mUid,
                            FansFollowActivity.ACTION_TYPE_FOLLOW, FansFollowActivity.RELATION_TYPE_RELATION);
                } else if (mCenterType == CENTER_TYPE_GUEST) {
                    FansFollowActivity.startActivity(getBaseActivity(), FansFollowActivity.TITLE_HE_FOLLOW, mUid,
                            FansFollowActivity.ACTION_TYPE_FOLLOW, FansFollowActivity.RELATION_TYPE_RELATION);
                }
                break;
            // 粉丝
            case R.id.mine_fans_rl:
                if (mCenterType == CENTER_TYPE_MAIN) {
                    FansFollowActivity.startActivity(getBaseActivity(), FansFollowActivity.TITLE_MY_FANS, mUid,
                            FansFollowActivity.ACTION_TYPE_FANS, FansFollowActivity.RELATION_TYPE_RELATION);
                } else if (mCenterType == CENTER_TYPE_GUEST) {
                    FansFollowActivity.startActivity(getBaseActivity(), FansFollowActivity.TITLE_HE_FANS, mUid,
                            FansFollowActivity.ACTION_TYPE_FANS, FansFollowActivity.RELATION_TYPE_RELATION);
                }
                break;
            // 反馈意见
            case R.id.personal_center_opinion_idea:
                UFOManager.instance().toFeadBackActivity(getBaseActivity(), UFOManager.FEED_BACK_CHANNEL_MINE);
                break;
            // 返回
            case R.id.personal_center_back:
                getBaseActivity().finish();
                break;
            // 分享
            case R.id.personal_center_more:
                // Share dialog for the guest profile, built with mostly empty arguments.
                new BCShareDialog(getBaseActivity(), null, null, null, "", null, "", "", 0, BCShareDialog.SOURCE_MINE)
                        .builder(BCShareDialog.SHARE_GUEST).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // 消息入口点击标识
        spUtils = BCSPUtils.getInstance(MessageConfig.MESSAGE);
        // With no stored value the flag reads as read, so the dot starts hidden and a sync runs.
        int is_mine_tag_click = spUtils.getInt(MessageConfig.MESSAGE_MINE_CLICK, MessageConfig.MESSAGE_READ);
        if (mCenterType == CENTER_TYPE_MAIN) {
            if (is_mine_tag_click == MessageConfig.MESSAGE_READ) {
                mMineToolBarMsgPoint.setVisibility(View.GONE);
                // A sync runs only when the dot is hidden; if the flag is unread, the dot is shown
                // and no sync starts.
                BCCenterUnReadMsgManager.instance().sync();
            } else {
                mMineToolBarMsgPoint.setVisibility(View.VISIBLE);
            }
        }

        // Both modes end by requesting user info, whatever the state of the dot.
        request();
    }

    /**
     * 释放资源
     */
    @Override
    protected void release() {
    }

    /**
     * 是否注册事件分发
     *
     * @return true注册，false不注册
     */
    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * 处理事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Logout only marks the profile for refresh; the request waits for the mine-tab-selected
        // event below.
        if (EventConfig.EVENT_LOGOUT.equals(event)) {
            mIsNeedRefresh = true;
        } else if (EventConfig.EVENT_LOGIN.equals(event)) {
            // Login marks the pager for rebuilding, which happens at the next processResponse.
            mIsNeedRefreshLoveWorks = true;
        } else if (EventConfig.EVENT_MINE_TAB_SELECTED.equals(event)) {
            // The same rule as loadData: sync unread messages only while the dot is hidden.
            if (mMineToolBarMsgPoint != null && mMineToolBarMsgPoint.getVisibility() == View.GONE) {
                BCCenterUnReadMsgManager.instance().sync();
            }
            // A pending refresh is done only in own-center mode; the flag is cleared as soon as
            // the async request is sent, whatever its result.
            if (mIsNeedRefresh && mCenterType == CENTER_TYPE_MAIN) {
                request();
                mIsNeedRefresh = false;
            }
        }
    }

    /**
     * 处理事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeChangedEvent event) {
        // A like change alters counts shown here, so the profile is reloaded the next time the
        // mine tab is selected.
        mIsNeedRefresh = true;
    }

    /**
     * 处理事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostStatusEvent event) {
        // A refresh is flagged only on success, and only when PostManager reports nothing still in
        // progress.
        if (!PostManager.instance().isInProcessing() && PostStatusEvent.POST_STATUS_SUCCEDD == event.status) {
            mIsNeedRefresh = true;
        }
    }

    /**
     * 处理事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowChangedEvent event) {
        // In guest mode only events for the shown user count; each follow button is reset only
        // when its state differs from the event's.
        if (mCenterType == CENTER_TYPE_GUEST && mUid.equals(event.getForUid())) {
            if (mFollowBtn.getStateRelation() != event.getStateRelation()) {
                mFollowBtn.setData(event.getForUid(), event.getStateRelation(), FollowView.MODE_TWO);
            }
            if (mToolBarFollowBtn.getStateRelation() != event.getStateRelation()) {
                mToolBarFollowBtn.setData(event.getForUid(), event.getStateRelation(), FollowView.MODE_TWO);
            }
            // Until a response has arrived there is no fan count to adjust.
            if (mUserInfoEntity == null) {
                return;
            }
            // Unfollow and STATE_FOLLOW_MAIN lower the count with a floor of 0, and any other
            // state raises it. For example, fans 0 with an unfollow stays 0, while fans 7 with a
            // follow becomes 8.
            if (event.getStateRelation() == FollowView.STATE_UN_FOLLOW
                    || FollowView.STATE_FOLLOW_MAIN == event.getStateRelation()) {
                if (mUserInfoEntity.fans > 0) {
                    mUserInfoEntity.fans--;
                }
            } else {
                if (mUserInfoEntity.fans >= 0) {
                    mUserInfoEntity.fans++;
                }
            }
            mMineFansNum.setText(BCLikeNumUtil.format(mUserInfoEntity.fans));
        } else if (mCenterType == CENTER_TYPE_MAIN) {
            // In own-center mode any follow change adjusts this user's follow count with the same
            // rules. For example, 5 becomes 6 on a follow and 4 on an unfollow.
            if (mUserInfoEntity != null) {
                if (event.getStateRelation() == FollowView.STATE_UN_FOLLOW
                        || FollowView.STATE_FOLLOW_MAIN == event.getStateRelation()) {
                    if (mUserInfoEntity.follow > 0) {
                        mUserInfoEntity.follow--;
                    }
                } else {
                    if (mUserInfoEntity.follow >= 0) {
                        mUserInfoEntity.follow++;
                    }
                }
                mMineFollowNum.setText(BCLikeNumUtil.format(mUserInfoEntity.follow));
            }
        }
    }

    /**
     * 处理事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomContentEvent event) {
        // Custom content turns the dot on; it stays visible until the message entry is clicked.
        if (mCenterType == CENTER_TYPE_MAIN && mMineToolBarMsgPoint != null) {
            mMineToolBarMsgPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理滑动后的界面
     *
     * @param appBarLayout   appBarLayout
     * @param verticalOffset 折叠的变化
     */
    private void prcessSlide(AppBarLayout appBarLayout, int verticalOffset) {
        // scrollRange is a float, so verticalOffset / scrollRange below divides as floats and
        // gives a fraction, not an integer.
        float scrollRange = appBarLayout.getTotalScrollRange();
        int[] location = new int[2];
        mMineNickName.getLocationOnScreen(location);
        // startDis is the first reading taken of the nickname bottom's screen y, captured on the
        // first scroll callback.
        if (startDis == 0) {
            startDis = location[1] + mMineNickName.getHeight();
        }
        // Fully expanded: the toolbar name, and in guest mode the toolbar follow button, are
        // hidden and the info block is fully shown.
        if (verticalOffset == 0) {
            mMineToolBarName.setAlpha(0);
            if (mCenterType == CENTER_TYPE_GUEST) {
                mToolBarFollowBtn.setAlpha(0);
                mToolBarFollowBtn.setVisibility(View.INVISIBLE);
            }
            mMinePersonalInfoLayout.setAlpha(1.0f);
        } else {
            // verticalOffset始终为负数
            float percent = Math.abs(verticalOffset / scrollRange);
            // The info block fades with the collapse fraction. With range 400 and offset -100,
            // percent is 0.25 and alpha is 0.75.
            mMinePersonalInfoLayout.setAlpha(1.0f - percent);
            // The toolbar name starts to fade in only after the nickname's bottom has scrolled
            // above the top of the screen.
            if (location[1] + mMineNickName.getHeight() < 0) {
                // The fraction of the remaining range past startDis. With startDis 300 and range
                // 400, offset -350 gives 50/100 = 0.5 and offset -400 gives 1.
                float disNow = (Math.abs(verticalOffset) - startDis) / (scrollRange - startDis);
                mMineToolBarName.setAlpha(disNow);
                if (mCenterType == CENTER_TYPE_GUEST) {
                    mToolBarFollowBtn.setAlpha(disNow);
                    mToolBarFollowBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 请求我的用户信息
     */
    private void request() {
        // A guest view with no uid cannot be requested, so it goes straight to the error state.
        if (mCenterType == CENTER_TYPE_GUEST && TextUtils.isEmpty(mUid)) {
            showError();
        } else {
            BCHttpRequest httpRequest = new BCHttpRequest();
            httpRequest.setUrl(BCHttpParamter.USER_INFO);
            Map<String, String> params = new HashMap<>();
            // Own-center mode sends no uid; guest mode sends mUid, which the check above has shown
            // is not empty.
            if (mCenterType == CENTER_TYPE_GUEST) {
                params.put("uid", String.valueOf(mUid));
            }
            httpRequest.setParams(params);
            // POST that skips the cache; the UserInfoEntity passed last is the type
            // processResponse later casts getEntity() to.
            BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK, httpRequest,
                    new BCHttpCallback() {
                        @Override
                        public void onReponse(BCHttpRequest httpRequest, BCHttpResponse httpResponse) {
                            processResponse(httpResponse);
                        }

                        @Override
                        public void onError(BCHttpRequest httpRequest, BCHttpResponse httpResponse) {
                            // Network failure shows a toast and switches the view to the error
                            // state.
                            BCToast.showCenterToast(
                                    BCBaseApplication.instance().getResString(R.string.bc_toast_net_work_error_hint));
                            showError();
                        }
                    }, new UserInfoEntity());
        }
    }

    /**
     * 处理返回的响应
     *
     * @param httpResponse 响应
     */
    private void processResponse(BCHttpResponse httpResponse) {
        // A null entity leads to the empty state at the end of this method.
        mUserInfoEntity = (UserInfoEntity) httpResponse.getEntity();
        if (mUserInfoEntity != null) {
            // The server can say a guest view is the user's own profile. The mode then switches to
            // main for the rest of this fragment's life, which changes the adapter uid, the tab
            // counts and event handling.
            if (mUserInfoEntity.isSelf == 1) {
                mCenterType = CENTER_TYPE_MAIN;
            }
            BCImageLoader.instance().loadCenterAvatar(getBaseActivity(), mMineHeadIcon, mUserInfoEntity.headPhoto);
            mMineToolBarName.setText(mUserInfoEntity.unName);
            mMineNickName.setText(mUserInfoEntity.unName);
            mMineTravelNum.setText(mUserInfoEntity.lvId);
            // Identify types 1 and 2 show the yellow badge, 3 the blue one, and any other value
            // hides it.
            if (mUserInfoEntity.identifyType == 1 || mUserInfoEntity.identifyType == 2) {
                mIdentifyImg.setImageResource(R.drawable.ic_image_card_yellow_v);
                mIdentifyImg.setVisibility(View.VISIBLE);
            } else if (mUserInfoEntity.identifyType == 3) {
                mIdentifyImg.setImageResource(R.drawable.ic_image_card_blue_v);
                mIdentifyImg.setVisibility(View.VISIBLE);
            } else {
                mIdentifyImg.setVisibility(View.GONE);
            }
            mMineSignature.setText(mUserInfoEntity.sign);
            mMineLikeNum.setText(BCLikeNumUtil.format(mUserInfoEntity.beLiked));
            mMineFansNum.setText(BCLikeNumUtil.format(mUserInfoEntity.fans));
            mMineFollowNum.setText(BCLikeNumUtil.format(mUserInfoEntity.follow));

            // An empty weibo URL hides the row but keeps its space; nothing here makes it visible
            // again.
            if (TextUtils.isEmpty(mUserInfoEntity.weiBo)) {
                mMineWeiboRl.setVisibility(View.INVISIBLE);
            }

            // The server's uid replaces mUid, so later requests, adapter pages and follow-event
            // matching use it.
            mUid = mUserInfoEntity.uId;

            // The pager is built on the first response or after a login. It is built after mode
            // and uid are settled, so its pages get the right uid.
            if (mMineViewPager.getAdapter() == null || mIsNeedRefreshLoveWorks) {
                mMineViewPager.setAdapter(new LoveWorkPagerAdapter(getChildFragmentManager()));
                mIsNeedRefreshLoveWorks = false;
            }

            if (mCenterType == CENTER_TYPE_GUEST) {
                // isSelf is never 1 inside this branch, because that case switched the mode to
                // main above.
                if (mUserInfoEntity.isSelf != 1) {
                    mToolBarFollowBtn.setVisibility(View.VISIBLE);
                    mFollowBtn.setVisibility(View.VISIBLE);
                }
                // CONTENT has two titles, so getCount() - 1 is 1 and a guest view opens on the
                // TAB_PUBLISH page.
                if (1 == mMineViewPager.getAdapter().getCount() - 1) {
                    mMineViewPager.setCurrentItem(TAB_PUBLISH);
                }
                // Both follow buttons start from the server's relation state; FollowChangedEvent
                // keeps them in sync afterwards.
                mFollowBtn.setData(mUserInfoEntity.uId, mUserInfoEntity.relationR, FollowView.MODE_TWO);
                mToolBarFollowBtn.setData(mUserInfoEntity.uId, mUserInfoEntity.relationR, FollowView.MODE_TWO);
            } else if (mCenterType == CENTER_TYPE_MAIN) {
                // UFO头像和名称
                if (!TextUtils.isEmpty(mUserInfoEntity.headPhoto) && !UFOManager.instance().isSetUserInfo()) {
                    Uri uri = Uri.parse(mUserInfoEntity.headPhoto);
                    if (uri != null) {
                        ImageManager.getInstance().loadImage(getBaseActivity(), uri,
                                new AsyncImageLoader.IAsyncImageLoaderListener() {
                                    @Override
                                    public void onComplete(Bitmap bitmap) {
                                        UFOManager.instance().setUserInfo(bitmap, mUserInfoEntity.unName,
                                                mUserInfoEntity.lvId);
                                    }
                                });
                    }
                }
            }

            // Tab labels become the title followed by the formatted count in parentheses: love for
            // tab 0, and for tab 1 normalNotes in guest mode or notes in own mode.
            int count = CONTENT.length;

            // 更新标签上的数字显示
            for (int i = 0; i < count; i++) {
                // Tabs that yield no text view are skipped, leaving their labels as they were.
                TextView view = mMineTabLayout.getTabTextViewFromTab(mMineTabLayout.getTabAt(i));
                if (view != null) {
                    if (i == TAB_LOVE) {
                        view.setText(CONTENT[i] + "(" + BCLikeNumUtil.format(mUserInfoEntity.love) + ")");
                    } else if (i == TAB_PUBLISH) {
                        if (mCenterType == CENTER_TYPE_GUEST) {
                            view.setText(CONTENT[i] + "(" + BCLikeNumUtil.format(mUserInfoEntity.normalNotes) + ")");
                        } else if (mCenterType == CENTER_TYPE_MAIN) {
                            view.setText(CONTENT[i] + "(" + BCLikeNumUtil.format(mUserInfoEntity.notes) + ")");
                        }
                    }
                }
            }

            // Content is shown only after every header field and tab label has been filled.
            showContent();
        } else {
            showEmpty(BCUIDelegate.EMPTY, null);
        }
    }

    // 适配器
    class LoveWorkPagerAdapter extends FragmentPagerAdapter {

        /**
         * Each construction refills the shared list with one fragment per title, and getItem reads
         * that list by position. Own-center fragments get a null uid, guest ones get mUid.
         */
        public LoveWorkPagerAdapter(FragmentManager fm) {
            super(fm);
            // list belongs to the fragment and outlives older adapters, so it is cleared to drop
            // their pages before refilling.
            list.clear();
            for (String title : CONTENT) {
                // The mode is read when the adapter is built, so a later mode switch needs a new
                // adapter to take effect in the pages.
                if (mCenterType == CENTER_TYPE_MAIN) {
                    list.add(CommonLoveWorksFragment.newInstance(title, null));
                } else if (mCenterType == CENTER_TYPE_GUEST) {
                    list.add(CommonLoveWorksFragment.newInstance(title, mUid));
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Position indexes straight into list, which the constructor filled with one entry per
            // title.
            return list.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from CONTENT, matching the list size the constructor produced.
            return CONTENT.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside the titles' range get no title.
            if (position >= 0 && position < CONTENT.length) {
                return CONTENT[position];
            } else {
                return null;
            }
        }
    }
}
