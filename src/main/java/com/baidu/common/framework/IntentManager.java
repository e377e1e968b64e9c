/*
 * Static registry that binds each IntentConfig subclass to a target class, plus a launcher that
 * suppresses repeated starts of the same binding. Bindings are made with bind, usually in static
 * initializers. IntentConfig reads them while building its Intent, so a binding must exist before
 * the config is constructed. start tries configs in order and stops at the first one that is
 * custom or bound. startMultiple launches every config's Intent at once from the first config's
 * context.
 */
package com.baidu.common.framework;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.helper.LogHelper;

import java.util.HashMap;

/**
 * 管理跳转Intent，防止针对同一个页面进行重复点击跳转
 * 使用方法：在静态代码块中注册
 *          <br>
 *           static {
 *          <br>
 *               IntentManager.bind(MainActivityIntent.class, MainActivity.class);
 *          <br>
 *           }
 */
public final class IntentManager {

    public static final String TAG = IntentManager.class.getSimpleName();

    /**
     * Minimum gap, in milliseconds, between two starts through the same binding.
     */
    public static final long START_THRESHOLD = 500;

    private static final HashMap<Class<? extends IntentConfig>, ClazzPacket> sConfig = new HashMap<>();

    private static final class ClazzPacket {
        Class<?> clazz;
        long timer;
    }

    /**
     *
     * @param word IntentConfig code name to Bind to the Activity
     * @param target Register IntentConfig's class  to the Activity's class
     */
    public static void bind(Class<? extends IntentConfig> word, Class<?> target) {
        // The first binding for a config class wins; later ones are only logged.
        if (!sConfig.containsKey(word)) {
            ClazzPacket clazzPacket = new ClazzPacket();
            clazzPacket.clazz = target;
            sConfig.put(word, clazzPacket);
        } else {
            //禁止重复绑定
            LogHelper.d(TAG, "Duplicate Binding:" + target.getSimpleName());
        }
    }

    /**
     * 启动跳转到表中含有的intent或者外来自定义intent
     * @param config 自定义的Intent配置
     * @param configs 可以有多个配置，当前面的配置不在跳转限制表中，后面的配置就会生效
     */
    public static void start(IntentConfig config, IntentConfig... configs) {
        if (!startInternal(config)) {
            if (configs != null) {
                for (IntentConfig temp : configs) {
                    if (startInternal(temp)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * 启动多个页面
     * @param configs config array
     */
    public static void startMultiple(IntentConfig[] configs) {
        if (configs.length == 0) {
            return;
        }

        Intent[] intents = new Intent[configs.length];

        for (int i = 0; i < configs.length; i++) {
            intents[i] = configs[i].getIntent();
        }

        // The first config's context launches all the Intents, so its type decides what
        // startActivities may do.
        Context context = configs[0].getContext();

        context.startActivities(intents);
    }

    public static Class<?> getClass(Class<? extends IntentConfig> configClazz) {
        ClazzPacket clazzPacket = sConfig.get(configClazz);
        if (clazzPacket != null) {
            return clazzPacket.clazz;
        }
        return null;
    }

    private static boolean startInternal(IntentConfig config) {
        boolean isValidate = true;
        //是否为自定义intent
        if (config.getIsCustomIntent()) {
            config.run();
        } else {
            ClazzPacket packet = sConfig.get(config.getClass());
            if (packet == null || packet.clazz == null) {//检查class对象及记录对象
                LogHelper.e(TAG, "Unbinding Intent Config");
                // Returning false lets start move on to the next fallback config.
                isValidate = false;
            } else {
                long time = System.currentTimeMillis();
                //同一页面两次启动之间设置500ms的阈值，超过时间允许再次启动Activity
                if (time - packet.timer > START_THRESHOLD) {
                    config.run();
                } else {
                    //阈值内的重复启动视为已处理，不再尝试后续配置
                    LogHelper.d(TAG, "Repeated start ignored: " + packet.clazz.getSimpleName());
                }
                //需要检查对于同一个Class多次启动的情况
                packet.timer = time;
            }
        }
        return isValidate;
    }

}
