package com.baidu.travelnew.businesscomponent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * <p/>
 * <pre>
 *     desc  : SharedPreference工具类
 * </pre>
 */
public final class BCSPUtils {

    /**
     * Reading a key with a getter of a different type than it was written with throws
     * ClassCastException, so each key must keep one type.
     */
    private SharedPreferences sp;

    public static final String SP_SPLASH_FUN = "splash_fun";

    //小程序入口开关
    public static final String KEY_MINIAPP_SWITCH = "key_wechat_mini_switch";

    public static final String USER_INFO = "user_info";

    public static final String CHANNEL = "channel";

    public static final String PLAY_CODE = "playCode";

    /**
     * Written and read only as a long.
     */
    public static final String UPDATE_LAST_SHOW_TIME = "update_last_show_time";

    /**
     * Read and written only through saveFunActiveJson and getFunActiveJson.
     */
    private static final String KEY_SF_JSON = "key_splash_fun_json";

    /**
     * Instances are cached by file name, so getInstance creates at most one instance per stored
     * name.
     */
    private static SimpleArrayMap<String, BCSPUtils> SP_UTILS_MAP = new SimpleArrayMap<>();

    /**
     * Return the single {@link BCSPUtils} instance
     *
     * @return the single {@link BCSPUtils} instance
     */
    public static BCSPUtils getInstance() {
        // Uses the default file "BCSPUtils".
        return getInstance("");
    }

    /**
     * Return the single {@link BCSPUtils} instance
     *
     * @param spName The name of sp.
     * @return the single {@link BCSPUtils} instance
     */
    public static BCSPUtils getInstance(String spName) {
        // Null, empty and whitespace-only names all map to "BCSPUtils", so they share one instance
        // with getInstance().
        if (isSpace(spName)) {
            spName = "BCSPUtils";
        }
        BCSPUtils spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            spUtils = new BCSPUtils(spName);
            SP_UTILS_MAP.put(spName, spUtils);
        }
        return spUtils;
    }

    private BCSPUtils(String spName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = BCUtils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * SP中写入String
     *
     * @param key   键
     * @param value 值
     */
    public void put(@NonNull final String key, final String value) {
        // apply() updates memory at once and writes to disk in the background without reporting a
        // result. Later reads through this object see the new value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * SP中读取String
     *
     * @param key 键
     * @return 存在返回对应值，不存在返回默认值{@code ""}
     */
    public String getString(@NonNull final String key) {
        return getString(key, "");
    }

    /**
     * SP中读取String
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 存在返回对应值，不存在返回默认值{@code defaultValue}
     */
    public String getString(@NonNull final String key,
                            @NonNull final String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * SP中写入int
     *
     * @param key   键
     * @param value 值
     */
    public void put(@NonNull final String key, final int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * SP中读取int
     *
     * @param key 键
     * @return 存在返回对应值，不存在返回默认值{@code -1}
     */
    public int getInt(@NonNull final String key) {
        // A stored -1 cannot be told apart from a missing key. Use contains to distinguish them.
        return getInt(key, -1);
    }

    /**
     * SP中读取int
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 存在返回对应值，不存在返回默认值{@code defaultValue}
     */
    public int getInt(@NonNull final String key, final int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * SP中写入long
     *
     * @param key   键
     * @param value 值
     */
    public void put(@NonNull final String key, final long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * SP中读取long
     *
     * @param key 键
     * @return 存在返回对应值，不存在返回默认值{@code -1}
     */
    public long getLong(@NonNull final String key) {
        return getLong(key, -1L);
    }

    /**
     * SP中读取long
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 存在返回对应值，不存在返回默认值{@code defaultValue}
     */
    public long getLong(@NonNull final String key, final long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    /**
     * SP中写入float
     *
     * @param key   键
     * @param value 值
     */
    public void put(@NonNull final String key, final float value) {
        sp.edit().putFloat(key, value).apply();
    }

    /**
     * SP中读取float
     *
     * @param key 键
     * @return 存在返回对应值，不存在返回默认值{@code -1}
     */
    public float getFloat(@NonNull final String key) {
        return getFloat(key, -1f);
    }

    /**
     * SP中读取float
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 存在返回对应值，不存在返回默认值{@code defaultValue}
     */
    public float getFloat(@NonNull final String key, final float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    /**
     * SP中写入boolean
     *
     * @param key   键
     * @param value 值
     */
    public void put(@NonNull final String key, final boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * SP中读取boolean
     *
     * @param key 键
     * @return 存在返回对应值，不存在返回默认值{@code false}
     */
    public boolean getBoolean(@NonNull final String key) {
        return getBoolean(key, false);
    }

    /**
     * SP中读取boolean
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 存在返回对应值，不存在返回默认值{@code defaultValue}
     */
    public boolean getBoolean(@NonNull final String key,
                              final boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * SP中写入String集合
     *
     * @param key   键
     * @param value 值
     */
    public void put(@NonNull final String key, final Set<String> value) {
        // Sets returned by getStringSet must not be modified. Copy them before changing.
        sp.edit().putStringSet(key, value).apply();
    }

    /**
     * SP中读取StringSet
     *
     * @param key 键
     * @return 存在返回对应值，不存在返回空集合
     */
    public Set<String> getStringSet(@NonNull final String key) {
        // The default is an immutable empty set.
        return getStringSet(key, Collections.<String>emptySet());
    }

    /**
     * SP中读取StringSet
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 存在返回对应值，不存在返回默认值{@code defaultValue}
     */
    public Set<String> getStringSet(@NonNull final String key,
                                    @NonNull final Set<String> defaultValue) {
        return sp.getStringSet(key, defaultValue);
    }

    /**
     * SP中获取所有键值对
     *
     * @return Map对象
     */
    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    /**
     * SP中是否存在该key
     *
     * @param key 键
     * @return {@code true}: 存在<br>{@code false}: 不存在
     */
    public boolean contains(@NonNull final String key) {
        return sp.contains(key);
    }

    /**
     * SP中移除该key
     *
     * @param key 键
     */
    public void remove(@NonNull final String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * SP中清除所有数据
     */
    public void clear() {
        // Removes every key in this file, including user info, channel and play code.
        sp.edit().clear().apply();
    }

    /**
     * True for null, empty and whitespace-only strings.
     */
    private static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 保存用户个人信息
     *
     * @param userInfoJsonStr
     */
    public void saveUserInfo(String userInfoJsonStr) {
        // Uses the same key as put(USER_INFO, value), so both paths read and write one entry.
        sp.edit().putString(USER_INFO, userInfoJsonStr).apply();
    }

    /**
     * 获取用户个人信息
     *
     * @return
     */
    public String getUserInfo() {
        return sp.getString(USER_INFO, "");
    }

    /**
     * 保存渠道
     */
    public void saveChannel(String channel) {
        sp.edit().putString(CHANNEL, channel).apply();
    }

    /**
     * 获取渠道
     */
    public String getChannel() {
        return sp.getString(CHANNEL, "");
    }

    /**
     * 保存自己的口令
     */
    public void saveSelfPlayCode(String playCode) {
        sp.edit().putString(PLAY_CODE, playCode).apply();
    }

    /**
     * 获取自己的口令
     */
    public String getSelfPlayCode() {
        return sp.getString(PLAY_CODE, "");
    }

    /**
     * 存储最后一次升级提示展示时间
     */
    public void storeLastShowUpdateDialogTime(long time) {
        sp.edit().putLong(UPDATE_LAST_SHOW_TIME, time).apply();
    }

    /**
     * 获取最后一次升级提示展示时间
     */
    public long getLastUpdateDialogShowTime(Context context) {
        // A missing time reads as 0 here, unlike the -1 default of getLong(key).
        return sp.getLong(UPDATE_LAST_SHOW_TIME, 0);
    }

    /**
     * 保存活动配置信息json
     *
     * @param jsonStr
     */
    public void saveFunActiveJson(String jsonStr) {
        sp.edit().putString(KEY_SF_JSON, jsonStr).apply();
    }

    /**
     * 获取活动配置信息json
     */
    public String getFunActiveJson() {
        return sp.getString(KEY_SF_JSON, "");
    }

}
