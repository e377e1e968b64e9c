/*
 * The base for feature switches. Constructing a subclass registers it with SwitcherManager before
 * the subclass's own field initializers and constructor body run.
 */
package com.baidu.common.switcher;

/**
 * 开关定义。子类需有公开无参构造，实例化时即注册到SwitcherManager
 */
public abstract class AbstractSwitcher {

    public AbstractSwitcher() {
        SwitcherManager.getInstance().addSwitcher(this);
    }

    public abstract String getKey();

    public abstract int getDefaultValue();

    public abstract int getOffValue();

    public abstract int getMaxCrashCount();

    public abstract String[] getCrashKeys();

    public abstract void changeSettingByType(int value, boolean isInit);
}
