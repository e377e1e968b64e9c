/*
 * Measures frame rate by counting Choreographer frames in an atomic counter while a background
 * thread samples and zeroes that counter once per second. Each sample is added to a running total
 * and posted to the main thread, where the listener receives the frames counted in the last
 * second. fps() returns the average over all samples since construction or reset. start and stop
 * add and remove the frame callback and start and end the sampling thread.
 */
package com.baidu.common.performance;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.concurrent.atomic.AtomicInteger;

public class IcsFpsMeterImpl implements IFpsMeter {

    private Handler mUiHandler;
    private FpsUpdateRunnable mFpsUpdateRunnable;
    /**
     * Atomic because frame callbacks increment it while the sampling thread reads and zeroes it.
     */
    private AtomicInteger mFrames;
    private long mTotalFrames;
    private long mRecycleCount;
    private Thread mDurationThread;


    private Choreographer mChoreographer;

    @TargetApi(16)
    public IcsFpsMeterImpl() {
        mFrames = new AtomicInteger(0);
        mTotalFrames = 0;
        mRecycleCount = 0;

        mUiHandler = new Handler(Looper.getMainLooper());
        mFpsUpdateRunnable = new FpsUpdateRunnable();
        mDurationThread = new DurationThread(new Runnable() {
            @Override
            public void run() {
                // getAndSet reads and clears in one step, so a frame counted at the same moment
                // lands in either this second or the next and is not lost.
                final int frames = mFrames.getAndSet(0);
                mTotalFrames += frames;
                mRecycleCount++;
                mFpsUpdateRunnable.setFps(frames);
                // Posting to the main looper delivers the listener callback on the main thread.
                mUiHandler.post(mFpsUpdateRunnable);
            }
        }, 1000);

        mChoreographer = Choreographer.getInstance();

    }

    @TargetApi(16)
    @Override
    public void start() {
        mChoreographer.postFrameCallback(mFrameCallback);
        // A Thread can be started only once, so calling start a second time on the same instance
        // throws IllegalThreadStateException.
        mDurationThread.start();
    }

    @TargetApi(16)
    @Override
    public void stop() {
        mChoreographer.removeFrameCallback(mFrameCallback);
        // The duration thread loops until interrupted
        mDurationThread.interrupt();
        try {
            mDurationThread.join();
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void reset() {
        mTotalFrames = 0;
        mRecycleCount = 0;
    }

    @Override
    public long fps() {
        // Integer average of the per-second samples, e.g. 177 frames over 3 samples gives 59; the
        // result is 0 before the first sample.
        return mRecycleCount != 0 ? (mTotalFrames / mRecycleCount) : 0;
    }

    @Override
    public void setOnFpsUpdateListener(OnFpsUpdateListener listener) {
        mFpsUpdateRunnable.setListener(listener);
    }

    private static class FpsUpdateRunnable implements Runnable {

        private OnFpsUpdateListener mListener;

        private long mFps;

        @Override
        public void run() {
            if (null != mListener) {
                mListener.onFpsUpdate(mFps);
            }
        }

        public OnFpsUpdateListener getListener() {
            return mListener;
        }

        public void setListener(OnFpsUpdateListener listener) {
            mListener = listener;
        }

        public long getFps() {
            return mFps;
        }

        public void setFps(long fps) {
            mFps = fps;
        }

    }

    private static class DurationThread extends Thread {

        private Runnable mRunnable;

        private long mDuration;

        public DurationThread(Runnable runnable, long durationInMills) {
            mRunnable = runnable;
            mDuration = durationInMills;
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // The sleep comes first, so the first sample arrives one duration after start;
                    // an interrupt during the sleep leaves the loop through the catch.
                    sleep(mDuration);
                    mRunnable.run();
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Set up with the other instance fields before the constructor body runs, so it is ready when
     * start posts it.
     */
    private Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {

        @Override
        public void doFrame(long frameTimeNanos) {
            // Reposts itself each frame so counting continues until stop removes it.
            mChoreographer.postFrameCallback(mFrameCallback);
            mFrames.incrementAndGet();
        }

    };

}
