/*
 * Keeps one Gson with default settings, created at class load; createBuilder returns that same
 * instance on every call.
 */
package com.baidu.common.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 统一的Gson实例
 */
public class GsonHelper {
    private static final Gson sGson = new GsonBuilder().create();

    public static Gson createBuilder() {
        return sGson;
    }
}
