/*
 * Returns the application object held by BCBaseApplication, for helpers such as BCImageUtils that
 * need a Context without being given one.
 */
package com.baidu.travelnew.businesscomponent.utils;

import android.app.Application;

import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;

/**
 * Access to the application for code that has no context.
 */
public class BCUtils {

    public static Application getApp() {
        return BCBaseApplication.instance();
    }
}
