/*
 * Opens the travel plan detail screen for one plan id. startActivity puts the id into the launch
 * intent under ListingPageFragment.PLAN_ID. initViews reads it back and adds a ListingPageFragment
 * built with that id, which the base activity places in the listing_page_fragment container. The
 * fragment does all loading and display.
 */
package com.baidu.travelnew.detail.listing;

import android.content.Context;
import android.content.Intent;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragmentActivity;
import com.baidu.travelnew.businesscomponent.log.Statistics;

/**
 * 旅行攻略Activity。
 */
public class ListingPageActivity extends BCBaseFragmentActivity {
    private String mPlanId;

    /**
     * 页面跳转。
     * @param context Context
     * @param planId String
     */
    public static void startActivity(Context context, String planId) {
        Intent intent = new Intent(context, ListingPageActivity.class);
        // This is the same key the fragment uses for its arguments, so the id passes through
        // unchanged.
        intent.putExtra(ListingPageFragment.PLAN_ID, planId);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_listing_page;
    }

    @Override
    protected int getFragmentContainerViewId() {
        return R.id.listing_page_fragment;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // With no intent no fragment is added, but the show statistic is still reported.
        if (intent != null) {
            mPlanId = intent.getStringExtra(ListingPageFragment.PLAN_ID);
            addFragment(ListingPageFragment.newInstance(mPlanId));
        }
        Statistics.onDetailAtyShow(5);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setStatus() {

    }

    @Override
    protected void release() {

    }
}
