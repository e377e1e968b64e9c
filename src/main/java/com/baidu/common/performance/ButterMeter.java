/*
 * Measures frame rate and counts garbage collections by registering itself as a Choreographer
 * frame callback that reposts itself every frame. start resets the counters, plants a weakly
 * referenced sentinel ButterMeter on a ReferenceQueue and posts the first callback. Each doFrame
 * averages frames over the update interval, notifies every listener, and polls the queue to detect
 * a collection; stop resets and removes the callback.
 */
package com.baidu.common.performance;

import android.annotation.TargetApi;
import android.view.Choreographer;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@TargetApi(16)
public class ButterMeter implements Choreographer.FrameCallback {

    private Choreographer mChoreographer;

    private List<MeterListener> mListeners;

    private int mGcInvokeCount;

    private long mFramesStartTime;

    /**
     * The number of frames that have already been rendered immediately after
     * {@link ButterMeter#mFramesStartTime}
     */
    private int mFramesRenderCount;

    private ReferenceQueue<ButterMeter> mReferenceQueue;

    /**
     * Held in a field so the Reference object itself stays reachable, which it must be to be
     * enqueued; only its sentinel referent is weak.
     */
    private Reference<ButterMeter> mMeterReference;

    /**
     * Minimum window in milliseconds before an fps update, 1000 by default.
     */
    private int mUpdateInterval;

    public ButterMeter() {
        mChoreographer = Choreographer.getInstance();
        mListeners = new ArrayList<MeterListener>();
        mGcInvokeCount = 0;
        mFramesStartTime = 0;
        mFramesRenderCount = 0;
        mUpdateInterval = 1000;
    }

    public void start() {
        reset();
        mReferenceQueue = new ReferenceQueue<ButterMeter>();
        mMeterReference = new WeakReference<ButterMeter>(new ButterMeter(),
                mReferenceQueue);
        mChoreographer.postFrameCallback(this);
    }

    public void stop() {
        reset();
        mChoreographer.removeFrameCallback(this);
    }

    public void reset() {
        mFramesStartTime = 0;
        mFramesRenderCount = 0;
        mGcInvokeCount = 0;
    }

    public void addListener(MeterListener meterListener) {
        mListeners.add(meterListener);
    }

    public void setUpdateInterval(int updateInterval) {
        mUpdateInterval = updateInterval;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        long frameTimeMills = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
        int listenerCount = mListeners.size();
        // The first frame after start or reset only sets the window start and is not counted.
        if (mFramesStartTime == 0) {
            mFramesStartTime = frameTimeMills;
        } else {
            final long timeSpan = frameTimeMills - mFramesStartTime;
            mFramesRenderCount++;
            if (timeSpan > mUpdateInterval) {
                // Example: 60 frames counted over a 1010 ms span give 1000 * 60 / 1010, about 59.4
                // fps; the window then restarts at this frame.
                double fps = (1000.0 * mFramesRenderCount) / timeSpan;
                mFramesStartTime = frameTimeMills;
                mFramesRenderCount = 0;
                for (int i = 0; i < listenerCount; ++i) {
                    MeterListener listener = mListeners.get(i);
                    listener.onFpsUpdate(fps);
                }
            }
        }
        // The weakly referenced meter being enqueued means a GC has run
        Reference<? extends ButterMeter> readyRef = mReferenceQueue.poll();
        if (readyRef != null) {
            mGcInvokeCount++;
            for (int i = 0; i < listenerCount; ++i) {
                MeterListener listener = mListeners.get(i);
                listener.onGcCountUpdate(mGcInvokeCount);
            }
            // A fresh sentinel is needed because a reference is enqueued at most once.
            mMeterReference = new WeakReference<ButterMeter>(new ButterMeter(),
                    mReferenceQueue);
        }
        // Reposting keeps the measurement running until stop removes the callback.
        mChoreographer.postFrameCallback(this);
    }

}
