// Stand-in for the Baidu location SDK (com.baidu.location): the options of LocationClient. The stand-in
// uses the scan span (repeat interval); the other options are accepted and not used.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    /** Fixes repeat every span milliseconds when it is at least 1000; otherwise one fix per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int timeOut) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    /**
     * This is ignored here, so address fields come whenever the settings hold them; in the SDK,
     * addresses come only when this is true.
     */
    public void setIsNeedAddress(boolean need) {
    }
}
