/*
 * Receives ButterMeter's frame-rate averages and running garbage-collection counts.
 */
package com.baidu.common.performance;

public interface MeterListener {

    void onFpsUpdate(double fps);

    void onGcCountUpdate(int count);

}
