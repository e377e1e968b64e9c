/*
 * Wraps one AbstractSwitcher, keeping its current integer value and a crash count in memory and
 * mirroring both to a private SharedPreferences file under the switcher's key plus a suffix. The
 * constructor loads stored state and pushes the value into the switcher. setValue applies changes
 * unless too many crashes force the off value, and crash counts messages containing a crash key,
 * switching off at the limit. ContextHelper.sContext must be set before any holder is built.
 */
package com.baidu.common.switcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.common.helper.ContextHelper;

import java.security.InvalidParameterException;

public class SwitcherHolder {

    public static String        TAG_CRASH_COUNT  = "_crash_count";
    public static String        TAG_CRASH_VALUE  = "_crash_value";
    public static final String  FILE_NAME        = "com_baidu_common_switcher";
    /**
     * Extra crashes beyond the maximum after which setValue ignores the requested value; with a
     * maximum of 3, from 5 crashes on every value becomes the off value.
     */
    private static final int    FORCE_OFF_COUNT  = 2;
    /**
     * Stored count returned when no count has been written yet, which the constructor treats as a
     * first run.
     */
    private static final int    DEFAULT_CRASH_COUNT = -1;

    private AbstractSwitcher    mSwitcher        = null;
    private int                 mCrashCount      = 0;
    private int                 mCurrentValue    = 0;

    public SwitcherHolder(AbstractSwitcher data) {
        if (data == null) {
            throw new InvalidParameterException("AbstractSwitcher data is null");
        }
        mSwitcher = data;

        // Crash tracking runs only when a positive maximum and crash keys exist; otherwise the
        // count stays 0.
        if (mSwitcher.getMaxCrashCount() > 0 && mSwitcher.getCrashKeys() != null) {
            mCrashCount = readCrashCount();
            if (mCrashCount == DEFAULT_CRASH_COUNT) {
                // 第一次安装
                reset();
            }
        }

        // 优先读取上次设置的值
        mCurrentValue = readValue();

        // 初始化时会把当前值设置进去，保证设置项的一致性
        mSwitcher.changeSettingByType(mCurrentValue, true);
    }

    public AbstractSwitcher getData() {
        return mSwitcher;
    }

    public String getKey() {
        return mSwitcher.getKey();
    }

    public int getDefaultValue() {
        return mSwitcher.getDefaultValue();
    }

    public int getValue() {
        return mCurrentValue;
    }

    /**
     * Returns true only when the value actually changed; an equal value, including a forced off
     * value already in effect, writes nothing.
     */
    public boolean setValue(int value) {
        boolean ret = false;

        if (mSwitcher.getMaxCrashCount() >= 0 && mCrashCount >= mSwitcher.getMaxCrashCount() + FORCE_OFF_COUNT) {
            // 需要强制关闭
            value = mSwitcher.getOffValue();
        }

        if (value != mCurrentValue) {
            mCurrentValue = value;
            mSwitcher.changeSettingByType(mCurrentValue, false);
            writeValue(value);
            ret = true;
        }
        return ret;
    }

    /**
     * Counts at most one crash per call, on the first key the message contains, and persists the
     * count; returns false for a null message or no match.
     */
    public boolean crash(String message) {
        boolean ret = false;
        if (message != null && mSwitcher.getMaxCrashCount() > 0 && mSwitcher.getCrashKeys() != null) {
            String[] keys = mSwitcher.getCrashKeys();
            for (String key : keys) {
                if (message.contains(key)) {
                    mCrashCount++;
                    writeCrashCount(mCrashCount);

                    // crash次数达到上限则设置对应的offValue
                    if (mCrashCount >= mSwitcher.getMaxCrashCount()) {
                        // The off value is stored before it is applied, so it also holds after a
                        // restart.
                        writeValue(mSwitcher.getOffValue());
                        mCurrentValue = mSwitcher.getOffValue();
                        mSwitcher.changeSettingByType(mSwitcher.getOffValue(), false);
                    }
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    private void writeValue(int value) {
        SharedPreferences preferences = ContextHelper.sContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Every value, whether set through setValue or forced by a crash, is stored under this
        // suffix.
        editor.putInt(mSwitcher.getKey() + TAG_CRASH_VALUE, value);
        editor.apply();
    }

    private int readValue() {
        SharedPreferences preferences = ContextHelper.sContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(mSwitcher.getKey() + TAG_CRASH_VALUE, mSwitcher.getDefaultValue());
    }

    private int readCrashCount() {
        SharedPreferences preferences = ContextHelper.sContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(mSwitcher.getKey() + TAG_CRASH_COUNT, DEFAULT_CRASH_COUNT);
    }

    private void writeCrashCount(int count) {
        SharedPreferences preferences = ContextHelper.sContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(mSwitcher.getKey() + TAG_CRASH_COUNT, count);
        editor.apply();
    }

    /**
     * Zeroes the count and stores the default value, but leaves mCurrentValue and the switcher's
     * setting untouched.
     */
    public void reset() {
        mCrashCount = 0;
        writeCrashCount(0);
        writeValue(getDefaultValue());
    }

    /**
     * Changes only the in-memory count; nothing is persisted.
     */
    public void setCrashTimes(int count) {
        mCrashCount = count;
    }
}
