package com.baidu.travelnew.corecomponent.utils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson 相关
 *
 */
public class CCGsonUtil {

    /**
     * Shared by every call. The static block fills it when the class loads, and checkGson replaces
     * it only while it is still null.
     */
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
    }

    /**
     * 将对象转成json格式
     *
     * @param object
     * @return
     */
    public static String toJson(Object object) {
        checkGson();
        return gson.toJson(object);
    }

    /**
     * 从json转为对象
     *
     * @param <T>
     * @param returnJson
     * @param clazz
     * @return
     */
    public static <T> T fromJson(String returnJson, Class<T> clazz) {
        checkGson();
        return gson.fromJson(returnJson, clazz);
    }

    /**
     * 从json转成对象（这里支持集合）
     *
     * @param returnJson
     * @param type       {@link TypeToken}，由其取出实际类型
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String returnJson, TypeToken<T> type) {
        checkGson();
        return gson.fromJson(returnJson, type.getType());
    }

    //如果gson对象为空，重新new 一个
    private static void checkGson() {
        // Fallback built with the no-argument constructor, so it skips the builder calls made in
        // the static block.
        if (gson == null) {
            gson = new Gson();
        }
    }
}
