/*
 * A read-only contract for a value that is offered together with the rank used to order it among
 * other values.
 */
package com.baidu.common.composition;

/**
 * 导出项：值与优先级（数值小的优先）
 */
public interface Export<T> {
    int getPriority();

    T getValue();
}
