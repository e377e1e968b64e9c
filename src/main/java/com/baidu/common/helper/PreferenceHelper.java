/*
 * Keeps key-value settings in one SharedPreferences file, with enum constants as keys and a
 * default value and type for each constant. A single Preference object is created lazily by
 * getPreference. Each typed getter looks first in an in-memory cache (one SparseArray per enum
 * class, indexed by ordinal), then reads the stored value, then falls back to the enum's default,
 * and caches the result. Setters update the cache and write through with a synchronous commit. Key
 * enums must implement DefaultValueInterface, and type checks against it run only while
 * CommonHelper.isDebug() returns true.
 */
package com.baidu.common.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 主要是用来对本地存储做缓存
 *
 */
@SuppressLint("NewApi")
public class PreferenceHelper {

    /**
     * Single shared Preference; volatile so that the double-checked creation in getPreference
     * hands a fully built object to other threads.
     */
    private static volatile Preference instance;

    /**
     * Only the first call's context is used to open the file; later calls return the existing
     * instance and ignore their argument.
     */
    public static Preference getPreference(Context context) {
        if(instance == null) {
            synchronized (PreferenceHelper.class) {
                if(instance == null) {
                    instance = new Preference(context);
                }
            }
        }
        return instance;
    }

    //enum作为key的话，要求枚举要具备两个东西
    //1 默认值
    //2 默认值的类型，int，long啥的
    public static interface DefaultValueInterface {

        /**
         * Class the stored value must have; getDefaultValue throws if it is null and compares it
         * with the type each getter or setter asks for.
         */
        public Class getValueClass();
        /**
         * May be null. Each getter then substitutes its own fallback (-11L, -1, empty string,
         * false, 0f), while getStringSet and getObject leave the result null.
         */
        public Object getDefaultValue();
    }

    /**
     * Read cache shared by every Preference: enum class → values indexed by constant ordinal,
     * while storage uses names (see getStorageKey). An absent or null slot means the value has not
     * been loaded yet.
     */
    private static Map<Class, SparseArray<Object>> preferenceTable = new LinkedHashMap<Class, SparseArray<Object>>();

    /**
     * Drops only the in-memory values; stored data stays, and the next get of each key reads it
     * again from SharedPreferences.
     */
    public static void clearPreferenceTable() {
        if (null != preferenceTable && !preferenceTable.isEmpty()) {
            preferenceTable.clear();
        }
    }

    //封装的存取借口
    @Deprecated
    public static class Preference {
        private SharedPreferences preferences;

        private Preference(Context context) {
            // Mode 0 is Context.MODE_PRIVATE.
            preferences = context.getSharedPreferences("com.baidu.travelnew.Preference", 0);
        }

        //清除所有已保存的数据
        public void clear() {
            // Clears stored data only. Values already in preferenceTable are still returned by the
            // getters until clearPreferenceTable is called.
            preferences.edit().clear().commit();
        }

        /**
         * Creates and registers an empty table the first time an enum class is used, so the result
         * is never null.
         */
        private  SparseArray<Object> loadCache(Class c) {
            SparseArray<Object> cache = preferenceTable.get(c);
            if(null == cache) {
                cache = new  SparseArray<Object>();
                preferenceTable.put(c, cache);
            }

            return cache;
        }

        private <T extends Enum<T>> String getStorageKey(T t) {
            // The key is the enum's simple class name followed by the constant name: constant
            // USER_ID of enum Setting gives "SettingUSER_ID". Renaming either one changes the key
            // and leaves the old stored value unread.
            String key = t.getDeclaringClass().getSimpleName() + t.name();
            return key;
        }

        /**
         * Returns the enum's default value after checking it against the type the caller asks for
         * (clazz). The value's runtime class must equal getValueClass() exactly. If clazz differs
         * and is not Object, it is accepted only when it is one of the interfaces declared by the
         * default class itself or one of that class's superclasses below Object. For example,
         * default class HashSet with clazz Set.class passes the interface check, while clazz
         * String.class throws.
         */
        private <T extends Enum<T>> Object getDefaultValue(T t, Class clazz) {
            // When the debug check is skipped, an enum that does not implement
            // DefaultValueInterface fails here with ClassCastException, but only on a cache miss.
            DefaultValueInterface defaultValue = (DefaultValueInterface)t;
            Object value = defaultValue.getDefaultValue();
            Class defaultClazz = defaultValue.getValueClass();

            if(null == defaultClazz) {
                throw new IllegalArgumentException("Enum:" + t.getDeclaringClass() + "'s default class can not be null");
            }

            // The class must match exactly, so an Integer default for a key whose class is Long is
            // rejected, as is a subclass instance.
            if(null != value && defaultClazz != value.getClass()) {
                throw new IllegalArgumentException("keyIndex:"+t.name()+" is not the default type's instance");
            }

            // Object.class accepts any type; setObject passes the value's runtime class and
            // getObject passes the caller's class.
            if(defaultClazz != clazz && clazz != Object.class) {
                boolean isSymbol = false;
                // getInterfaces lists only the interfaces the class itself declares, not those
                // inherited from its superclasses.
                Class[] interfaces = defaultClazz.getInterfaces();

                if(null != interfaces) {
                    for (int i = 0; i < interfaces.length; ++i) {
                        Class inter = interfaces[i];
                        if(inter == clazz) {
                            isSymbol = true;
                            break;
                        }
                    }
                }

                if (isSymbol) {
                    return value;
                }

                Class superClass = defaultClazz.getSuperclass();
                while(superClass != Object.class) {
                    if(superClass == clazz) {
                        isSymbol = true;
                        break;
                    }
                    superClass = superClass.getSuperclass();
                }

                if (isSymbol) {
                    return value;
                }

                throw new IllegalArgumentException("keyIndex:"+t.name()+"'s type is not the " + clazz.getSimpleName() + " type");
            }

            return value;
        }

        /**
         * Called by every getter and setter, but only while CommonHelper.isDebug() returns true.
         */
        private <T extends Enum<T>> void argumentCheck(T t) {
            if(!(t instanceof DefaultValueInterface)) {
                throw new IllegalArgumentException("Enum:" + t.getDeclaringClass() + "should inherit DefaultValueInterface");
            }
        }

        /**
         * On a cache miss the default (or -11L when it is null) is used unless the key is stored.
         * The result is cached, so later calls do not touch SharedPreferences.
         */
        public synchronized  <T extends Enum<T>> Long getLong(T t) {
            if (CommonHelper.isDebug()) {
                argumentCheck(t);
            }

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());
            Object value = cache.get(t.ordinal());

            if (value == null) {
                Long defaultValue = (Long) getDefaultValue(t, Long.class);

                if(null == defaultValue) {
                    defaultValue = -11L;
                }

                String key = getStorageKey(t);

                // contains is checked first because getLong needs a primitive fallback; a stored
                // value of another type under this key makes getLong throw ClassCastException.
                if (preferences.contains(key)) {
                    value = preferences.getLong(key, defaultValue);
                }

                if(null == value) {
                    value = defaultValue;
                }

                cache.put(t.ordinal(), value);
            } else {
                //缓存中的值可能是Integer或Short，统一转换为Long
                if (value instanceof Long) {
                    value = (Long) value;
                } else if (value instanceof Integer) {
                    // Conversion goes through the decimal string, e.g. Integer 42 → "42" → 42L;
                    // any other cached type makes the result 0L.
                    value = Long.parseLong(value.toString());
                } else if (value instanceof Short) {
                    value = Long.parseLong(value.toString());
                } else {
                    value = 0L;
                }
            }

            return (Long)value;
        }

        /**
         * The cache is updated before the write, so readers see the new value even when commit
         * returns false. Debug builds first validate the key's type against Long.
         */
        public synchronized  <T extends Enum<T>> void setLong(T t, long value) {
            if (CommonHelper.isDebug()) {
                argumentCheck(t);
                getDefaultValue(t, Long.class);
            }

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());
            cache.put(t.ordinal(), value);

            SharedPreferences.Editor editor = preferences.edit();
            String key = getStorageKey(t);
            editor.putLong(key, value);
            // commit writes synchronously on the calling thread while this Preference's monitor is
            // held.
            editor.commit();
        }

        /**
         * Same flow as getLong, with -1 when the default is null. A cached value is cast to
         * Integer without any conversion.
         */
        public synchronized  <T extends Enum<T>> int getInt(T t) {
            if (CommonHelper.isDebug()) {
                argumentCheck(t);
            }

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());
            Object value = cache.get(t.ordinal());

            if (value == null) {
                Integer defaultValue = (Integer) getDefaultValue( t, Integer.class);

                if(null == defaultValue){
                    defaultValue = -1;
                }

                String key = getStorageKey(t);

                if (preferences.contains(key)) {
                    value = preferences.getInt(key, defaultValue);
                }

                if(null == value) {
                    value = defaultValue;
                }

                cache.put(t.ordinal(), value);
            }

            return (Integer)value;
        }

        public synchronized  <T extends Enum<T>> void setInt(T t, int value) {
            if (CommonHelper.isDebug()) {
                argumentCheck(t);
                getDefaultValue(t, Integer.class);
            }

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());
            cache.put(t.ordinal(), value);

            SharedPreferences.Editor editor = preferences.edit();
            String key = getStorageKey(t);
            editor.putInt(key, value);
            editor.commit();
        }

        /**
         * Same lookup as the other getters; a null default becomes the empty string.
         */
        public synchronized  <T extends Enum<T>> String getString(T t) {
            if (CommonHelper.isDebug()) {
                argumentCheck(t);
            }

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());
            Object value = cache.get(t.ordinal());

            if (value == null) {
                String defaultValue = (String) getDefaultValue(t, String.class);

                if(null == defaultValue){
                    defaultValue = "";
                }

                String key = getStorageKey(t);

                if (preferences.contains(key)) {
                    // If the read fails, e.g. because a non-string value is stored under the key,
                    // the entry is removed and the empty string is cached and returned instead of
                    // the default.
                    try {
                        value = preferences.getString(key, defaultValue);
                    } catch (Exception e) {
                        value = "";
                        try {
                            preferences.edit().remove(key).commit();
                        } catch (Exception exce) {

                        }
                    }

                }

                if(null == value) {
                    value = defaultValue;
                }

                cache.put(t.ordinal(), value);
            }

            return (String)value;
        }

        public synchronized  <T extends Enum<T>> void setString(T t, String value) {
            if (CommonHelper.isDebug()) {
                argumentCheck(t);
                getDefaultValue(t, String.class);
            }

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());
            cache.put(t.ordinal(), value);

            SharedPreferences.Editor editor = preferences.edit();
            String key = getStorageKey(t);
            // Android treats a null string as removing the key. The cache then holds null, so the
            // next getString reloads and falls back to the default.
            try {
                editor.putString(key, value);
            } catch (Exception e) {

            }
            editor.commit();
        }

        /**
         * Same lookup as the other getters, with false when the default is null.
         */
        public synchronized <T extends Enum<T>> boolean getBoolean(T t) {
            if (CommonHelper.isDebug()) {
                argumentCheck(t);
            }

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());
            Object value = cache.get(t.ordinal());

            if (null == value) {
                Boolean defaultValue = (Boolean) getDefaultValue(t, Boolean.class);

                if(null == defaultValue){
                    defaultValue = false;
                }

                String key = getStorageKey(t);

                if (preferences.contains(key)) {
                    value = preferences.getBoolean(key, defaultValue);
                }

                if(null == value) {
                    value = defaultValue;
                }

                cache.put(t.ordinal(), value);
            }

            return (Boolean)value;
        }

        public synchronized <T extends Enum<T>> void setBoolean(T t, boolean value) {
            if (CommonHelper.isDebug()) {
                argumentCheck(t);
                getDefaultValue(t, Boolean.class);
            }

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());
            cache.put(t.ordinal(), value);

            SharedPreferences.Editor editor = preferences.edit();
            String key = getStorageKey(t);
            editor.putBoolean(key, value);
            editor.commit();
        }

        /**
         * Same lookup as the other getters, with 0f when the default is null.
         */
        public synchronized <T extends Enum<T>> float getFloat(T t) {
            if (CommonHelper.isDebug()) {
                argumentCheck(t);
            }

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());
            Object value = cache.get(t.ordinal());

            if (value == null) {
                Float defaultValue = (Float) getDefaultValue(t, Float.class);

                if(null == defaultValue){
                    defaultValue = 0f;
                }

                String key = getStorageKey(t);

                if (preferences.contains(key)) {
                    value = preferences.getFloat(key, defaultValue);
                }

                if(null == value){
                    value = defaultValue;
                }

                cache.put(t.ordinal(), value);
            }

            return (Float)value;
        }

        public synchronized <T extends Enum<T>> void setFloat(T t, float value) {
            if (CommonHelper.isDebug()) {
                argumentCheck(t);
                getDefaultValue(t, Float.class);
            }

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());
            cache.put(t.ordinal(), value);

            SharedPreferences.Editor editor = preferences.edit();
            String key = getStorageKey(t);
            editor.putFloat(key, value);
            editor.commit();
        }

        /**
         * Returns the cached Set object itself, so changes the caller makes also change the cached
         * value. A cached Collection that is not a Set is copied into a HashSet, and any other
         * type gives null.
         */
        @SuppressLint("NewApi")
        public synchronized <T extends Enum<T>> Set<String> getStringSet(T t) {
            if (CommonHelper.isDebug()) {
                argumentCheck(t);
            }

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());
            Object value = cache.get(t.ordinal());

            if (value == null) {
                value = getDefaultValue(t, Set.class);
                String key = getStorageKey(t);

                if (preferences.contains(key)) {
                    // String sets are native from API 11; older devices keep the set as JSON under
                    // the same key, which setStringSet writes in the same way.
                    if (Build.VERSION.SDK_INT >= 11) {
                        value = preferences.getStringSet(key, null);
                    } else {
                        String valueJson = preferences.getString(key, null);

                        if (!TextUtils.isEmpty(valueJson)) {
                            value = GsonHelper.createBuilder().fromJson(valueJson,
                                    new TypeToken<Set<String>>() {}.getType());
                        }
                    }
                }

                // A null result is cached as null, so a key with no stored set and no default is
                // looked up again on every call.
                cache.put(t.ordinal(), value);
            }

            Set<String> ret = null;

            if (value != null) {
                if (value instanceof Set) {
                    ret = (Set<String>)value;
                } else if (value instanceof Collection) {
                    ret = new HashSet<String>((Collection<String>) value);
                }
            }

            return ret;
        }

        /**
         * The input is copied into a LinkedHashSet, which keeps its iteration order, so later
         * changes to the caller's collection do not reach the cache.
         */
        public synchronized <T extends Enum<T>> void setStringSet(T t, Collection<String> value) {
            if (CommonHelper.isDebug()) {
                argumentCheck(t);
                getDefaultValue(t, Set.class);
            }

            Set<String> valueSet = null;

            if (null != value) {
                valueSet = new LinkedHashSet<String>(value);
            }

            String key = getStorageKey(t);

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());
            if (null != cache) {
                cache.put(t.ordinal(), valueSet);
            }

            SharedPreferences.Editor editor = preferences.edit();

            if (Build.VERSION.SDK_INT >= 11) {
                // A null set removes the key.
                editor.putStringSet(key, valueSet);
            } else {
                String valueJson = GsonHelper.createBuilder().toJson(valueSet);
                editor.putString(key, valueJson);
            }

            editor.commit();
        }

        /**
         * Stores the value as Gson JSON and caches the original object; null is written as an
         * empty string, which getObject reads back as null. Debug checks run only for a non-null
         * value and use its runtime class.
         */
        public synchronized <T extends Enum<T>> void setObject(T t, Object value) {
            if (CommonHelper.isDebug()) {
                if (null != value) {
                    argumentCheck(t);
                    getDefaultValue(t, value.getClass());
                }
            }

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());

            if (null != cache) {
                cache.put(t.ordinal(), value);
            }

            String valueJson = "";

            if (null != value) {
                valueJson = GsonHelper.createBuilder().toJson(value);
            }

            String key = getStorageKey(t);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, valueJson);
            editor.commit();
        }

        /**
         * On a cache miss, a stored key is parsed from JSON into clazz and the default is ignored,
         * even when the text is empty; only a missing key falls back to the default. The cached
         * object is returned as is, so a later call with a different clazz still gets the first
         * object, under an unchecked cast.
         */
        public synchronized <E, T extends Enum<T>> E getObject(T t, Class<E> clazz) {
            if (CommonHelper.isDebug()) {
                argumentCheck(t);
            }

            SparseArray<Object> cache = loadCache(t.getDeclaringClass());
            Object value = cache.get(t.ordinal());

            if (value == null) {
                String key = getStorageKey(t);

                if (preferences.contains(key)) {
                    String valueJson = preferences.getString(key, null);

                    if (!TextUtils.isEmpty(valueJson)) {
                        // Malformed JSON makes Gson throw, and nothing is cached in that case.
                        value = GsonHelper.createBuilder().fromJson(valueJson, clazz);
                    }
                } else {
                    E defaultValue = (E) getDefaultValue(t, clazz);

                    if(null != defaultValue){
                        value = defaultValue;
                    }
                }

                cache.put(t.ordinal(), value);
            }

            return (E)value;
        }

        /**
         * Reads straight from storage, bypassing the cache, and converts each value with toString,
         * so a string set appears in its toString form, e.g. [a, b].
         */
        public Map<String, String> loadAll() {
            Map<String, String> all = new HashMap<String, String>();
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                {
                    all.put(entry.getKey(), entry.getValue().toString());
                }
            }

            return all;
        }
    }
}
