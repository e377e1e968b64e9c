/*
 * A static entry point for logging. s builds KStatItems and filters out meta actions when that
 * filter is on. The leveled calls d, i, w, e and wtf go to every registered ILogStrategy in the
 * order they were added, and write passes any item to KLogManager. The view and lifecycle calls
 * forward to the KStatWorker singleton.
 */
package com.baidu.common.klog;

import com.baidu.common.klog.core.KBaseItem;
import com.baidu.common.klog.core.KLogManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KLog {

    /**
     * The copy-on-write list lets strategy registration run while another thread iterates over it;
     * each loop below reads the size again on every pass.
     */
    private static List<ILogStrategy> sLogStrategies = new CopyOnWriteArrayList<>();
    private static boolean sStatMetaEnable = false;
    public static boolean sUseLcs = false;
    /**
     * These are the actions that s drops while sStatMetaEnable is true.
     */
    private static String[] sStatMetaActions = {KBaseStatItem.ACT_SHUTDOWN,
                                                KBaseStatItem.ACT_START,
                                                KBaseStatItem.ACT_UPGRADE};

    public static KPerfMeter newPrefMeter(String name) {
        return new KPerfMeter(name);
    }

    public static KPerfMeter newPrefMeter(String name, String tag) {
        return new KPerfMeter(name, tag);
    }

    public static void onResume(Class<?> clazz) {
        KStatWorker.getInstance().onResume(clazz);
    }

    public static void onPause(Class<?> clazz) {
        KStatWorker.getInstance().onPause(clazz);
    }

    public static void registerView(Class<?> clazz, String logName) {
        KStatWorker.getInstance().registerView(clazz, logName);
    }

    public static void write(KBaseItem item) {
        KLogManager.getInstance().addLogInfo(item);
    }

    public static void count(String tag, String event) {
        KPerfCounter.count(tag, event);
    }

    public static void setStatMetaEnable(boolean enable) {
        sStatMetaEnable = enable;
    }

    public static void setUseLcs(boolean enable) {
        sUseLcs = enable;
    }

    /**
     * With sStatMetaEnable false, every action is written. With it true, "shutdown", "start" and
     * "upgrade" are silently dropped.
     */
    public static void s(String act, String name, String... params) {
        if (!checkStatiscisAction(act)) {
            KLog.write(new KStatItem(act, name, params));
        }
    }

    /**
     * Returns true only when the filter is on and the action equals one of the meta actions. For
     * example, with the filter on, "start" gives true and "clk" gives false. A null action matches
     * nothing and gives false.
     */
    public static boolean checkStatiscisAction(String action){
        boolean isStatMeta = false;
        if (sStatMetaEnable) {
            for (int i=0; i < sStatMetaActions.length; i++) {
                if (sStatMetaActions[i].equals(action)) {
                    isStatMeta = true;
                    break;
                }
            }
        }
        return isStatMeta;
    }

    /**
     * convertArgs calls toString on each element, so a null element throws NullPointerException
     * before anything is written.
     */
    public static void s(String act, String name, Object... params) {
        s(act, name, convertArgs(params));
    }

    public static void d(String tag, String format, Object... args) {
        for (int i = 0; i < sLogStrategies.size(); i++) {
            sLogStrategies.get(i).d(tag, format, args);
        }
    }

    public static void i(String tag, String format, Object... args) {
        for (int i = 0; i < sLogStrategies.size(); i++) {
            sLogStrategies.get(i).i(tag, format, args);
        }
    }

    public static void w(String tag, Throwable e, String format, Object... args) {
        for (int i = 0; i < sLogStrategies.size(); i++) {
            sLogStrategies.get(i).w(tag, e,format, args);
        }
    }

    public static void w(String tag, String format, Object... args) {
        for (int i = 0; i < sLogStrategies.size(); i++) {
            sLogStrategies.get(i).w(tag, format, args);
        }
    }

    public static void e(String tag, Throwable e) {
        for (int i = 0; i < sLogStrategies.size(); i++) {
            sLogStrategies.get(i).e(tag, e);
        }
    }

    public static void e(String tag, Throwable e, String format, Object... args) {
        for (int i = 0; i < sLogStrategies.size(); i++) {
            sLogStrategies.get(i).e(tag, e, format, args);
        }
    }

    public static void e(String tag, String format, Object... args) {
        for (int i = 0; i < sLogStrategies.size(); i++) {
            sLogStrategies.get(i).e(tag, format, args);
        }
    }

    public static void wtf(String tag, Throwable e, String format, Object... args) {
        for (int i = 0; i < sLogStrategies.size(); i++) {
            sLogStrategies.get(i).wtf(tag, e, format, args);
        }
    }

    public static void wtf(String tag, String format, Object... args) {
        for (int i = 0; i < sLogStrategies.size(); i++) {
            sLogStrategies.get(i).wtf(tag, format, args);
        }
    }

    /**
     * Strategies are appended with no duplicate check, so registering the same one twice makes it
     * receive each message twice.
     */
    public static void strategy(ILogStrategy logStrategy) {
        sLogStrategies.add(logStrategy);
    }

    public static String[] convertArgs(Object[] params) {
        String[] ps = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            ps[i] = params[i].toString();
        }
        return ps;
    }
}
