/*
 * Video detail screen that shows a single VideoDetailFragment inside a ViewPager. The note id
 * travels as an intent extra from startActivity, is read in initViews and is handed to the
 * fragment when the fragment is created. onCreate keeps the screen on and registers a connectivity
 * broadcast receiver, and onDestroy unregisters it. The back key first closes the fragment's
 * comment panel when it is visible, and swipe-back is limited to the left edge.
 */
package com.baidu.travelnew.detail.video;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.network.BCNetworkStatusReceiver;
import com.baidu.travelnew.businesscomponent.widget.swipebackactivity.SwipeBackActivityHelper;
import com.baidu.travelnew.businesscomponent.widget.swipebackactivity.SwipeBackLayout;
import com.baidu.travelnew.businesscomponent.widget.viewpager.BCCommonViewPager;
import com.baidu.travelnew.detail.base.BaseSwipeBackActivity;

import java.util.ArrayList;

/**
 * 视频详情
 */
public class VideoDetailActivity extends BaseSwipeBackActivity implements ViewPager.OnPageChangeListener, VideoDetailFragment.OnVideoChangedListener {

    private VideoDetailFragment mVideoDetailFragment;
    private ArrayList<Fragment> mFragmentList;
    private BCCommonViewPager mViewPager;
    /**
     * Created on first registration and reused after that; registered in onCreate and unregistered
     * in onDestroy.
     */
    private BCNetworkStatusReceiver mNetWorkStateReceiver;
    private static final String PARAM_NOTE_ID = "noteID";
    private String mNoteId;



    /**
     * 启动作品详情Activity
     *
     * @param context  上下文
     * @param noteId 作品id
     */
    public static void startActivity(Context context, String noteId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(PARAM_NOTE_ID, noteId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while this window is visible, for example during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        registerReceiver();
        Statistics.onDetailAtyShow(2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the field is updated here; the fragment built in initViews keeps the id it was
        // created with, because nothing passes the new id to it.
        mNoteId = intent.getStringExtra(PARAM_NOTE_ID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    protected void setStatus() {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initViews() {
        mNoteId = getIntent().getStringExtra(PARAM_NOTE_ID);
        mViewPager = (BCCommonViewPager) findViewById(R.id.video_detail_view_pager);
        mFragmentList = new ArrayList<>();

        // The fragment reports video changes back through onVideoChanged, which is currently
        // empty.
        mVideoDetailFragment = VideoDetailFragment.newInstance(mNoteId);
        mVideoDetailFragment.setOnVideoChangedListener(this);
        // The list is filled before the adapter is set, so getCount already returns 1 when the
        // pager first lays out.
        mFragmentList.add(mVideoDetailFragment);
        mViewPager.setAdapter(new VideoFragmentPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        // Builds the swipe-back helper only when the base class has not already created one.
        if(mHelper == null){
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
        }

        final SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Swipe-back starts only from the left edge; the listener below reacts to none of its
        // callbacks.
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            @Override
            public void onEdgeTouch(int oritentationEdgeFlag) {
            }

            @Override
            public void onScrollOverThreshold() {
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void release() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onVideoChanged(int curIndex, boolean hasMore) {

    }

    /**
     * 点击手机返回键时
     * 如果评论列表控件在显示中，则隐藏。否则就继续正常的返回
     */
    @Override
    public void onBackPressed() {
        // Reads the fragment's comment layout field directly; isShown is true only when the view
        // and all its ancestors are visible and attached, so a hidden panel lets the normal back
        // handling run.
        if (mVideoDetailFragment.mRlCommentLayout != null && mVideoDetailFragment.mRlCommentLayout.isShown()) {
            mVideoDetailFragment.hideCommentListLayout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Serves fragments straight from mFragmentList by position, so the pager shows exactly as many
     * pages as the list holds.
     */
    class VideoFragmentPagerAdapter extends FragmentPagerAdapter {

        public VideoFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    /**
     * 注册网络变化监听
     */
    private void registerReceiver() {
        // Listens only for CONNECTIVITY_ACTION broadcasts.
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new BCNetworkStatusReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkStateReceiver, filter);
    }

    private void unregisterReceiver() {
        // Skips unregistering when no receiver was ever created.
        if (mNetWorkStateReceiver != null) {
            unregisterReceiver(mNetWorkStateReceiver);
        }
    }
}
