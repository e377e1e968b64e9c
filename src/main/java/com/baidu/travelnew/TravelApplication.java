package com.baidu.travelnew;

import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;

/**
 * The app's Application. Only what the post screens call so far (issue 8 completes it and names it in
 * the manifest).
 */
public class TravelApplication extends BCBaseApplication {

    public static TravelApplication instance() {
        return (TravelApplication) BCBaseApplication.instance();
    }
}
