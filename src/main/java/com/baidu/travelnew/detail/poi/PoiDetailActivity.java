/*
 * Shows the detail page for one point of interest, whose id comes from the launching Intent. The
 * id is sent in an asynchronous detail request. A successful response is stored in mPoiDetailData,
 * which fillData and setCover then use to fill in the cover image, names, view count, visitor
 * avatars, address and two note-list tabs. As the app bar collapses, prcessSlide switches the
 * overlaid title bar between a transparent style and a white style that shows the name. The style
 * it restores depends on the cover type that setCover recorded. Post-status events from the event
 * bus are shown as toasts while PostManager reports that no post is being processed.
 */
package com.baidu.travelnew.detail.poi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.net.NetResponse;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.event.PostStatusEvent;
import com.baidu.travelnew.businesscomponent.gen.model.GetPoiDetailData;
import com.baidu.travelnew.businesscomponent.gen.model.GetPoiDetailModel;
import com.baidu.travelnew.businesscomponent.gen.model.ViewUsers;
import com.baidu.travelnew.businesscomponent.gen.request.GetPoiDetailRequest;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.utils.BCLikeNumUtil;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCMapRouteDialog;
import com.baidu.travelnew.businesscomponent.widget.imageview.OverlapView;
import com.baidu.travelnew.businesscomponent.widget.tablayout.BCCommonTabLayout;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingBoldTextView;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.businesscomponent.widget.viewpager.BCCommonViewPager;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;
import com.baidu.travelnew.post.post.manager.PostManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class PoiDetailActivity extends BCBaseActivity implements View.OnClickListener {

    public static final String TAG = "PoiDetailActivity";
    public static final String POI_ID = "poi_id";

    /**
     * Fallback cover height-to-width ratio, used when a cover image exists but its size gives no
     * positive height.
     */
    public static final float DEFAULT_COVER_WH_RATIO = 2 / 3f;
    /**
     * Fallback cover height in dp, converted to pixels with dp2px, used when there is no cover
     * image.
     */
    public static final float DEFAULT_COVER_HEIGHT = 44f;

    /**
     * DEFAULT and BLACK are the two values held in mTitleBarType: transparent bar while the name
     * is on screen, white bar once it has scrolled away.
     */
    public static final int TITLE_BAR_TYPE_DEFAULT = 0;
    public static final int TITLE_BAR_TYPE_BLACK = 1;
    /**
     * NO_COVER and HAS_COVER are the values held in mTitleBarCoverType; they choose which back
     * icon is restored when the bar returns to the transparent style.
     */
    public static final int TITLE_BAR_TYPE_NO_COVER = 3;
    public static final int TITLE_BAR_TYPE_HAS_COVER = 4;


    private String mPoiId;

    /**
     * Holds the toolbar itself, because inflate with a non-null root attaches the layout to that
     * root and returns the root.
     */
    private View view;

    private Toolbar mPoiToolBar;
    private BCCommonTabLayout mPoiTabLayout;
    private BCCommonViewPager mPoiViewPager;
    private AppBarLayout mPoiAppbarLayout;

    private Button mRefreshBtn;
    private LinearLayout mPoiLocation;

    private ImageView mPoiCover;
    private BCNoPaddingBoldTextView mPoiCnname;
    private BCNoPaddingTextView mPoiEnname;
    private BCNoPaddingTextView mPoiViewNum;
    private OverlapView mPoiViewUsers;
    private LinearLayout mPoiViewUsersLl;
    private TextView mPoiAdress;
    private RelativeLayout mPoiDetailRl;
    private RelativeLayout mPoiInfoLayout;

    private RelativeLayout mTitleBar;
    private ImageView mTitleBarBack;
    private TextView mTitleBarName;
    private ImageView mTitleBarMore;

    private int mTitleBarType;
    private int mTitleBarCoverType;

    private GetPoiDetailData mPoiDetailData;

    /**
     * Screen y of the bottom edge of the name view. It is captured on the first offset callback
     * and then reused, so later scrolling does not shift the threshold.
     */
    private int startDis;

    /**
     * Filled by the pager adapter's constructor, one fragment per CONTENT entry; getItem indexes
     * into it by position.
     */
    private List<PoiNoteListFragment> mFragmentList = new ArrayList<>();

    private static final String[] CONTENT = new String[]{"热门游记", "最新"};

    public static void startActivity(Context context, String poiId) {
        Intent intent = new Intent(context, PoiDetailActivity.class);
        intent.putExtra(POI_ID, poiId);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_poi_detail;
    }

    @Override
    protected void initViews() {
        // getExtra must run first because initData reads mPoiId.
        getExtra();
        initView();
    }

    private void initView() {
        mPoiCover = (ImageView) findViewById(R.id.poi_cover);
        mPoiCnname = (BCNoPaddingBoldTextView) findViewById(R.id.poi_cnname);
        mPoiEnname = (BCNoPaddingTextView) findViewById(R.id.poi_enname);
        mPoiViewNum = (BCNoPaddingTextView) findViewById(R.id.poi_view_num);
        mPoiViewUsers = (OverlapView) findViewById(R.id.poi_view_users);
        mPoiViewUsersLl = (LinearLayout) findViewById(R.id.poi_view_users_ll);
        mPoiAdress = (TextView) findViewById(R.id.poi_detail_adress);
        mPoiDetailRl = (RelativeLayout) findViewById(R.id.poi_detail_rl);
        mPoiInfoLayout = (RelativeLayout) findViewById(R.id.poi_info_layout);
        mPoiToolBar = (Toolbar) findViewById(R.id.poi_tool_bar);
        mPoiTabLayout = (BCCommonTabLayout) findViewById(R.id.poi_tab_layout);
        mPoiViewPager = (BCCommonViewPager) findViewById(R.id.poi_view_pager);
        mPoiAppbarLayout = (AppBarLayout) findViewById(R.id.poi_appbar_layout);
        mPoiLocation = (LinearLayout) findViewById(R.id.poi_location);

        view = getLayoutInflater().inflate(R.layout.layout_listing_title_bar, mPoiToolBar);
        mTitleBar = (RelativeLayout) view.findViewById(R.id.listing_title_bar);
        mTitleBarBack = (ImageView) view.findViewById(R.id.listing_back);
        mTitleBarName = (TextView) view.findViewById(R.id.listing_title_bar_title);
        mTitleBarMore = (ImageView) view.findViewById(R.id.listing_more);
        // INVISIBLE hides the icon but keeps its layout space.
        mTitleBarMore.setVisibility(View.INVISIBLE);


        mRefreshBtn = (Button) findViewById(R.id.bc_base_refresh_btn);

        mRefreshBtn.setOnClickListener(this);
        mPoiAdress.setOnClickListener(this);
        mTitleBarBack.setOnClickListener(this);

        mPoiTabLayout.setupWithViewPager(mPoiViewPager);

        mPoiAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                prcessSlide(verticalOffset);
            }
        });
    }


    // Switches the title bar style once the POI name scrolls out of view, and back when it returns.
    private void prcessSlide(int verticalOffset) {
        int[] location = new int[2];
        mPoiCnname.getLocationOnScreen(location);
        if (startDis == 0) {
            startDis = location[1] + mPoiCnname.getHeight();
        }
        if (startDis + verticalOffset <= 0 ) {
            if (mTitleBarType == TITLE_BAR_TYPE_DEFAULT) {
                mTitleBar.setBackgroundColor(BCUtils.getApp().getResources().getColor(R.color.common_white_FFFFFF));
                mTitleBarBack.setImageResource(R.drawable.ic_listing_black_back);
                // The name is set only when the detail data has arrived and the name is non-empty;
                // otherwise the previous title text stays.
                if (mPoiDetailData != null && !TextUtils.isEmpty(mPoiDetailData.poi_cnname)) {
                    mTitleBarName.setText(mPoiDetailData.poi_cnname);
                }

                mTitleBarType = TITLE_BAR_TYPE_BLACK;
            }
        } else if (startDis + verticalOffset > 0) {
            if (mTitleBarType == TITLE_BAR_TYPE_BLACK) {
                // If mTitleBarCoverType was never set by setCover, neither branch runs and only
                // the state flips back to DEFAULT.
                if (TITLE_BAR_TYPE_NO_COVER == mTitleBarCoverType) {
                    mTitleBar.setBackgroundColor(BCUtils.getApp().getResources().getColor(R.color.common_transparency_00FFFFFF));
                    mTitleBarBack.setImageResource(R.drawable.ic_listing_black_back);
                    mTitleBarName.setText("");
                } else if (TITLE_BAR_TYPE_HAS_COVER == mTitleBarCoverType) {
                    mTitleBar.setBackgroundColor(BCUtils.getApp().getResources().getColor(R.color.common_transparency_00FFFFFF));
                    mTitleBarBack.setImageResource(R.drawable.ic_listing_white_back);
                    mTitleBarName.setText("");
                }
                mTitleBarType = TITLE_BAR_TYPE_DEFAULT;
            }
        }
    }

    @Override
    protected void initData() {
        // A missing or empty id shows the error state without sending any request.
        if (TextUtils.isEmpty(mPoiId)) {
            showError();
        } else {
            showLoading();
            new GetPoiDetailRequest(mPoiId).sendAsync(new NetResponse.Listener<GetPoiDetailModel>() {
                @Override
                public void onResponse(NetResponse<GetPoiDetailModel> response) {
                    // Success alone is not enough; a null result is also treated as an error.
                    // response.result.data may still be null, and fillData checks for that.
                    if (response.isSuccess() && response.result != null) {
                        mPoiDetailData = response.result.data;
                        fillData();
                        showContent();
                    } else {
                        showError();
                        BCToast.showCenterToast(BCUtils.getApp().getString(R.string.bc_toast_net_work_error_hint));
                    }
                }
            });
        }
    }

    private void fillData() {
        // Nothing is shown when the response carried no data object.
        if (mPoiDetailData != null) {
            setCover();
            mPoiCnname.setText(mPoiDetailData.poi_cnname);
            if (!TextUtils.isEmpty(mPoiDetailData.poi_enname)) {
                mPoiEnname.setText(mPoiDetailData.poi_enname);
            } else {
                // The English name view is hidden instead of being shown empty.
                mPoiEnname.setVisibility(View.GONE);
            }
            String viewNumText = String.format(BCUtils.getApp().getString(R.string.poi_view_num), BCLikeNumUtil.format(mPoiDetailData.view_num));
            mPoiViewNum.setText(viewNumText);
            ArrayList<String> list = new ArrayList<>();
            List<ViewUsers> view_users = mPoiDetailData.view_users;
            // Builds a list of avatar URLs in the order the visitors arrive; the list stays empty
            // when there are no visitors.
            if (view_users != null && view_users.size() > 0) {
                for (int i = 0; i < view_users.size(); i++) {
                    list.add(view_users.get(i).head_photo);
                }
            }
            mPoiViewUsers.setAvertImages(list, 8);

            // Both the address and the tabs with their pager adapter are set up only when ext is
            // present, so without ext the page shows no note lists.
            if (mPoiDetailData.ext != null) {
                if (!TextUtils.isEmpty(mPoiDetailData.ext.address)) {
                    mPoiAdress.setText(mPoiDetailData.ext.address);
                } else {
                    // An empty address hides the whole location row, not just the text.
                    mPoiLocation.setVisibility(View.GONE);
                }

                // Existing tabs are cleared before the two CONTENT titles are added, so that each
                // fillData call starts from the same tab set.
                mPoiTabLayout.removeAllTabs();
                initTab(CONTENT[0]);
                initTab(CONTENT[1]);

                mPoiViewPager.setAdapter(new PoiNoteListPagerAdapter(getSupportFragmentManager()));
            }
        }
    }

    /**
     * Sizes the cover view to the full screen width and keeps the cover's aspect ratio: height =
     * cover_height / (cover_width / screenWidth). For example, a 600x400 cover on a 1080-pixel
     * screen gives 400 / (600/1080) = 720 pixels. Whether ext.cover is empty also decides
     * mTitleBarCoverType, which prcessSlide later reads.
     */
    private void setCover() {
        if (mPoiDetailData != null && mPoiDetailData.ext != null) {
            // With no cover URL the back icon is set to black right away, and no image is loaded.
            if (TextUtils.isEmpty(mPoiDetailData.ext.cover)) {
                mTitleBarCoverType = TITLE_BAR_TYPE_NO_COVER;
                mTitleBarBack.setImageResource(R.drawable.ic_listing_black_back);
                float coverHeight = mPoiDetailData.ext.cover_height;
                float coverWidth = mPoiDetailData.ext.cover_width;
                float screenWidth = CCScreenUtil.getScreenWidth(this);
                float height = coverHeight / (coverWidth / screenWidth);
                ViewGroup.LayoutParams layoutParams = mPoiCover.getLayoutParams();
                if (height > 0) {
                    layoutParams.height = (int) height;
                } else {
                    // A non-positive computed height, for example when cover_height is 0, falls
                    // back to the fixed 44dp height.
                    layoutParams.height = CCSizeUtil.dp2px(this, DEFAULT_COVER_HEIGHT);
                }
                layoutParams.width = (int) screenWidth;
                mPoiCover.setLayoutParams(layoutParams);
            } else {
                mTitleBarCoverType = TITLE_BAR_TYPE_HAS_COVER;
                float coverHeight = mPoiDetailData.ext.cover_height;
                float coverWidth = mPoiDetailData.ext.cover_width;
                float screenWidth = CCScreenUtil.getScreenWidth(this);
                float height = coverHeight / (coverWidth / screenWidth);
                ViewGroup.LayoutParams layoutParams = mPoiCover.getLayoutParams();
                if (height > 0) {
                    layoutParams.height = (int) height;
                } else {
                    // A non-positive computed height with a cover present falls back to two thirds
                    // of the screen width, for example 1080 * 2/3 = 720 pixels.
                    layoutParams.height = (int) (screenWidth * DEFAULT_COVER_WH_RATIO);
                }
                layoutParams.width = (int) screenWidth;
                mPoiCover.setLayoutParams(layoutParams);

                // The image is requested only after the layout size is set, so it loads into a
                // view that already has its final dimensions.
                BCImageLoader.instance().loadImage(this, mPoiCover, mPoiDetailData.ext.cover);
            }
        }
    }


    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.listing_back:
                finish();
                break;
            case R.id.poi_detail_adress:
                // The route dialog opens only when a location was returned; otherwise the tap does
                // nothing.
                if (mPoiDetailData != null && mPoiDetailData.ext != null && mPoiDetailData.ext.location != null) {
                    BCMapRouteDialog dialog = new BCMapRouteDialog(this
                            , mPoiDetailData.ext.location.lat
                            , mPoiDetailData.ext.location.lng
                            , mPoiDetailData.poi_cnname).builder();
                    dialog.show();
                }
                break;
            case R.id.bc_base_refresh_btn:
                // The refresh button repeats the whole load, including the empty-id check and the
                // loading state.
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean registerEventBus() {
        // Returning true has this activity receive PostStatusEvent through onMessageEvent.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostStatusEvent event) {
        // Events are ignored while PostManager reports that it is still processing.
        if (!PostManager.instance().isInProcessing()) {
            switch (event.status) {
                case PostStatusEvent.POST_STATUS_IN_PROCESS: {
                    // The Handler is created on the main thread, which ThreadMode.MAIN ensures, so
                    // the in-process toast appears there 100 ms later.
                    final Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            BCToast.showCenterToast("作品" + getString(R.string.post_status_in_process));
                        }
                    };
                    handler.postDelayed(runnable, 100);
                }
                break;
                case PostStatusEvent.POST_STATUS_SUCCEDD:
                    BCToast.showCenterToast("作品" + getString(R.string.post_status_succeed));
                    break;
                case PostStatusEvent.POST_STATUS_FAILED:
                    BCToast.showCenterToast("作品" + getString(R.string.post_status_failed));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds its fragments eagerly in the constructor from the current mPoiId and mPoiDetailData,
     * so it must be created after the detail data has been stored.
     */
    class PoiNoteListPagerAdapter extends FragmentPagerAdapter {
        public PoiNoteListPagerAdapter(FragmentManager fm) {
            super(fm);
            for (String val : CONTENT) {
                mFragmentList.add(PoiNoteListFragment.newInstance(val, mPoiId, mPoiDetailData));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from CONTENT rather than from mFragmentList, so positions run
            // from 0 to CONTENT.length - 1.
            return CONTENT.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside CONTENT return null instead of throwing an exception.
            if (position >= 0 && position < CONTENT.length) {
                return CONTENT[position];
            }
            return null;
        }
    }

    private void getExtra() {
        Intent intent = getIntent();
        // With no Intent, mPoiId stays null, and initData then shows the error state.
        if (intent != null) {
            mPoiId = intent.getStringExtra(POI_ID);
        }
    }

    private void initTab(String title) {
        TabLayout.Tab tab = mPoiTabLayout.newTab();
        tab.setText(title);
        mPoiTabLayout.addTab(tab);
    }
}
