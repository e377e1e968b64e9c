/*
 * Answers whether the running app is a debuggable build, and reports false until
 * ContextHelper.sContext is set, so early logging stays silent.
 */
package com.baidu.common.helper;

import android.content.pm.ApplicationInfo;

/**
 * 公共工具：debug包判断
 */
public class CommonHelper {

    /**
     * True for a debuggable build of the application in ContextHelper.sContext.
     */
    public static boolean isDebug() {
        return ContextHelper.sContext != null
                && (ContextHelper.sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
