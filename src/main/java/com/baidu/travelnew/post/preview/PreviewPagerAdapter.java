/*
 * Backs the preview ViewPager with a list of items and creates one PreviewItemFragment for each
 * position.
 */
package com.baidu.travelnew.post.preview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.baidu.travelnew.post.album.entity.Item;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends FragmentPagerAdapter {


    private List<Item> mItems = new ArrayList<>();

    public PreviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewItemFragment.newInstance(mItems.get(position));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * This appends rather than replaces; ImagePreviewActivity calls it before setAdapter and
     * notifyDataSetChanged so the pager sees the full count.
     */
    public void addAll(List<Item> items) {
        mItems.addAll(items);
    }

}
