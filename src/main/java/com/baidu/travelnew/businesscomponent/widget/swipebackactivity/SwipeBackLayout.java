/*
 * Lets a finger drag an activity's content sideways from a screen edge and finishes the activity
 * once the content is fully off screen. attachToActivity moves the decor's first child into this
 * layout. A ViewDragHelper captures that child only for a touch that starts on an enabled edge,
 * and clamps its movement to the tracked side. On release it settles the content either off screen
 * or back to 0. mTrackingEdge, mScrollPercent and mOverThreshold are shared by the drag callbacks.
 * Listeners hear edge touches, state changes and the first threshold crossing of each drag.
 */
package com.baidu.travelnew.businesscomponent.widget.swipebackactivity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content; dragging the content from the tracked screen edge past a
 * threshold (or flinging it) slides it away and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;

    /**
     * A fraction of the content width, so 0.3 of a 1080 px view is 324 px.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mEdgeFlag = EDGE_LEFT;
    /**
     * The edge the current drag started from; set in tryCaptureView or scrollToFinishActivity, and
     * read by the clamping and release code.
     */
    private int mTrackingEdge;
    /**
     * The content offset as a fraction of its width, from 0 to 1, updated on every position
     * change.
     */
    private float mScrollPercent;
    /**
     * Makes onScrollOverThreshold fire once per drag; it is reset whenever a new drag is captured.
     */
    private boolean mOverThreshold;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Starts with only the left edge tracked.
        mDragHelper.setEdgeTrackingEnabled(mEdgeFlag);
    }

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        // The flags may combine EDGE_LEFT and EDGE_RIGHT; both the helper and tryCaptureView read
        // them.
        mEdgeFlag = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /**
     * Moves the activity's content out of the decor view into this layout.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken as the content; it is reparented into this layout, and
        // the layout is then added to the decor.
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        mContentView = content;
        decor.addView(this);
    }

    /**
     * Slides the content out towards the tracked edge's opposite side; the activity finishes
     * when it is gone.
     */
    public void scrollToFinishActivity() {
        int width = mContentView.getWidth();
        // When both edges are enabled, the left one wins.
        mTrackingEdge = (mEdgeFlag & EDGE_LEFT) != 0 ? EDGE_LEFT : EDGE_RIGHT;
        // Left tracking slides the content right to +width, and right tracking slides it to
        // -width.
        int left = mTrackingEdge == EDGE_LEFT ? width : -width;
        mDragHelper.smoothSlideViewTo(mContentView, left, 0);
        // Starts the settle loop, which computeScroll then keeps running.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        // When disabled, touches are neither intercepted nor handled, so children receive them as
        // usual.
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming, so the helper sees every move.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle each frame and asks for another until it ends; onViewPositionChanged
        // reacts to each new offset.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != mContentView) {
                return false;
            }
            // A touch counts only if it began on an edge that is also enabled in mEdgeFlag;
            // touches anywhere else are left to the children.
            if (mDragHelper.isEdgeTouched(EDGE_LEFT, pointerId) && (mEdgeFlag & EDGE_LEFT) != 0) {
                mTrackingEdge = EDGE_LEFT;
            } else if (mDragHelper.isEdgeTouched(EDGE_RIGHT, pointerId) && (mEdgeFlag & EDGE_RIGHT) != 0) {
                mTrackingEdge = EDGE_RIGHT;
            } else {
                return false;
            }
            mOverThreshold = false;
            for (SwipeListener listener : mListeners) {
                listener.onEdgeTouch(mTrackingEdge);
            }
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper start horizontal drags even over children that
            // would otherwise take the touch.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int width = child.getWidth();
            if (mTrackingEdge == EDGE_LEFT) {
                // Left tracking keeps the content between 0 and width: on a 1080 view, -50 becomes
                // 0 and 1200 becomes 1080. Right tracking mirrors this, between -width and 0.
                return Math.min(width, Math.max(left, 0));
            }
            return Math.min(0, Math.max(left, -width));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example: a left of 540 on a 1080 view gives 0.5.
            mScrollPercent = Math.abs((float) left / changedView.getWidth());
            // Counts only during a finger drag, so a settle that passes 0.3 after release does not
            // report.
            if (!mOverThreshold && mScrollPercent >= SCROLL_THRESHOLD
                    && mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                mOverThreshold = true;
                for (SwipeListener listener : mListeners) {
                    listener.onScrollOverThreshold();
                }
            }
            // Reaching the full width ends the activity once, and the zero transition prevents a
            // second exit animation after the slide.
            if (mScrollPercent >= 1 && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int left = 0;
            // With left tracking, a rightward fling (xvel > 0) finishes even below the threshold,
            // and with no velocity the content finishes only past 0.3. Any leftward speed sends it
            // back to 0. Right tracking mirrors the signs.
            if (mTrackingEdge == EDGE_LEFT && (xvel > 0 || xvel == 0 && mScrollPercent > SCROLL_THRESHOLD)) {
                left = width;
            } else if (mTrackingEdge == EDGE_RIGHT && (xvel < 0 || xvel == 0 && mScrollPercent > SCROLL_THRESHOLD)) {
                left = -width;
            }
            // settleCapturedViewAt only starts the motion; the invalidate leads to computeScroll,
            // which carries it on.
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : mListeners) {
                // Listeners get the percent as of the last position change.
                listener.onScrollStateChange(state, mScrollPercent);
            }
        }
    }
}
