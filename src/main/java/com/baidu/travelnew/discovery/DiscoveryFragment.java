/*
 * Hosts a one-tab discovery screen and shows a sliding banner that reports the progress of a post.
 * initViews wires the pager to an adapter that builds one channel fragment per title in CONTENT,
 * then links the tab layout to that pager. PostStatusEvent messages reach onMessageEvent on the
 * main thread and drive showPostStatus, which recolours the banner, animates its text and slides
 * it in or out. The valueAnimator field is shared between showLoadText, stopLoadText and release,
 * and is non-null only while the loading dots are animating.
 */
package com.baidu.travelnew.discovery;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragment;
import com.baidu.travelnew.businesscomponent.event.PostStatusEvent;
import com.baidu.travelnew.businesscomponent.widget.tablayout.BCCommonTabLayout;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.businesscomponent.widget.viewpager.BCCommonViewPager;
import com.baidu.travelnew.discovery.channel.CommonChannelFragment;
import com.baidu.travelnew.post.post.manager.PostManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现页面
 */
public class DiscoveryFragment extends BCBaseFragment  {

    /**
     * Tab titles; the length of this array sets the page count, and the adapter creates one
     * channel fragment per entry.
     */
    private static final String[] CONTENT = {"推荐"};

    private BCCommonViewPager mViewPager;
    private BCCommonTabLayout mTabLayout;

    private View mPostStatusLayout;
    private TextView mTvPostStatusText;

    /**
     * Child fragments indexed by tab position, filled by the adapter constructor and emptied in
     * release.
     */
    private List<Fragment> list = new ArrayList<>();
    private ValueAnimator valueAnimator;

    public DiscoveryFragment(){
    }

    public static DiscoveryFragment newInstance(){
        return new DiscoveryFragment();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void initViews(View rootView) {

        mViewPager = (BCCommonViewPager) rootView.findViewById(R.id.discovery_view_pager);
        // Constructing the adapter is what fills list, so getItem has fragments to return.
        mViewPager.setAdapter(new TopTabFragmentPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any toast still on screen is dismissed whenever another page is selected.
                BCToast.cancel();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTabLayout = (BCCommonTabLayout) rootView.findViewById(R.id.discovery_tab_layout);
        mTabLayout.setupWithViewPager(mViewPager);

        mPostStatusLayout = rootView.findViewById(R.id.post_status);
        mTvPostStatusText = (TextView)rootView.findViewById(R.id.post_status_text);

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void release() {

        // Cancelling stops the update listener from writing to the status text once the fragment
        // is released.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        list.clear();
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, so the banner views can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostStatusEvent event) {

        // Events that arrive while PostManager reports processing are dropped, not queued.
        if (!PostManager.instance().isInProcessing()) { //正在进行发帖流程，不更新
            showPostStatus(event.status);
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * Handles three statuses and ignores any other value. Success and failure do not slide the
     * banner in; translateOutAnimation makes it visible before sliding it out.
     */
    private void showPostStatus (int status) {

        switch (status) {
            case PostStatusEvent.POST_STATUS_IN_PROCESS:
                mPostStatusLayout.setBackgroundColor(getResources().getColor(R.color.common_transparency_black_CC000000));

                showLoadText(mTvPostStatusText);
                // Removes the success icon that an earlier success may have left on the text.
                mTvPostStatusText.setCompoundDrawables(null, null, null, null);

                translateInAnimation(mPostStatusLayout);

                break;

            case PostStatusEvent.POST_STATUS_SUCCEDD:
                mPostStatusLayout.setBackgroundColor(getResources().getColor(R.color.common_transparency_black_CC000000));

                // stopLoadText must run before setText: ending the animator fires one last update
                // that would otherwise overwrite the new text.
                stopLoadText();
                mTvPostStatusText.setText(getString(R.string.post_status_succeed));
                Drawable drawable = getResources().getDrawable(R.drawable.ic_post_status_succeed);
                // setCompoundDrawables draws the drawable at its own bounds, so they are set to
                // its intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mTvPostStatusText.setCompoundDrawables(drawable, null, null, null);

                // The banner stays up for 2500 ms before it slides out.
                mPostStatusLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        translateOutAnimation(mPostStatusLayout);
                    }
                }, 2500);

                break;

            case PostStatusEvent.POST_STATUS_FAILED:
                mPostStatusLayout.setBackgroundColor(getResources().getColor(R.color.common_transparency_orange_CCFF3D12));

                stopLoadText();
                mTvPostStatusText.setText(getString(R.string.post_status_failed));
                mTvPostStatusText.setCompoundDrawables(null, null, null, null);

                mPostStatusLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        translateOutAnimation(mPostStatusLayout);
                    }
                }, 2500);

                break;

            default:

                break;
        }
    }

    private void showLoadText(final TextView textView) {
        // A second in-process event does not start another animator while one is running.
        if (valueAnimator != null) {
            return;
        }

        if (textView != null) {
            final String[] scoreText = {".  ", ".. ", "..."};
            // Animates 0..3 over 1000 ms and repeats forever.
            valueAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    // Traced example: values 0, 1 and 2 pick one, two and three dots; value 3
                    // gives 3 % 3 = 0, so the cycle returns to one dot.
                    textView.setText(getString(R.string.post_status_in_process) + scoreText[value % scoreText.length]);
                }
            });

            valueAnimator.start();
        }
    }

    private void stopLoadText() {
        if (valueAnimator != null) {
            // end() jumps to the final value and fires that update. cancel() and nulling the field
            // then let showLoadText start a fresh animator.
            valueAnimator.end();
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    private void translateInAnimation(final View view) {

        // The view is made visible first, since a hidden view would not show the slide.
        view.setVisibility(View.VISIBLE);

        Animation transAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_translate_in);
        view.startAnimation(transAnim);
    }

    private void translateOutAnimation(final View view) {

        // The delayed runnable can fire after the fragment has lost its context, and loadAnimation
        // needs one.
        if (getContext() == null) {
            return;
        }

        view.setVisibility(View.VISIBLE);

        Animation transAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_translate_out);
        transAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After sliding out, the banner is hidden so it no longer covers the content.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(transAnim);
    }

    class TopTabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TopTabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

            // Passes null as the first argument and the tab title as the second.
            for (String title : CONTENT) {
                list.add(CommonChannelFragment.newInstance(null, title));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored at construction. FragmentPagerAdapter asks for it only
            // when the fragment manager does not already hold that page.
            return list.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from CONTENT, not from list.
            return CONTENT.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions return null. For example, 0 gives the single title, while 1
            // or -1 gives null.
            if (position >= 0 && position < CONTENT.length) {
                return CONTENT[position];
            }
            return null;
        }
    }
}
