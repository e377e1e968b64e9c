/*
 * Hosts a web page inside the shared web-view base activity and lets the page drive native screens
 * through a JS bridge. Callers build the Intent with a startActivity overload. The title extra
 * decides full-screen mode and the title-bar flag decides whether the inflated bar shows. The page
 * loaded is the url extra with the note id appended. Each bridge message is a JSON object whose
 * action picks a native step, and most actions answer the page's callback at once with success or
 * failed. Share and post actions keep the callback and answer it later, when EventBus delivers the
 * share-click string or a successful post status.
 */
package com.baidu.travelnew.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.event.EventConfig;
import com.baidu.travelnew.businesscomponent.event.FollowChangedEvent;
import com.baidu.travelnew.businesscomponent.event.LikeChangedEvent;
import com.baidu.travelnew.businesscomponent.event.PostStatusEvent;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.user.BCUserInfoManager;
import com.baidu.travelnew.businesscomponent.user.entity.BCUserInfoEntity;
import com.baidu.travelnew.businesscomponent.utils.BCNumUtils;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.businesscomponent.webview.BCBaseWebViewActivity;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCPostDialog;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCShareDialog;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.detail.image.ImageDetailActivity;
import com.baidu.travelnew.detail.listing.ListingPageActivity;
import com.baidu.travelnew.detail.video.VideoDetailActivity;
import com.baidu.travelnew.mine.personal.PersonalCenterActivity;
import com.baidu.travelnew.post.album.AlbumActivity;
import com.baidu.travelnew.post.album.PhotoAlbumActivity;
import com.baidu.travelnew.post.post.manager.PostManager;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用webview
 */

public class CommonWebViewActivity extends BCBaseWebViewActivity {

    /**
     * Intent extra keys written by both startActivity overloads and read back in mIsFullScreen and
     * initViews.
     */
    private static final String WITH_TITLE_BAR = "tab_name";
    private static final String URL = "url";
    private static final String NOTE_ID = "note_id";
    private static final String TITLE = "title";

    /**
     * Post type selectors the post dialog hands to toPostPage.
     */
    public static final int POST_IMAGE = 5;
    public static final int POST_VIDEO = 6;

    private boolean withTitleBar = true;
    private String mUrl;
    private String mNoteId;
    private String mTitle;

    public static final String TITLE_ABOUT_AGREEMENT = "使用协议";
    public static final String TITLE_ABOUT_PRIVACY = "隐私政策";
    public static final String TITLE_WEIBO = "微博";
    /**
     * Bridge callback kept from the last share action; answered with CALL_BACK_SHARE_ACTION when
     * the share-click string arrives.
     */
    private CallBackFunction mShareFunction;
    /**
     * Bridge callback kept from the last to-post action; answered with CALL_BACK_POST_ACTION only
     * on a successful post status.
     */
    private CallBackFunction mPostFation;
    /**
     * Raw self-like string from the last like action, read by postLikeChangedEvent.
     */
    private String mSelfLike;
    /**
     * Last status taken from a PostStatusEvent while PostManager was idle; showPostDialog refuses
     * to open while it equals the in-process status.
     */
    private int mPostStatus;//发布状态
    /**
     * Only ever switched to true, never back to false.
     */
    private boolean mIsFullScreen = false;

    @Override
    protected boolean mIsFullScreen() {
        // A null or empty title extra turns full screen on; the open-new-h5 and publish-permission
        // actions pass a null title and so open full screen.
        mTitle = getIntent().getStringExtra(TITLE);
        if (TextUtils.isEmpty(mTitle))
            mIsFullScreen = true;
        return mIsFullScreen;
    }

    public static void startActivity(Context context, String url,
                                     boolean withTitleBar, String noteId,
                                     String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(WITH_TITLE_BAR, withTitleBar);
        // A null or empty note id is stored as an empty string so getUrl appends nothing.
        if (TextUtils.isEmpty(noteId))
            noteId = "";
        intent.putExtra(NOTE_ID, noteId);
        intent.putExtra(TITLE, title);
        // Starting an activity from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void startActivity(Context context, String url,
                                     boolean withTitleBar,
                                     String title) {
        // Stores no note id and adds no task flag, so getUrl loads the url as given and the
        // context passed in should be an Activity.
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(WITH_TITLE_BAR, withTitleBar);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        // A missing extra defaults to showing the bar.
        withTitleBar = intent.getBooleanExtra(CommonWebViewActivity.WITH_TITLE_BAR, true);
        mUrl = intent.getStringExtra(URL);
        mNoteId = intent.getStringExtra(NOTE_ID);
        mTitle = intent.getStringExtra(TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with the title-bar container as parent only for layout parameters, not
        // attached; setTitleBar receives it whether it is shown or hidden.
        View view = inflater.inflate(R.layout.layout_title_bar,
                (ViewGroup) getTitleBar(), false);
        if (!withTitleBar) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView title = (TextView) view.findViewById(R.id.title_bar_title);
            // Without a title the layout's own text stays.
            if (!TextUtils.isEmpty(mTitle)) {
                title.setText(mTitle);
            }
        }
        setTitleBar(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cancels any pending BCToast each time the activity becomes visible.
        BCToast.cancel();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_common_webview;
    }

    @Override
    public String getUrl() {
        // A null note id would otherwise append the text null; e.g. url "page?id=" with note id
        // "42" loads "page?id=42", and with no note id loads "page?id=".
        if (TextUtils.isEmpty(mNoteId))mNoteId = "";
        return mUrl + mNoteId;
    }

    @Override
    public int getContainerLayoutId() {
        return R.id.common_webview_webview;
    }

    @Override
    public void onLoadStarted(WebView view, String url, Bitmap favicon) {
        showWebViewLoading();
    }

    @Override
    public void onLoadFinished(WebView view, String url) {
        showContent();
    }

    @Override
    public void onLoadError(WebView view, String url) {
        // Shows a network-error toast, then the error view whose refresh button showError wires
        // up.
        BCToast.showCenterToast(getString(R.string.bc_toast_net_work_error_hint));
        showError();
    }

    @Override
    public void onLoadProgressChanged(WebView view, int progress) {

    }

    @Override
    protected BridgeHandler getBridgeHandler() {
        return new CommonBridgeHandler();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showError() {
        super.showError();
        // Rebinds the refresh button on every error so a tap reruns initData and retries the load.
        findViewById(R.id.bc_base_refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * 微信分享及登录回调信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // A share-click string completes the stored share callback; a login string reruns
        // initData.
        if (EventConfig.EVENT_WXSHARE_CLICK.equals(msg)) {
            if (mShareFunction != null) {
                mShareFunction.onCallBack(CALL_BACK_SHARE_ACTION);
            }
        } else if (EventConfig.EVENT_LOGIN.equals(msg)) {
            initData();
        }
    }

    /**
     * 发布回调信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostStatusEvent event) {
        // Events that arrive while PostManager reports it is still processing are ignored entirely
        // and leave mPostStatus unchanged.
        if (!PostManager.instance().isInProcessing()) {
            mPostStatus = event.status;
            switch (event.status) {
                case PostStatusEvent.POST_STATUS_IN_PROCESS://发布中
                    // The in-process toast appears 100 ms after the event rather than at once; the
                    // no-argument Handler binds to the main looper because this subscriber runs on
                    // the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BCToast.showCenterToast("作品" + getString(R.string.post_status_in_process));
                        }
                    }, 100);
                    break;
                case PostStatusEvent.POST_STATUS_SUCCEDD://发布成功
                    BCToast.showCenterToast("作品" + getString(R.string.post_status_succeed));
                    // Only success answers the stored post callback; on failure just a toast is
                    // shown and the page's callback stays unanswered.
                    if (mPostFation != null) {
                        mPostFation.onCallBack(CALL_BACK_POST_ACTION);
                    }
                    break;
                case PostStatusEvent.POST_STATUS_FAILED://发布失败
                    BCToast.showCenterToast("作品" + getString(R.string.post_status_failed));
                    break;
                default://默认
                    break;
            }
        }
    }

    /**
     * 显示发布框
     */
    private void showPostDialog() {
        // Blocks opening the dialog while the last recorded status is in progress.
        if (mPostStatus == PostStatusEvent.POST_STATUS_IN_PROCESS) {
            BCToast.showCenterToast(BCUtils.getApp().getString(R.string.post_toast_in_process));
            return;
        }
        // A user who is not logged in is sent to login and the dialog is not shown in that call.
        if (!LoginManager.instance().isLogin()) {
            LoginManager.instance().login(this);
        } else {
            BCPostDialog postDialog = BCPostDialog.newInstance();
            postDialog.show(getSupportFragmentManager(), BCPostDialog.class.getSimpleName());
            postDialog.setOnClickListener(new BCPostDialog.IOnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.dialog_post_image:
                            toPostPage(POST_IMAGE);
                            postDialog.dismiss();
                            break;
                        case R.id.dialog_post_video:
                            toPostPage(POST_VIDEO);
                            postDialog.dismiss();
                            break;
                        case R.id.dialog_post_cancel:
                            postDialog.dismiss();
                            break;
                        // Apply-for keeps the dialog open: an auditing user gets the post page
                        // inside the dialog, any other user a review toast, and missing user info
                        // a no-info toast.
                        case R.id.dialog_post_apply_for:
                            Statistics.onPostApplyForBtnClick();
                            BCUserInfoEntity userInfo = BCUserInfoManager.instance().getUserInfo();
                            if (userInfo != null && userInfo.isAuditing) {
                                postDialog.showPostPage();
                            } else {
                                if (userInfo != null) {
                                    BCToast.showCenterToast(BCUtils.getApp().
                                            getString(R.string.post_content_is_under_review));
                                } else {
                                    BCToast.showCenterToast(getString(R.string.bc_post_no_info));
                                }
                            }
                            break;
                        // Any other view id just dismisses the dialog.
                        default:
                            postDialog.dismiss();
                            break;
                    }
                }
            });
        }
    }

    /**
     * 进入到发布页面
     *
     * @param ptype 发布类型
     */
    private void toPostPage(int ptype) {
        // Video opens AlbumActivity and image opens PhotoAlbumActivity; any other value does
        // nothing.
        if (ptype == POST_VIDEO) {
            AlbumActivity.startActivity(this);
        } else if (ptype == POST_IMAGE) {
            PhotoAlbumActivity.startActivity(this);
        }
    }

    /**
     * 更新喜欢状态
     */
    private void postLikeChangedEvent() {
        // Nothing is posted until a like action has set mSelfLike.
        if (mSelfLike != null) {
            // Any numeric result other than 0 counts as liked, e.g. "1" posts true and "0" posts
            // false; the event carries this page's note id, not one from the bridge data.
            boolean like = BCNumUtils.toNumeric(mSelfLike) != 0;
            LikeChangedEvent event = new LikeChangedEvent(mNoteId, like);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Receives every bridge message from the page; data must be a JSON object string with an
     * action field.
     */
    private class CommonBridgeHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            // Null or empty data returns without answering the callback.
            if (data == null || data.equals("")) {
                return;
            }

            try {
                JSONObject jo = new JSONObject(data);
                String action = jo.optString(ACTION);
                // Unknown actions keep failed and still answer the callback.
                String result = "failed";
                if (ACTION_EXIT.equals(action)) {
                    result = "success";
                    finish();
                } else if (ACTION_OPEN_PERSONAL.equals(action)) {
                    result = "success";
                    String uid = jo.optString(PARAM_UID);
                    PersonalCenterActivity.startActivity(
                            CommonWebViewActivity.this, uid);
                } else if (ACTION_SHARE.equals(action)) {
                    // Keeps the callback for a later answer instead of replying now.
                    mShareFunction = function;
                    String url = jo.optString(PARAM_URL);
                    String title = jo.optString(PARAM_TITLE);
                    String content = jo.optString(PARAM_CONTENT);
                    int type = jo.optInt(PARAM_SHARE_FUN_TYPE);
                    int special = jo.optInt(PARAM_SHARE_VOTE_SPECIAL);
                    // Type 1 marks a vote share: it picks the vote feed type, fills the vote
                    // title, and together with special equal to 1 marks the special mini app.
                    String voteTitle = type == 1 ? jo.optString(PARAM_VOTE_FUN_TITLE) : "";
                    String noteId = jo.optString(PARAM_NOTEID);
                    if (TextUtils.isEmpty(title)) {
                        title = getString(R.string.detail_share_description);
                    }
                    String from = jo.optString(PARAM_SOUCE);
                    // A missing source defaults to the right-bottom source, so the dialog below
                    // shows.
                    if (TextUtils.isEmpty(from)) {
                        from = BCShareDialog.SHARE_DETAILS_RIGHT_BOTTOM;
                    }
                    String pic = jo.optString(PARAM_SHARE_ICON);
                    // Any other source shows no dialog, yet the action still reports success and
                    // keeps the callback.
                    if (BCShareDialog.SHARE_DETAILS_RIGHT_TOP.equals(from)
                            || BCShareDialog.SHARE_DETAILS_RIGHT_BOTTOM.equals(from)
                            || BCShareDialog.SHARE_GUEST.equals(from)) {
                        new BCShareDialog(
                                CommonWebViewActivity.this, url, noteId, title, content,
                                pic, "", "",
                                (type == 1) ? BCShareDialog.FEED_TYPE_FUN_VOTE : BCShareDialog.FEED_TYPE_FUN,
                                BCShareDialog.SOURCE_WEB)
                                .builder(from)
                                .setIsSpecialMiniApp((type == 1 && special == 1))
                                .setVoteFunTitle(voteTitle)
                                .show();
                    }
                    result = "success";
                } else if (ACTION_LIKE.equals(action)) {
                    result = "success";
                    mSelfLike = jo.optString(PARAM_SELF_LIKE);
                    postLikeChangedEvent();
                } else if (ACTION_TO_LOGIN.equals(action)) {
                    result = "success";
                    if (!LoginManager.instance().isLogin()) {
                        LoginManager.instance().login(CommonWebViewActivity.this);
                    }
                } else if (ACTION_REFRESH.equals(action)) {
                    result = "success";
                    reLoadUrl();
                } else if (ACTION_TO_DETAIL.equals(action)) {
                    result = "success";
                    String id = jo.optString(PARAM_NOTEID);
                    int feedType = jo.optInt(PARAM_FEED_TYPE);
                    // Type 1 opens image detail, 2 video detail and 5 the listing page; an empty
                    // id or any other type opens nothing yet still reports success.
                    if (!TextUtils.isEmpty(id)) {
                        if (feedType == 1) {
                            ImageDetailActivity.startActivity(CommonWebViewActivity.this, id);
                        } else if (feedType == 2) {
                            VideoDetailActivity.startActivity(CommonWebViewActivity.this, id);
                        } else if (feedType == 5) {
                            ListingPageActivity.startActivity(CommonWebViewActivity.this, id);
                        }
                    }
                } else if (ACTION_TO_POST.equals(action)) {//去发布
                    result = "success";
                    mPostFation = function;
                    String funTitle = jo.optString(PARAM_TITLE);
                    String title = "";
                    // The title resource is formatted with the page's title; an empty page title
                    // stores an empty string.
                    if (!TextUtils.isEmpty(funTitle))
                        title = String.format(BCUtils.getApp().getString(R.string.bc_activity_card_title), funTitle);
                    String fid = jo.optString(PARAM_FID);
                    // Stores the title and fid in BCSPUtils and clears the stored poi_detail_json
                    // before the dialog opens.
                    BCSPUtils.getInstance().put(FUN_NAME, title);
                    BCSPUtils.getInstance().put(FID, fid);
                    BCSPUtils.getInstance().remove("poi_detail_json");
                    showPostDialog();
                } else if (ACTION_TO_PUBLISH_PERMISSION.equals(action)) {//发布权限
                    result = "success";
                    // Opens another instance of this activity on the publish-permission address
                    // with no note id and no title, so it runs full screen.
                    CommonWebViewActivity.startActivity(CommonWebViewActivity.this, BCHttpParamter.PUBLISH_PERMISSION, true, null, null);
                } else if (ACTION_FOLLOW.equals(action)) {//关注与否
                    result = "success";
                    String forUid = jo.optString(PARAM_FOR_UID);
                    int relationR = jo.optInt(PARAM_RELATION_R);
                    // The relation value from the page is passed on unchanged together with the
                    // target uid.
                    FollowChangedEvent event = new FollowChangedEvent(forUid, relationR);
                    EventBus.getDefault().post(event);
                } else if (ACTION_OPEN_NEW_H5.equals(action)) {//打开新的h5
                    result = "success";
                    String h5Url = jo.optString(PARAM_NEW_H5_URL);
                    // Uses the overload without a note id, with the title bar off and a null
                    // title.
                    CommonWebViewActivity.startActivity(CommonWebViewActivity.this, h5Url, false, null);
                }

                // Share and to-post callbacks are answered later from the EventBus handlers; every
                // other parsed message is answered here with success or failed.
                if (function != null && !ACTION_SHARE.equals(action) && !ACTION_TO_POST.equals(action)) {
                    function.onCallBack(result);
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged and the callback is never answered.
                e.printStackTrace();
            }
        }
    }
}
