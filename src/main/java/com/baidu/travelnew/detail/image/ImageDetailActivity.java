/*
 * Image detail screen that takes a note id from its Intent and shows it through one
 * ImageDetailFragment. initViews reuses a fragment already in the container or adds a new one.
 * Back presses first close an open comment list in that fragment.
 */
package com.baidu.travelnew.detail.image;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.detail.base.BaseDetailActivity;

public class ImageDetailActivity extends BaseDetailActivity {

    private static final String PARAM_NOTE_ID = "noteID";

    private String mNoteId;

    private ImageDetailFragment mImageDetailFragment;

    public static void startActivity(Context context, String noteID) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra(PARAM_NOTE_ID, noteID);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        Statistics.onDetailAtyShow(1);
        // Null if the activity was started without the extra; that null is passed to newInstance.
        mNoteId = getIntent().getStringExtra(PARAM_NOTE_ID);
        FragmentManager fm = getSupportFragmentManager();
        mImageDetailFragment = (ImageDetailFragment) fm.findFragmentById(R.id.fl_image_detail_container);
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when none is found. This avoids stacking two in the container.
        if (mImageDetailFragment == null) {
            mImageDetailFragment = ImageDetailFragment.newInstance(mNoteId);
            fm.beginTransaction().add(R.id.fl_image_detail_container, mImageDetailFragment).commit();
        }
    }

    @Override
    protected void setStatus() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void release() {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_image_detail;
    }

    @Override
    public void onBackPressed() {
        // A visible comment list takes the back press; only a press with no visible list leaves
        // the screen.
        if (mImageDetailFragment != null && mImageDetailFragment.mRlCommentLayout != null &&
                mImageDetailFragment.mRlCommentLayout.isShown()) {
            mImageDetailFragment.hideCommentListLayout();
        } else {
            super.onBackPressed();

        }
    }
}
