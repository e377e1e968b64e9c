// Stand-in for the Baidu task library's CommonCallBack: a one-value callback.
package com.baidu.asyncTask;

public interface CommonCallBack<T> {
    void call(T t);
}
