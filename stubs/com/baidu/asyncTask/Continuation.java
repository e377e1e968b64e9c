// Stand-in for the Baidu task library's Continuation: the step run after a Task completes.
package com.baidu.asyncTask;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
