// Stand-in for the Baidu map SDK (com.baidu.mapapi): nothing to set up; the search stand-ins ask the app's
// host (KsConfig.getHost()).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * This does nothing here, unlike the SDK's initialize, which sets up the map engine before any
     * map use.
     */
    public static void initialize(Context context) {
    }
}
