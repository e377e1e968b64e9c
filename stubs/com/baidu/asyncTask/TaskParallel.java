// Stand-in for the Baidu task library's TaskParallel: tasks sharing one TaskParallel run one at a time.
package com.baidu.asyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskParallel {
    public enum ParallelType { SERIAL }

    private final CommonUniqueId mId;
    private final Executor mExecutor = Executors.newSingleThreadExecutor();

    public TaskParallel(ParallelType type, CommonUniqueId id) {
        mId = id;
    }

    Executor getExecutor() {
        return mExecutor;
    }
}
