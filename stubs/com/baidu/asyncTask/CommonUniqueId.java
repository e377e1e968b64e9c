// Stand-in for the Baidu task library's CommonUniqueId: a process-unique id.
package com.baidu.asyncTask;

import java.util.concurrent.atomic.AtomicLong;

public class CommonUniqueId {
    private static final AtomicLong sNext = new AtomicLong(1);

    private final long mId;

    private CommonUniqueId(long id) {
        mId = id;
    }

    public static CommonUniqueId gen() {
        return new CommonUniqueId(sNext.getAndIncrement());
    }

    public long getId() {
        return mId;
    }
}
