/*
 * Previews one video file given by path, in one of two modes chosen by the autoPlay extra. With
 * autoPlay the screen goes fullscreen, hides the title bar and cover image, and starts playing at
 * once; tapping the video then closes it. Without autoPlay the title bar stays, a cover image is
 * loaded from the path, and tapping toggles between play and pause. Confirming opens PostActivity
 * with the path as a video, and outside autoPlay mode it also posts an event that closes the album
 * screen.
 */
package com.baidu.travelnew.post.preview;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.event.EventConfig;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.post.post.PostActivity;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public class VideoPreviewActivity extends BCBaseActivity implements View.OnClickListener {

    /**
     * These extra keys must match between startActivity and initViews.
     */
    private static final String PATH = "path";
    private static final String AUTO_PLAY = "autoPlay";
    private String mPath;
    private boolean mIsAutoPlay;

    private ImageView mTxtCancel;
    private TextView mTxtDone;
    private VideoView mVideoView;
    private View mVideoViewLayout;
    private ImageView mPlay;
    private ImageView mPause;
    private ImageView mPreView;
    private View mVideoTitleVw;

    public static void startActivity(Context context, String path, boolean autoPlay) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra(PATH, path);
        intent.putExtra(AUTO_PLAY, autoPlay);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected void setStatus() {
        // Samsung devices on KitKat get no immersive status bar. Every other device gets a black
        // one, and any setup exception is printed rather than thrown.
        if (!("samsung".equals(Build.MANUFACTURER) && (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT))) {
            try {
                mImmersionBar = ImmersionBar.with(this);
                mImmersionBar.reset().fitsSystemWindows(true).statusBarColor(R.color.common_black_000000).init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent!=null) {
            mPath = intent.getStringExtra(PATH);
            // A missing extra defaults to false, which gives the cover-image mode.
            mIsAutoPlay = intent.getBooleanExtra(AUTO_PLAY, false);
            if (mIsAutoPlay) {
                setTheme(R.style.FullscreenTheme);
            }
        }
        mVideoTitleVw = findViewById(R.id.video_title_layout);
        mTxtCancel = (ImageView) findViewById(R.id.btn_cancel);
        mTxtCancel.setOnClickListener(this);
        mTxtDone = (TextView) findViewById(R.id.btn_done);
        mTxtDone.setOnClickListener(this);
        mVideoViewLayout = findViewById(R.id.video_view_layout);
        mVideoViewLayout.setOnClickListener(this);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        // When playback ends, stopVideo runs so the play icon appears again after the last frame.
        mVideoView.setOnCompletionListener(new PreviewOnCompletionListener());
        mPlay = ((ImageView) findViewById(R.id.btn_play));
        mPause = (ImageView) findViewById(R.id.btn_pause);
        mPreView = (ImageView) findViewById(R.id.img_preview);
        if(mIsAutoPlay){
            mPreView.setVisibility(View.GONE);
            mVideoTitleVw.setVisibility(View.GONE);
        }else{
            mVideoTitleVw.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // The path is set in both modes, so a later tap can start playback without setting it
        // again.
        mVideoView.setVideoPath(mPath);
        if(mIsAutoPlay){
            playVideo();
        }else{
            mPreView.setVisibility(View.VISIBLE);
            // The cover image is loaded by the image loader from the video path itself.
            BCImageLoader.instance().loadImage(this,mPreView,mPath);
        }
    }

    @Override
    protected void release() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the video from playing while the screen is hidden; on return it stays
        // paused with the play icon showing.
        stopVideo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_done:
                PostActivity.startActivity(this, mPath, null, PostActivity.TYPE_VIDEO);
                // In autoPlay mode no close-album event is posted; only the preview itself
                // finishes.
                if(!mIsAutoPlay){
                    //选择完之后关闭相册页面
                    EventBus.getDefault().post(EventConfig.EVENT_CLOSE_ALBUM);
                }
                finish();
                break;
            case R.id.video_view_layout:
                // In autoPlay mode a tap on the video closes the screen instead of toggling
                // playback.
                if(mIsAutoPlay){
                    finish();
                }else{
                    if (mVideoView.isPlaying()) {
                        pauseVideo();
                    } else {
                        playVideo();
                    }
                }
                break;
        }
    }

    /**
     * This hides both icons and the cover, and calls start only when the video is not already
     * playing, so repeated calls do not restart it.
     */
    private void playVideo() {
        mPlay.setVisibility(View.GONE);
        mPause.setVisibility(View.GONE);
        mPreView.setVisibility(View.GONE);
        if (!mVideoView.isPlaying()){
            mVideoView.start();
        }
    }

    /**
     * This shows the play icon so the user can see that a tap will resume.
     */
    private void pauseVideo() {
        mPlay.setVisibility(View.VISIBLE);
        mPause.setVisibility(View.GONE);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    /**
     * These are the same steps as pauseVideo. The video is paused rather than reset, so the next
     * playVideo continues from the current position.
     */
    private void stopVideo() {
        mPlay.setVisibility(View.VISIBLE);
        mPause.setVisibility(View.GONE);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    /**
     * Ending playback goes through stopVideo, so the icon state is the same as after a manual
     * pause.
     */
    private class PreviewOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            stopVideo();
        }
    }
}
