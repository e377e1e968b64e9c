/*
 * Contract for a startable, stoppable frame-rate meter reporting whole frames per second to a
 * listener.
 */
package com.baidu.common.performance;

public interface IFpsMeter {

    void start();

    void stop();

    void reset();

    long fps();

    void setOnFpsUpdateListener(OnFpsUpdateListener listener);

    static interface OnFpsUpdateListener {
        void onFpsUpdate(long fps);
    }

}
