/*
 * A fragment that stores a note id in its arguments and shows a text label naming the current
 * video index; loadData and release do nothing.
 */
package com.baidu.travelnew.detail.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragment;

/**
 * 视频详情——视频作者Fragment
 */
public class VideoAuthorInfoFragment extends BCBaseFragment {
    private static final String PARAM_NOTE_ID = "noteID";

    private TextView mTv;

    /**
     * Builds the fragment with the note id saved under "noteID" in its arguments Bundle.
     */
    public static VideoAuthorInfoFragment newInstance(String noteId) {
        VideoAuthorInfoFragment fragmentAuthorInfo = new VideoAuthorInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_NOTE_ID, noteId);
        fragmentAuthorInfo.setArguments(bundle);
        fragmentAuthorInfo.setArguments(bundle);
        return fragmentAuthorInfo;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_video_author_info;
    }

    @Override
    protected void initViews(View view) {
        mTv = (TextView) view.findViewById(R.id.tv);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void release() {

    }

    /**
     * 视频切换
     *
     * @param curIndex 当前的position
     */
    public void onVideoChanged(int curIndex) {
        // Needs initViews to have bound mTv first; called earlier, mTv is still null and this
        // throws.
        mTv.setText("video_author_info - " + curIndex);
    }
}
