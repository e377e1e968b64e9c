/*
 * Counts named events per tag across threads and flushes them as perf items. The static count
 * finds or creates one counter per tag with putIfAbsent, so threads that race on a new tag share a
 * single counter. upload writes one KPerfItem per tag, holding event names alternating with
 * counts, and then clears all counters.
 */
package com.baidu.common.klog;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class KPerfCounter {
    private static ConcurrentHashMap<String, KPerfCounter> mCounters =
            new ConcurrentHashMap<>();

    private ConcurrentHashMap<String, AtomicLong> mEventCounts = new ConcurrentHashMap<>();

    public static void count(String tag, String event) {
        KPerfCounter counter = mCounters.get(tag);
        if (counter == null) {
            counter = new KPerfCounter();
            KPerfCounter tmpCounter = mCounters.putIfAbsent(tag, counter);
            if (tmpCounter != null) {
                counter = tmpCounter;
            }
        }
        counter.count(event);
    }

    public static synchronized void  upload() {
        for (Map.Entry<String, KPerfCounter> counter : mCounters.entrySet()) {
            KLog.write(new KPerfItem(counter.getKey(), counter.getValue().toArray()));
        }
        mCounters.clear();
    }

    /**
     * If putIfAbsent returns null, this thread inserted a counter that already starts at 1, so it
     * is not incremented. If it returns another thread's counter, that counter is incremented
     * instead.
     */
    public void count(String event) {
        AtomicLong old = mEventCounts.get(event);
        if (old == null) {
            old = mEventCounts.putIfAbsent(event, new AtomicLong(1));
        }
        if(old != null) {
            old.incrementAndGet();
        }
    }

    /**
     * The array size comes from the size read first, and the loop stops at that size if entries
     * are added meanwhile. For example, {"load": 3} gives ["load", "3"].
     */
    public String[] toArray() {
        int size = mEventCounts.size();
        String[] ret = new String[size*2];
        Iterator<Map.Entry<String, AtomicLong>> it = mEventCounts.entrySet().iterator();
        int i = 0;
        while (i < size && it.hasNext()) {
            Map.Entry<String, AtomicLong> kv = it.next();
            ret[i*2] = kv.getKey();
            ret[i*2+1] = kv.getValue().toString();
            i++;
        }
        return ret;
    }
}
