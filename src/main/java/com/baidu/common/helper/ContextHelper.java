/*
 * Holds one application-wide Context in a plain static field, which stays null until something
 * assigns it.
 */
package com.baidu.common.helper;

import android.content.Context;

/**
 * 全局Context，应用启动时设置
 */
public class ContextHelper {
    public static Context sContext;
}
