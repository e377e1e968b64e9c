/*
 * Keeps one app-wide session whose id, sequence number and start time callers read. onPause
 * records when the app went to the background. onResume starts a new session if the gap exceeds
 * the timeout, which is in seconds. getSessionId creates the first session lazily. Each new
 * session logs a shutdown for the previous session, if there was one, and then a start.
 */
package com.baidu.common.klog;

import android.os.SystemClock;
import android.text.TextUtils;

public class KSessionManager {

    private static KSessionManager mInstance;
    private String mSessionId;
    private long mSessionTimeout = 60;
    private long mStartTime = System.currentTimeMillis();
    private long mPauseTime = 0;
    private int mSessionSeq;
    private boolean mSessionIdIsGen = false;

    public static KSessionManager getInstance() {
        if (null == mInstance) {
            synchronized (KSessionManager.class) {
                if (null == mInstance) {
                    mInstance = new KSessionManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 记录暂停时间
     */
    public void onPause() {
        mPauseTime = SystemClock.elapsedRealtime();
    }

    /**
     * 对比 pause 时间和当前时间，超过超时时间则产生新的session
     */
    public void onResume() {
        // With the default timeout of 60, a new session starts only after more than 60000 ms away.
        if ((SystemClock.elapsedRealtime() - mPauseTime) > (1000L * mSessionTimeout)) {
            nextSession();
        }
    }

    public void setSessionTimeout(long sessionTimeout) {
        this.mSessionTimeout = sessionTimeout;
    }

    /**
     * session id = base-36( ms since 1970 = session start time ) + base-36( random: 0 - 1679615 )
     */
    public String getSessionId() {
        if (!mSessionIdIsGen) {
            nextSession();
        }
        return mSessionId;
    }

    public String getSessionSeq() {
        return String.valueOf(mSessionSeq);
    }

    public String getSessionTimeStamp() {
        // Elapsed ms since the session start, in base 36. For example, 3600000 ms gives "258g0".
        return Long.toString(System.currentTimeMillis() - mStartTime, 36);
    }

    private void nextSession() {
        // On the first session the id is still empty, so no shutdown is logged.
        if (!TextUtils.isEmpty(mSessionId)) {
            KLog.s(KBaseStatItem.ACT_SHUTDOWN, "session");
        }
        long now = System.currentTimeMillis();
        ++mSessionSeq;
        final int maxRandomNum = 1679616;
        // A random value below 1679616 has at most four base-36 digits. It is not zero-padded, so
        // the id length can vary.
        mSessionId = Long.toString(now, 36) + Long.toString((long) (maxRandomNum * Math.random()), 36);
        mPauseTime = now;
        mStartTime = now;
        mSessionIdIsGen = true;
        KLog.s(KBaseStatItem.ACT_START, "session");
    }
}
