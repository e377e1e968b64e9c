/*
 * Plays one video URI into this TextureView through an IjkMediaPlayer and reports player events to
 * a MediaPlayerCallback on the main thread. Public controls such as start, pause, resume and stop
 * only set mTargetState, then post MSG_* requests to a HandlerThread that every instance shares.
 * On that thread, work runs under a lock on the class object, so all views open, pause and release
 * their players one at a time. Player listeners update mCurrentState and forward events to
 * mMainHandler. The main thread also runs a 300 ms poll that waits for playback to advance and
 * then reports progress. Playback opens only when a URI, a Surface and a target state of
 * STATE_PLAYING are all present.
 */
package com.baidu.travelnew.corecomponent.bridging.playerbridge;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 自定义TextureView
 */
public class CCVideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private Context mContext;
    private Uri mUri;
    /**
     * Assigned in openVideo and set to null in release, both on the video thread; the main-thread
     * poll methods read it while holding the same class lock.
     */
    private IMediaPlayer mMediaPlayer;

    /**
     * Offset passed to seekTo right after the player starts in onPrepared. Zero means playback
     * starts at the beginning. release(false) keeps it across a reopen, and release(true) clears
     * it.
     */
    private long mPosition;
    /**
     * Wraps the current SurfaceTexture. It is null until the texture is available and again after
     * the texture is destroyed, and openVideo refuses to run while it is null.
     */
    private Surface mSurface;

    // Video play error state
    public static final int STATE_ERROR = -1;
    // Play state
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    /**
     * mCurrentState is what the player has reached; mTargetState is what callers asked for. Both
     * are volatile because the main thread, the video thread and the player listeners all write
     * them.
     */
    private volatile int mCurrentState = STATE_IDLE;
    private volatile int mTargetState = STATE_IDLE;

    // MediaPlayer asyn events
    private static final int MSG_CALLBACK_PREPARED = 1;
    private static final int MSG_CALLBACK_COMPLETION = 2;
    private static final int MSG_CALLBACK_BUFFERINGUPDATE = 3;
    private static final int MSG_CALLBACK_VIDEOSIZECHANGED = 4;
    private static final int MSG_CALLBACK_ONINFO = 5;
    private static final int MSG_CALLBACK_ONERROR = 6;
    private static final int MSG_CHECK_VIDEO_PLAYING = 7;
    private static final int MSG_REFRESH_PROGRESS = 8;
    /**
     * Delay in milliseconds for both the playing check and the progress refresh. At this value a
     * playing video reports progress about three times a second.
     */
    private static final long REFRESH_CHECK_PLAYING_MILLIS = 300;

    // mSoundMute true for playing without sound, default play with sound
    private boolean mSoundMute = false;

    /**
     * Read only in openVideo, so a change takes effect the next time a player is created.
     */
    private boolean mIsLooping = true;

    // Callback to the main thread
    private MediaPlayerCallback mMediaPlayerCallback;

    // SurfaceTexture prepared Callback to get surface to play video
    private OnSurfacePreparedListener mOnSurfacePreparedListener;

    // Callback after the media player is released
    private OnMediaReleaseListener mOnMediaReleaseListener;

    // Use a single thread to play video one by one
    private final static HandlerThread sVideoPlayThread = new HandlerThread("VideoPlayThread");

    /**
     * Runs mMainLooperCallback, which delivers every MediaPlayerCallback notification and the poll
     * steps.
     */
    private Handler mMainHandler;
    /**
     * Bound to the shared thread's looper, so requests from all instances queue in one FIFO order.
     */
    private Handler mVideoHandler;

    static {
        // Started once per process in the static initializer, so getLooper in the constructor gets
        // a running looper.
        sVideoPlayThread.start();
    }

    /**
     * These values overlap with the MSG_CALLBACK_* codes. They go only to mVideoHandler, which
     * uses a different callback, so the two sets never meet.
     */
    private static final int MSG_START = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_RESUME = 3;
    private static final int MSG_STOP = 4;

    public CCVideoTextureView(Context context) {
        this(context, null);
    }

    public CCVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CCVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In a layout editor no handlers or listener are created, so the view only renders and
        // must not be driven there.
        if (!isInEditMode()) {
            mContext = getContext();
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            mMainHandler = new Handler(Looper.getMainLooper(), mMainLooperCallback);
            mVideoHandler = new Handler(sVideoPlayThread.getLooper(), mVideoPlayCallback);
            setSurfaceTextureListener(this);
        }
    }

    public void setMediaPlayerCallback(MediaPlayerCallback mediaPlayerCallback) {
        this.mMediaPlayerCallback = mediaPlayerCallback;
        // Clearing with a null token drops every queued main-thread message, including pending
        // playing checks and progress refreshes, which ends the poll loop.
        if (mediaPlayerCallback == null) {
            // Remove all pending message callbacks when callback is null
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setOnSurfacePreparedCallback(OnSurfacePreparedListener onSurfacePreparedListener) {
        this.mOnSurfacePreparedListener = onSurfacePreparedListener;
    }

    public void setOnMediaReleaseCallback(OnMediaReleaseListener onMediaReleaseListener) {
        this.mOnMediaReleaseListener = onMediaReleaseListener;
    }

    /**
     * Returns false while no callback is set, so the message counts as unhandled and the poll
     * steps also stop until a callback exists.
     */
    private Handler.Callback mMainLooperCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mMediaPlayerCallback == null) {
                return false;
            }

            switch (msg.what) {
                case MSG_CALLBACK_PREPARED:
                    mMediaPlayerCallback.onPrepared();
                    break;

                case MSG_CALLBACK_COMPLETION:
                    mMediaPlayerCallback.onCompletion();
                    break;

                case MSG_CALLBACK_BUFFERINGUPDATE:
                    mMediaPlayerCallback.onBufferingUpdate(msg.arg1);
                    break;

                case MSG_CALLBACK_VIDEOSIZECHANGED:
                    mMediaPlayerCallback.onVideoSizeChanged(msg.arg1, msg.arg2);
                    break;

                case MSG_CALLBACK_ONINFO:
                    mMediaPlayerCallback.onInfo(msg.arg1, msg.arg2);
                    break;

                case MSG_CALLBACK_ONERROR:
                    mMediaPlayerCallback.onError(msg.arg1, msg.arg2);
                    break;

                case MSG_CHECK_VIDEO_PLAYING:
                    checkPlayingState();
                    break;

                case MSG_REFRESH_PROGRESS:
                    refreshProgress();
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Refresh video progress periodically
     */
    private void refreshProgress() {
        // Removing pending copies first keeps at most one refresh chain alive, even when
        // checkPlayingState and a previous refresh both schedule one.
        mMainHandler.removeMessages(MSG_REFRESH_PROGRESS);
        synchronized (CCVideoTextureView.class) {
            // The chain ends as soon as the player is not playing, for example after pause. resume
            // restarts it by posting MSG_CHECK_VIDEO_PLAYING.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                long currentPosition = mMediaPlayer.getCurrentPosition();
                long totalDuration = mMediaPlayer.getDuration();
                if (mMediaPlayerCallback != null) {
                    mMediaPlayerCallback.onProgressUpdate(currentPosition, totalDuration);
                }
                mMainHandler.sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, REFRESH_CHECK_PLAYING_MILLIS);
            }
        }
    }

    /**
     * Check video playing is started after MediaPlayer.onPrepared()
     */
    private void checkPlayingState() {
        // Removes queued checks first so that repeated resume calls do not stack parallel polls.
        mMainHandler.removeMessages(MSG_CHECK_VIDEO_PLAYING);
        synchronized (CCVideoTextureView.class) {
            if (mMediaPlayer != null) {
                // A position above zero is taken as proof that frames are advancing. Until then
                // the check re-posts itself every 300 ms, and when the player is null it stops
                // without rescheduling.
                boolean isPlaying = mMediaPlayer.getCurrentPosition() > 0;
                if (isPlaying) {
                    if (mMediaPlayerCallback != null) {
                        mMediaPlayerCallback.onPlaying();
                    }
                    mMainHandler.sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, REFRESH_CHECK_PLAYING_MILLIS);
                } else {
                    mMainHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_PLAYING, REFRESH_CHECK_PLAYING_MILLIS);
                }
            }
        }
    }

    /**
     * Returns 0 when no prepared player exists, so callers get a harmless position while the video
     * is idle, preparing or in error.
     */
    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns -1 when not in a playback state, which callers can tell apart from a real duration.
     */
    public long getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }
        return -1;
    }

    public int getVideoHeight() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
    }

    public int getVideoWidth() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
    }

    /**
     * Drops queued main-thread event and refresh messages so stale events from the old player are
     * not delivered. MSG_CHECK_VIDEO_PLAYING stays queued, but checkPlayingState stops on its next
     * run because the player is null.
     */
    private void release(boolean cleartargetstate) {
        mMainHandler.removeMessages(MSG_CALLBACK_PREPARED);
        mMainHandler.removeMessages(MSG_CALLBACK_COMPLETION);
        mMainHandler.removeMessages(MSG_CALLBACK_BUFFERINGUPDATE);
        mMainHandler.removeMessages(MSG_CALLBACK_VIDEOSIZECHANGED);
        mMainHandler.removeMessages(MSG_CALLBACK_ONINFO);
        mMainHandler.removeMessages(MSG_CALLBACK_ONERROR);
        mMainHandler.removeMessages(MSG_REFRESH_PROGRESS);
        // When no player exists nothing else happens. The release listener is not called, and even
        // with cleartargetstate set, mPosition and mTargetState stay unchanged.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (mOnMediaReleaseListener != null) {
                mOnMediaReleaseListener.onMediaRelease();
            }
            if (cleartargetstate) {
                mPosition = 0;
                mTargetState = STATE_IDLE;
            }
        }
    }

    private void openVideo() {
        // The three conditions are met in varying order by setVideoURI, onSurfaceTextureAvailable
        // and start. The last of them to arrive posts MSG_START again, so an early return here is
        // not lost.
        if (mUri == null || mSurface == null || mTargetState != STATE_PLAYING) {
            // not ready for playback just yet, will try again later
            return;
        }

        // Passing false keeps mPosition and mTargetState, so a reopen still seeks to the saved
        // offset.
        release(false);
        try {
            mMediaPlayer = new IjkMediaPlayer();
            mMediaPlayer.setOnPreparedListener(onPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(onInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
            mMediaPlayer.setDataSource(mContext, mUri);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(mIsLooping);
            mMediaPlayer.prepareAsync();
            // Setting the target to STATE_PREPARING as well lets onPrepared detect whether pause
            // or stop changed the target while preparation was running.
            mCurrentState = STATE_PREPARING;
            mTargetState = mCurrentState;
        } catch (IOException ex) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaPlayerCallback != null) {
                mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_CALLBACK_ONERROR, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            }
        } catch (IllegalArgumentException ex) {
            mCurrentState = STATE_ERROR;
            mTargetState = mCurrentState;
            if (mMediaPlayerCallback != null) {
                mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_CALLBACK_ONERROR, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            }
        }
    }

    /**
     * Called when the surface texture is available
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface is created every time the texture becomes available. An existing player is
        // pointed at it at once, so playback resumes drawing after the view is re-attached.
        mSurface = new Surface(surface);
        if (null != mMediaPlayer) {
            mMediaPlayer.setSurface(mSurface);
        }
        if (mOnSurfacePreparedListener != null) {
            mOnSurfacePreparedListener.onSurfacePrepared();
        }
        // Covers start having been called before the surface existed; in that case start itself
        // posted nothing.
        if (mTargetState == STATE_PLAYING) {
            mVideoHandler.obtainMessage(MSG_START).sendToTarget();
        }
    }

    /**
     * Called when the surface texture is destroyed
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture itself. The player keeps its
        // old surface reference, but openVideo cannot run until a new surface arrives.
        if (null != mSurface) {
            mSurface.release();
        }
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.mUri = uri;
    }

    /**
     * Always restarts playback from scratch. A live player is first released through MSG_STOP with
     * arg1 set to 1, then MSG_START opens a new one; the FIFO video queue keeps this order.
     */
    public void start() {
        mTargetState = STATE_PLAYING;
        if (isInPlaybackState()) {
            // release(true) in the stop handler resets mPosition to 0 when a player exists; the
            // target set here is kept for the following open.
            mVideoHandler.obtainMessage(MSG_STOP, 1, 0).sendToTarget();
        }
        // Without a URI and surface only the target is recorded. onSurfaceTextureAvailable then
        // posts the start later, but a URI set afterwards needs another call to start.
        if ((null != mUri) && (null != mSurface)) {
            mVideoHandler.obtainMessage(MSG_START).sendToTarget();
        }
    }

    /**
     * The target is set even when nothing is playing. A player still preparing then sees a target
     * other than STATE_PREPARING in onPrepared and does not start.
     */
    public void pause() {
        mTargetState = STATE_PAUSED;
        if (isPlaying()) {
            mVideoHandler.obtainMessage(MSG_PAUSE).sendToTarget();
        }
    }

    /**
     * Also posts an immediate playing check, which restarts the progress chain once the position
     * advances. The player is resumed, not reopened, so a released player stays released.
     */
    public void resume() {
        mTargetState = STATE_PLAYING;
        if (!isPlaying()) {
            mVideoHandler.obtainMessage(MSG_RESUME).sendToTarget();
            mMainHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_PLAYING, 0);
        }
    }

    /**
     * MSG_STOP without arg1 calls release(true), which sets the target back to STATE_IDLE and
     * clears the saved position, so a later start plays from zero.
     */
    public void stop() {
        mTargetState = STATE_COMPLETED;
        if (isInPlaybackState()) {
            mVideoHandler.obtainMessage(MSG_STOP).sendToTarget();
        }
    }

    /**
     * Runs on the shared video thread. The class-wide lock means no instance's open or release
     * overlaps another's, and none overlaps the main-thread poll reads.
     */
    private Handler.Callback mVideoPlayCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            synchronized (CCVideoTextureView.class) {
                switch (msg.what) {
                    case MSG_START:
                        openVideo();
                        break;

                    case MSG_PAUSE:
                        if (mMediaPlayer != null) {
                            mMediaPlayer.pause();
                        }
                        // The state is set even when no player exists, which mirrors the request
                        // rather than the player.
                        mCurrentState = STATE_PAUSED;
                        break;

                    case MSG_RESUME:
                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();
                        }
                        mCurrentState = STATE_PLAYING;
                        break;

                    case MSG_STOP:
                        // The target is read before release(true) resets it, so a stop sent by
                        // start can put STATE_PLAYING back for the MSG_START that follows.
                        int target = mTargetState;
                        release(true);
                        if (msg.arg1 == 1) {
                            mTargetState = target;
                        }
                        break;

                    default:
                        break;

                }
                return true;
            }
        }
    };

    /**
     * The state check comes first because mMediaPlayer may be null or unusable outside a playback
     * state.
     */
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * Only recorded here. setVolume applies it in onPrepared, so the change affects the next
     * prepared player and not the current one.
     */
    public void mute() {
        mSoundMute = true;
    }

    public void unmute() {
        mSoundMute = false;
    }

    private void setVolume() {
        if (mMediaPlayer != null) {
            if (mSoundMute) {
                mMediaPlayer.setVolume(0, 0);
            } else {
                final float maxM = 100;
                double logMax = Math.log(maxM);
                float volume = 0;
                if (logMax != 0) {
                    // With maxM = 100, logMax = ln(100) ≈ 4.605 and volume = 1 - 0/4.605 = 1.0, so
                    // unmuted playback is at full volume on both channels.
                    volume = (float) (1 - 0 / logMax);
                }
                mMediaPlayer.setVolume(volume, volume);
            }
        }
    }

    public boolean isMute() {
        return mSoundMute;
    }

    /**
     * Takes effect only at the next onPrepared. Calling start on a live player wipes it through
     * release(true) before the reopen.
     */
    public void setPosition(long position) {
        mPosition = position;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setLooping(boolean looping) {
        this.mIsLooping = looping;
    }

    // MediaPlayer prepared callback
    private OnPreparedListener onPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Both states must still be STATE_PREPARING. If pause or stop changed the target
            // during preparation, the prepared player is neither started nor announced.
            if (mTargetState == STATE_PREPARING && mCurrentState == STATE_PREPARING) {
                mCurrentState = STATE_PREPARED;

                // This is true here because the state was just set to STATE_PREPARED and the
                // player exists. Volume is applied before start, and the seek follows start.
                if (isInPlaybackState()) {
                    setVolume();
                    mMediaPlayer.start();

                    if (mPosition != 0) {
                        mMediaPlayer.seekTo(mPosition);
                    }
                    mCurrentState = STATE_PLAYING;
                    mTargetState = STATE_PLAYING;
                    if (mMediaPlayerCallback != null) {
                        // The first playing check is delayed by 300 ms. It keeps polling until
                        // getCurrentPosition is above zero, then calls onPlaying and begins
                        // progress updates.
                        mMainHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_PLAYING, REFRESH_CHECK_PLAYING_MILLIS);
                    }
                }
                if (mMediaPlayerCallback != null) {
                    mMainHandler.sendEmptyMessage(MSG_CALLBACK_PREPARED);
                }
            }
        }
    };

    private OnVideoSizeChangedListener onVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            if (mMediaPlayerCallback != null) {
                mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_CALLBACK_VIDEOSIZECHANGED, width, height));
            }

        }
    };

    /**
     * Both states become STATE_COMPLETED, so isInPlaybackState stays true. stop and start can
     * still release this finished player.
     */
    private OnCompletionListener onCompletionListener = new OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            mCurrentState = STATE_COMPLETED;
            mTargetState = STATE_COMPLETED;
            if (mMediaPlayerCallback != null) {
                mMainHandler.sendEmptyMessage(MSG_CALLBACK_COMPLETION);
            }
        }
    };

    /**
     * Returning true marks the error as handled by this listener. The state becomes STATE_ERROR,
     * and start then skips the stop step and just reopens.
     */
    private OnErrorListener mErrorListener = new OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaPlayerCallback != null) {
                mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_CALLBACK_ONERROR, framework_err, impl_err));
            }
            return true;
        }
    };

    private OnInfoListener onInfoListener = new OnInfoListener() {
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (mMediaPlayerCallback != null) {
                mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_CALLBACK_ONINFO, what, extra));
            }
            return true;
        }
    };

    private OnBufferingUpdateListener onBufferingUpdateListener = new OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (mMediaPlayerCallback != null) {
                mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_CALLBACK_BUFFERINGUPDATE, percent, 0));
            }
            // A buffering report of 0 percent also posts a fixed string event on the default
            // EventBus.
            if (percent == 0) {
                EventBus.getDefault().post("event_statistic_video_play");
            }
        }
    };

    /**
     * STATE_PREPARING counts as a playback state, so getDuration and getCurrentPosition query a
     * player that is still preparing.
     */
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE);
    }

    /**
     * onSurfacePrepared is called from onSurfaceTextureAvailable after any existing player has
     * been given the new surface.
     */
    public interface OnSurfacePreparedListener {
        /**
         * Called once the surface is available, IMediaPlayer.setSurface() can be called from here on.
         */
        void onSurfacePrepared();
    }

    public interface OnMediaReleaseListener {
        void onMediaRelease();
    }

    /**
     * Every method here is called on the main thread through mMainHandler, and only while a
     * callback is set when the message is delivered.
     */
    public interface MediaPlayerCallback {
        /**
         * Notification of preparing finish.
         */
        void onPrepared();

        /**
         * Notification of playing finish.
         */
        void onCompletion();

        /**
         * Notification of networking buffer state update.
         *
         * @param percent Percentage:100 is full
         */
        void onBufferingUpdate(int percent);

        /**
         * Notification of video width and height update.
         */
        void onVideoSizeChanged(int width, int height);

        /**
         * Notification of media player information update, such as start play.
         */
        boolean onInfo(int what, int extra);

        /**
         * Notification of media player error handling
         */
        boolean onError(int framework_err, int impl_err);

        /**
         * Notification of media playing progress update
         */
        void onProgressUpdate(long currentPosition, long totalDuration);

        /**
         * Callback when video is started playing
         */
        void onPlaying();
    }

}
