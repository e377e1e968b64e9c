// Stand-in for the Baidu map SDK (com.baidu.mapapi): keeps the application context, from which the search
// stand-ins read the app server's host (asset travel.properties, key host).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to initialize(), or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
