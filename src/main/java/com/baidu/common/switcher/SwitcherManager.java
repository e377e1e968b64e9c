/*
 * Keeps one shared registry mapping each switcher key to its SwitcherHolder and routes work to
 * them: turn and refreshSwitcher set values, findValue reads them, and the uncaughtException
 * methods turn a crash into stack-trace text and charge it to one holder. clear resets every
 * stored crash count and value in SharedPreferences.
 */
package com.baidu.common.switcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.common.helper.ContextHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * a SwitcherManager class supporting crashed times management.
 */
public class SwitcherManager {
    private static SwitcherManager sInstance = null;
    private HashMap<String, SwitcherHolder> mSwitchers = null;

    public static SwitcherManager getInstance() {
        if (sInstance == null) {
            synchronized (SwitcherManager.class) {
                if (sInstance == null) {
                    sInstance = new SwitcherManager();
                }
            }
        }
        return sInstance;
    }

    private SwitcherManager() {
        mSwitchers = new HashMap<String, SwitcherHolder>();
    }

    /**
     * Ignores null and keys already present, so the first switcher added under a key stays;
     * building the holder reads stored state and applies it to the switcher.
     */
    protected void addSwitcher(AbstractSwitcher data) {
        if (data != null && !mSwitchers.containsKey(data.getKey())) {
            SwitcherHolder holder = new SwitcherHolder(data);
            mSwitchers.put(data.getKey(),holder);
        }
    }

    /**
     * 调用此方法刷新开关的值。
     * @param change 为key,value对存储要设置的开关的值
     */
    public void refreshSwitcher(HashMap<String, Integer> change) {
        if (change != null && change.size() > 0) {
            for (Map.Entry<String, Integer> entry : change.entrySet()) {
                turn(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 通过反射实例化开关类
     */
    public void registerSwitcher(Class<? extends AbstractSwitcher> switcherData) {
        try {
            // The new instance is not kept here; instantiation errors are printed, not thrown.
            switcherData.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public AbstractSwitcher removeSwitcher(String key) {
        SwitcherHolder holder = mSwitchers.remove(key);
        return (holder != null) ? holder.getData() : null;
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
            PrintStream printStream = new PrintStream(byteOutStream);
            // The full stack trace text, including causes, is what crash keys are matched against.
            ex.printStackTrace(printStream);
            byte[] contents = byteOutStream.toByteArray();
            // Bytes are decoded with the platform default charset.
            uncaughtException(new String(contents));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uncaughtException(String exceptionMessage) {
        // 只记到第一个匹配的开关上
        Collection<SwitcherHolder> holders = mSwitchers.values();
        // HashMap iteration order, not registration order, decides which matching holder gets the
        // crash.
        for (SwitcherHolder holder : holders) {
            if (holder.crash(exceptionMessage)) {
                break;
            }
        }
    }

    /**
     * manually set switch value
     */
    public boolean turn(String key, int value) {
        // Negative values are refused before lookup; the result is true only if the holder exists
        // and its value changed.
        if (value < 0) {
            return false;
        }

        SwitcherHolder holder = mSwitchers.get(key);
        return holder != null && holder.setValue(value);
    }

    /**
     * return the value of spreading switch
     */
    public int findValue(String key) {
        // -1 marks a null or empty key as well as an unknown one.
        if (TextUtils.isEmpty(key)) {
            return -1;
        }

        SwitcherHolder holder = mSwitchers.get(key);
        return holder != null ? holder.getValue() : -1;
    }

    public void clear() {
        if (mSwitchers == null) {
            return;
        }
        SharedPreferences preferences = ContextHelper.sContext.getSharedPreferences(
                SwitcherHolder.FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (SwitcherHolder switcher : mSwitchers.values()) {
            if (switcher != null) {
                // Only crash counts are reset in memory; current values return to defaults in
                // storage alone.
                switcher.setCrashTimes(0);
                editor.putInt(switcher.getKey() + SwitcherHolder.TAG_CRASH_COUNT, 0);
                editor.putInt(switcher.getKey() + SwitcherHolder.TAG_CRASH_VALUE,
                        switcher.getDefaultValue());
            }
        }
        // All holders' entries are written in one batch.
        editor.apply();
    }
}
