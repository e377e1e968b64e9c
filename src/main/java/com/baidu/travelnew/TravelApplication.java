/*
 * Sets the global context, then lets the business base class initialize, then starts the location
 * and feedback managers, in that order.
 */
package com.baidu.travelnew;

import com.baidu.common.helper.ContextHelper;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.location.BCLocationManager;
import com.baidu.travelnew.businesscomponent.thirdparty.ufo.UFOManager;

/**
 * The app's Application (android:name in the manifest). The business layer does the configuration,
 * sign-in, request handler, anti-spam and log start-up; this adds the libraries' global context,
 * the map/location SDK and the feedback SDK.
 */
public class TravelApplication extends BCBaseApplication {

    /**
     * Casts the base class's instance, so it throws ClassCastException whenever that instance is
     * not a TravelApplication.
     */
    public static TravelApplication instance() {
        return (TravelApplication) BCBaseApplication.instance();
    }

    @Override
    public void onCreate() {
        // the net and common libraries read it, the anti-spam sign sync of the base class first
        ContextHelper.sContext = this;
        super.onCreate();
        // Both managers start after super.onCreate, once the base setup has run.
        BCLocationManager.instance().init();
        UFOManager.instance().initUFOManager(this);
    }
}
