/*
 * Error overlay that shows the thumbnail, a dim mask and an error label when entered, and hides
 * all three when it goes dormant. It ignores the video data and status updates, so the thumbnail
 * keeps whatever image the prepare state last loaded into it.
 */
package com.baidu.travelnew.businesscomponent.video.states;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.video.BCVideoData;
import com.baidu.travelnew.businesscomponent.video.states.data.BCVideoStatusData;

public class BCVideoViewStateError implements IBCMediaPlayerStateChange {
    private ImageView mThumbView;
    private View mErrorMaskView;
    private TextView mErrorView;

    public BCVideoViewStateError(View parentView) {
        mThumbView = (ImageView) parentView.findViewById(R.id.video_player_thumb);
        mErrorMaskView = parentView.findViewById(R.id.video_player_error_mask);
        mErrorView = (TextView) parentView.findViewById(R.id.video_player_error_icon);
    }

    @Override
    public void onStateActive(BCVideoData videoData) {
        mThumbView.setVisibility(View.VISIBLE);
        mErrorMaskView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStateDormant() {
        // This also hides the shared thumbnail. The next group's activation shows it again if that
        // group uses it.
        mThumbView.setVisibility(View.GONE);
        mErrorMaskView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public int getState() {
        return STATE_ERROR;
    }

    @Override
    public void onStatusUpdate(BCVideoStatusData status) {

    }
}
