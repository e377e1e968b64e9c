/*
 * Hosts the app's four main pages in a pager with sliding turned off, driven by a bottom
 * navigation bar, and routes splash-page and xiyou links to the right screen. initViews finds the
 * views and routes the current intent, initData builds the fragments and wires pager, adapter and
 * bar, and onNewIntent repeats the routing for later intents. EventBus messages handle login and
 * logout, track post status and open detail pages, and every note id ends in go2DetailActivity.
 * The post button opens a post dialog that needs a login and a post status other than in process.
 * The location permission asked for in onCreate is followed up through a settings dialog and
 * onRestart.
 */
package com.baidu.travelnew.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.asyncTask.Task;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.event.EventConfig;
import com.baidu.travelnew.businesscomponent.event.PlayCodeActionEvent;
import com.baidu.travelnew.businesscomponent.event.PostStatusEvent;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.user.BCUserInfoManager;
import com.baidu.travelnew.businesscomponent.user.entity.BCUserInfoEntity;
import com.baidu.travelnew.businesscomponent.utils.BCKeyboardUtil;
import com.baidu.travelnew.businesscomponent.utils.BCPermissionUtil;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.businesscomponent.utils.UpdateHelper;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCCommonDialog;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCPostDialog;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.businesscomponent.widget.viewpager.BCCommonViewPager;
import com.baidu.travelnew.corecomponent.utils.CCGsonUtil;
import com.baidu.travelnew.detail.image.ImageDetailActivity;
import com.baidu.travelnew.detail.listing.ListingPageActivity;
import com.baidu.travelnew.detail.video.VideoDetailActivity;
import com.baidu.travelnew.discovery.DiscoveryFragment;
import com.baidu.travelnew.fun.FunTabFragment;
import com.baidu.travelnew.journey.JourneyFragment;
import com.baidu.travelnew.main.bottomnavigation.BottomNavigationBar;
import com.baidu.travelnew.main.bottomnavigation.BottomNavigationItem;
import com.baidu.travelnew.main.splash.entity.StartPageFunEntity;
import com.baidu.travelnew.mine.MineFragment;
import com.baidu.travelnew.mine.entity.UserInfoEntity;
import com.baidu.travelnew.post.album.AlbumActivity;
import com.baidu.travelnew.post.album.PhotoAlbumActivity;
import com.baidu.travelnew.post.post.manager.PostManager;
import com.baidu.travelnew.push.PushManager;
import com.baidu.travelnew.webview.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener so taps on the post button reach onClick, which dispatches on the
 * view id.
 */
public class MainActivity extends BCBaseActivity implements View.OnClickListener {

    private BottomNavigationBar mNavigationBar;

    private ImageView mPostBtn;

    private DiscoveryFragment mDiscoveryFragment;

    private FunTabFragment mFunTabFragment;

    private JourneyFragment mJourneyFragment;

    private MineFragment mMineFragment;

    /**
     * Pages in pager order; each page's position must equal its constant, DISCOVERY_INDEX through
     * MINE_INDEX, because the adapter and the tab listener index by those values.
     */
    private List<Fragment> mList = new ArrayList<Fragment>();

    private UpdateHelper mUpdatehelper;

    private BCCommonViewPager mViewPager;

    /**
     * Set when the denial dialog sends the user to system settings; onRestart reads and clears it
     * so the permission is rechecked once on return.
     */
    private boolean mInLocationActivity;

    /**
     * Last status taken from a PostStatusEvent; it starts at 0, and showPostDialog refuses to open
     * while it equals POST_STATUS_IN_PROCESS.
     */
    private int mPostStatus;

    /**
     * Query parameter names read from links: noteid for the image and video paths, planid and fid
     * below for the plan and fun paths.
     */
    public static final String NOTE_ID = "noteid";

    public static final String PLAN_ID = "planid";

    public static final String FUN_ID = "fid";

    /**
     * Intent extras: a boolean flag plus the URL to open; both must be present, and the URL must
     * match the saved start page link.
     */
    public static final String SPLASH_TO_FUN = "splash_to_fun";

    public static final String SPLASH_TO_FUN_URL = "url_splash_fun";

    /**
     * Pager positions, also used by the tab listener to pick the pages that need special handling.
     */
    public static final int DISCOVERY_INDEX = 0;

    public static final int FUN_INDEX = 1;

    public static final int JOURNEY_INDEX = 2;

    public static final int MINE_INDEX = 3;

    public static final String PATH_IMAGE = "/opennative/imagedetail";

    public static final String PATH_VIDEO = "/opennative/videodetail";

    public static final String PATH_PLAN = "/opennative/planview";

    public static final String PATH_FUN = "/opennative/fundetail";

    public static final String XIYOU = "xiyou";

    /**
     * Choices passed to toPostPage: 6 opens the video album and 5 the photo album.
     */
    public static final int POST_IMAGE = 5;

    public static final int POST_VIDEO = 6;

    /**
     * Note type codes read by go2DetailActivity; 4 and any other value open nothing.
     */
    public static final int NOTE_TYPE_IMAGE = 1;

    public static final int NOTE_TYPE_VIDEO = 2;

    public static final int NOTE_TYPE_FUN = 3;

    public static final int NOTE_TYPE_PLAN = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fine location is requested; the answer arrives in onRequestPermissionsResult.
        String []requestList = {
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        BCPermissionUtil.requestPermissions(MainActivity.this, requestList);
        asyncInitPush();

        BCUserInfoManager.instance().sync();
        mUpdatehelper = new UpdateHelper();
        // Posting to the button's queue runs the update check later, from the view's message
        // queue, rather than inside onCreate.
        mPostBtn.post(new Runnable() {
            @Override
            public void run() {
                mUpdatehelper.checkUpdate(MainActivity.this, true);
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        mViewPager = (BCCommonViewPager) findViewById(R.id.main_view_pager);
        // With sliding off, the page changes only through the setCurrentItem calls in this class.
        mViewPager.setSlidable(false);
        mNavigationBar = (BottomNavigationBar) findViewById(R.id.main_bottom_navigation);
        mPostBtn = (ImageView) findViewById(R.id.main_post);
        mPostBtn.setOnClickListener(this);

        setDoubleClickReturn(true);

        // A matching splash link takes precedence, and any deep link in the same intent is then
        // ignored.
        if(!handleSplashToFun()){
            handleDeepLink();
        }
    }

    private void asyncInitPush() {
        // Push setup runs off the main thread; any exception is caught and printed so it does not
        // escape the task, and null is returned as the Callable<Void> result.
        Task.runInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try{
                    PushManager.instance().init(getApplication(), MainActivity.this).register();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        });
    }

    private boolean handleSplashToFun() {
        Intent intent = getIntent();
        boolean handle = false;
        // All three checks must pass: a non-null intent, the flag set to true, and a URL equal to
        // the saved start page link.
        if (intent != null && intent.getBooleanExtra(SPLASH_TO_FUN, false)
                && isStartPageLink(intent.getStringExtra(SPLASH_TO_FUN_URL))) {
            CommonWebViewActivity.startActivity(this, intent.getStringExtra(SPLASH_TO_FUN_URL),
                    false, null);
            handle = true;
        }

        return handle;
    }

    /**
     * Only the link of the app's own start page is opened: the activity is exported for its xiyou
     * links, so another app can send the splash extras with any URL.
     */
    private boolean isStartPageLink(String url) {
        // The saved JSON is parsed on every call; a null parse result refuses the link, and
        // TextUtils.equals also treats two nulls as equal.
        StartPageFunEntity startPage = CCGsonUtil.fromJson(BCSPUtils.getInstance(BCSPUtils.SP_SPLASH_FUN)
                .getFunActiveJson(), StartPageFunEntity.class);
        return startPage != null && TextUtils.equals(url, startPage.h5Link);
    }

    @Override
    protected void initData() {
        // Each fragment is created once here and held both in its field and in mList.
        mDiscoveryFragment = DiscoveryFragment.newInstance();
        mFunTabFragment = FunTabFragment.newInstance();
        mJourneyFragment = JourneyFragment.newInstance();
        String userid = LoginManager.instance().getUid();
        // The Mine page is built with the uid that is current at this moment.
        mMineFragment = MineFragment.newInstance(MineFragment.CENTER_TYPE_MAIN, userid);

        mList.add(mDiscoveryFragment);
        mList.add(mFunTabFragment);
        mList.add(mJourneyFragment);
        mList.add(mMineFragment);

        mViewPager.setAdapter(new NavigationFragmentPagerAdapter(getSupportFragmentManager()));

        mNavigationBar.setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener());
        mNavigationBar.setupWithViewPager(mViewPager);
        initBottomNavigationData();
    }

    private void initBottomNavigationData() {
        // Five items are added in order; the third has no text or image resources, while the pager
        // holds four pages.
        BottomNavigationItem item = new BottomNavigationItem();
        item.resIdText = R.string.main_navigarion_discovery;
        item.resIdImg = R.drawable.ic_bottom_navigation_discovery;
        item.resIdImgUnsel = R.drawable.ic_bottom_navigation_discovery_unsel;
        item.isFristItem = true;
        mNavigationBar.addNavigationItem(item);

        item = new BottomNavigationItem();
        item.resIdText = R.string.main_navigarion_fun;
        item.resIdImg = R.drawable.ic_bottom_navigation_fun;
        item.resIdImgUnsel = R.drawable.ic_bottom_navigation_fun_unsel;
        mNavigationBar.addNavigationItem(item);

        item = new BottomNavigationItem();
        mNavigationBar.addNavigationItem(item);

        item = new BottomNavigationItem();
        item.resIdText = R.string.main_navigarion_journey;
        item.resIdImg = R.drawable.ic_bottom_navigation_journey;
        item.resIdImgUnsel = R.drawable.ic_bottom_navigation_journey_unsel;
        mNavigationBar.addNavigationItem(item);

        item = new BottomNavigationItem();
        item.resIdText = R.string.main_navigarion_mine;
        item.resIdImg = R.drawable.ic_bottom_navigation_mine;
        item.resIdImgUnsel = R.drawable.ic_bottom_navigation_mine_unsel;
        mNavigationBar.addNavigationItem(item);
    }

    class OnNavigationItemSelectedListener implements BottomNavigationBar.OnNavigationItemSelectedListener {

        @Override
        public boolean onNavigationItemSelected(int position) {
            // Mine needs a login: a logged-out user is sent to the login flow, false is returned
            // and the page stays as it is.
            if (position == MINE_INDEX) {
                if (!LoginManager.instance().isLogin()) {
                    LoginManager.instance().login(MainActivity.this);
                    return false;
                }
                BCToast.cancel();
                EventBus.getDefault().post(EventConfig.EVENT_MINE_TAB_SELECTED);
            } else if (position == FUN_INDEX) {
                Statistics.onHomeBottomTabClick(FUN_INDEX);
            }

            // True is returned only when the pager moves. Example: on Discovery (0), tapping
            // Discovery again posts the reselect event and returns false; tapping Journey (2)
            // moves the pager and returns true.
            int current = mViewPager.getCurrentItem();
            if (current == position) {
                if (current == DISCOVERY_INDEX) {
                    EventBus.getDefault().post(EventConfig.EVENT_DISCOVERY_TAB_SELECTED_IN_DISCOVERY);
                }
            } else {
                mViewPager.setCurrentItem(position);
                return true;
            }

            return false;
        }
    }

    @Override
    protected void release() {
        // Drops the fragment references; getCount then reports 0 because mList is null.
        mList.clear();
        mList = null;
        mDiscoveryFragment = null;
        mMineFragment = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // On logout while Mine is showing, both the bar's focus and the pager move to Discovery so
        // the two stay in step, since Mine needs a login.
        if (EventConfig.EVENT_LOGOUT.equals(event)) {
            if (mViewPager.getCurrentItem() == MINE_INDEX) {
                mNavigationBar.changeStatusToFocus(DISCOVERY_INDEX);
                mViewPager.setCurrentItem(DISCOVERY_INDEX);
            }
            PushManager.instance().unBindDevice();
        } else if(EventConfig.EVENT_LOGIN.equals(event)) {
            BCUserInfoManager.instance().sync();
            requestUserInfo();
            PushManager.instance().bindDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostStatusEvent event) {
        // Updates are ignored while PostManager reports a post in progress, so mPostStatus keeps
        // its earlier value during that time.
        if(!PostManager.instance().isInProcessing()){
            mPostStatus = event.status;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayCodeActionEvent playCodeActionEvent) {
        // Play-code events with any other action are ignored.
        if (playCodeActionEvent.mAction == PlayCodeActionEvent.PLAY_CODE){
            go2DetailActivity(playCodeActionEvent.mNoteType, playCodeActionEvent.mNoteId);
        }
    }

    /**
     * Dispatches on the note type; noteId is passed on as it is, including null when a link lacks
     * its query parameter.
     */
    private void go2DetailActivity(long noteType, String noteId) {
        if (noteType == NOTE_TYPE_IMAGE) {
            ImageDetailActivity.startActivity(this, noteId);
        } else if (noteType == NOTE_TYPE_VIDEO) {
            VideoDetailActivity.startActivity(this, noteId);
        } else if (noteType == NOTE_TYPE_PLAN) {
            ListingPageActivity.startActivity(this, noteId);
        } else if(noteType == NOTE_TYPE_FUN){
            // Fun notes open as a web page whose URL is BCHttpParamter.ACTIVITY_FUN with the id
            // appended; for example, id 7 gives that prefix followed by 7.
            String funUrl = BCHttpParamter.ACTIVITY_FUN + noteId;
            CommonWebViewActivity.startActivity(this, funUrl, false, null);
        }
    }

    private void requestUserInfo() {
        BCHttpRequest request = new BCHttpRequest();
        // Sends an empty parameter map by POST, network only, with no cache use.
        request.setUrl(BCHttpParamter.USER_INFO);
        Map<String, String> params = new HashMap<>();
        request.setParams(params);
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK, request, new BCHttpCallback() {
            @Override
            public void onReponse(BCHttpRequest request, BCHttpResponse response) {
                // The UserInfoEntity passed as the last argument matches this cast, and the result
                // is saved as JSON. Errors are ignored, so the info saved earlier stays as it was.
                UserInfoEntity entity = (UserInfoEntity) response.getEntity();
                saveUser2SP(entity);
            }

            @Override
            public void onError(BCHttpRequest request, BCHttpResponse response) {
            }
        }, new UserInfoEntity());
    }

    private void saveUser2SP(UserInfoEntity entity) {
        BCSPUtils.getInstance().saveUserInfo(CCGsonUtil.toJson(entity));
    }

    @Override
    protected boolean registerEventBus() {
        // Returning true asks the base activity to register with EventBus, which the @Subscribe
        // handlers here need in order to receive events.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_post:
                Statistics.onMainPostClick();
                // Clears three stored keys left by an earlier post flow before the dialog opens,
                // so a new post starts without them.
                BCSPUtils.getInstance().remove("fun_name");
                BCSPUtils.getInstance().remove("fid");
                BCSPUtils.getInstance().remove("poi_detail_json");
                showPostDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, and nothing happens; otherwise
        // the code reads the grant state again instead of using grantResults.
        if (requestCode == BCPermissionUtil.DEFAULT_REQUEST_CODE && grantResults.length > 0) {
            boolean isPermissionOpen = BCPermissionUtil.isPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION);

            if (isPermissionOpen) {
                EventBus.getDefault().post(EventConfig.EVENT_LOCATION_ACCESS);
            } else {
                deniedLocationRequestDialog();
            }
        }
    }

    private void deniedLocationRequestDialog() {
        // The dialog is not cancelable, so the user must answer with one of its buttons.
        BCCommonDialog bcCommonDialog = new BCCommonDialog(this).builder();
                String positiveText = getString(R.string.location_dialog_positive_txt);
                String negativeText = getString(R.string.location_dialog_negative_txt);
                bcCommonDialog.setMsg(getString(R.string.location_dialog_content_txt));
                bcCommonDialog.setPositiveButton(positiveText, new View.OnClickListener() {//设置确定按钮
                    @Override
                    public void onClick(View v) {
                        BCPermissionUtil.goToPermissionSetting(MainActivity.this);
                        mInLocationActivity = true;
                    }
                });
        bcCommonDialog.setNegativeButton(negativeText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        bcCommonDialog.setCancelable(false);
        bcCommonDialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only after the settings detour started from the dialog. The flag is cleared first
        // so later restarts skip the check, and the event is posted only if the permission is now
        // granted.
        if(mInLocationActivity) {
            mInLocationActivity = false;
            boolean isPermissionOpen = BCPermissionUtil.isPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION);
            if(isPermissionOpen) {
                EventBus.getDefault().post(EventConfig.EVENT_LOCATION_ACCESS);
            }
        }
        if (BCKeyboardUtil.isSoftInputVisible(this)) {
            BCKeyboardUtil.hideSoftInput(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUpdatehelper != null){
            mUpdatehelper.unregister(MainActivity.this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because handleSplashToFun and handleDeepLink read getIntent();
        // without it they would see the old intent again.
        setIntent(intent);
        if(!handleSplashToFun()) {
            handleDeepLink();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BCToast.cancel();
    }



    public int getCurrentPosition() {
        // Returns -1 while the pager has not been found yet.
        return mViewPager == null ? -1 : mViewPager.getCurrentItem();
    }

    class NavigationFragmentPagerAdapter extends FragmentPagerAdapter {

        public NavigationFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for a position out of range instead of throwing.
            return position >= 0 && position < mList.size() ? mList.get(position) : null;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }
    }

    private void handleDeepLink() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if(uri == null)
            return;
        String scheme = uri.getScheme();
        // Only the xiyou scheme is routed; other schemes and unknown paths are ignored.
        if(XIYOU.equals(scheme)) {
            String path = uri.getPath();
            // opaque links such as "xiyou:..." have no path
            if (path == null)
                return;
            String targetId;
            // Each path reads its own query parameter; the image and video paths share noteid.
            switch (path) {
                case PATH_IMAGE:
                    targetId = uri.getQueryParameter(NOTE_ID);
                    go2DetailActivity(NOTE_TYPE_IMAGE, targetId);
                    break;
                case PATH_VIDEO:
                    targetId = uri.getQueryParameter(NOTE_ID);
                    go2DetailActivity(NOTE_TYPE_VIDEO, targetId);
                    break;
                case PATH_PLAN:
                    targetId = uri.getQueryParameter(PLAN_ID);
                    go2DetailActivity(NOTE_TYPE_PLAN, targetId);
                    break;
                case PATH_FUN:
                    targetId = uri.getQueryParameter(FUN_ID);
                    go2DetailActivity(NOTE_TYPE_FUN, targetId);
                    break;
                default:
                    break;
            }
        }
    }

    private void showPostDialog(){
        // A post in progress blocks the dialog and shows a toast. Otherwise a logged-out user goes
        // to login and a logged-in user gets the dialog.
        if (mPostStatus == PostStatusEvent.POST_STATUS_IN_PROCESS){
            BCToast.showCenterToast(BCUtils.getApp().getString(R.string.post_toast_in_process));
        } else {
            if(!LoginManager.instance().isLogin()) {
                LoginManager.instance().login(MainActivity.this);
            } else {
                final BCPostDialog postDialog = BCPostDialog.newInstance();
                postDialog.show(getSupportFragmentManager(), BCPostDialog.class.getSimpleName());
                // The listener is set after show(), and each button is handled by its view id.
                postDialog.setOnClickListener(new BCPostDialog.IOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.dialog_post_apply_for:
                                Statistics.onPostApplyForBtnClick();
                                BCUserInfoEntity userInfoEntity = BCUserInfoManager.instance().getUserInfo();
                                // With isAuditing true the post page opens inside the dialog; with
                                // false the under-review toast shows, and with no user info the
                                // no-info toast shows. The dialog stays open in all three cases.
                                if(userInfoEntity != null && userInfoEntity.isAuditing) {
                                    postDialog.showPostPage();
                                } else if(userInfoEntity != null) {
                                    BCToast.showCenterToast( BCUtils.getApp().getString(R.string.post_content_is_under_review));
                                } else {
                                    BCToast.showCenterToast(getString(R.string.bc_post_no_info));
                                }
                                break;
                            // The video and image choices open the matching album and close the
                            // dialog; cancel and any other id only close it.
                            case R.id.dialog_post_video:
                                toPostPage(POST_VIDEO);
                                postDialog.dismiss();
                                break;
                            case R.id.dialog_post_image:
                                toPostPage(POST_IMAGE);
                                postDialog.dismiss();
                                break;
                            case R.id.dialog_post_cancel:
                                postDialog.dismiss();
                                break;
                            default:
                                postDialog.dismiss();
                                break;
                        }
                    }
                });
            }
        }
    }

    private void toPostPage(int type){
        // Any type other than POST_VIDEO or POST_IMAGE does nothing.
        if (type == POST_VIDEO){
            AlbumActivity.startActivity(this);
        } else if (type == POST_IMAGE){
            PhotoAlbumActivity.startActivity(this);
        }
    }
}
