/*
 * Times a named operation with SystemClock.elapsedRealtime markers and writes the result as one
 * KPerfItem. start resets the meter and adds a start marker, and marker, skip and finish add
 * timestamped items. finish measures from the first marker to the last and, when that time is
 * positive, turns each marker interval and the total into key/value params. Extra string params
 * and boolean flags can be attached before finishing.
 */
package com.baidu.common.klog;

import android.os.SystemClock;

import com.baidu.common.klog.core.KLogHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KPerfMeter {

    private String mName;

    /**
     * The first element is the start marker that start adds; write and getDuration read it as the
     * reference time.
     */
    private List<KPerfMeterItem> mMarkers = new ArrayList<>();

    private Map<String, String> mParams = new HashMap<>();

    private Map<String, Boolean> mFlags = new HashMap<>();

    private String mLogcatTag = TAG;

    private static final String DELIMITER;

    private static final String TAG = "KPerfMeter";

    private static final int DELIMITER_LENGTH = 80;

    static {
        char[] chars = new char[DELIMITER_LENGTH];
        DELIMITER = new String(chars).replace("\0", "-");
    }

    private boolean mIsAlreadyFinish = false;

    KPerfMeter(String name) {
        start(name);
    }

    KPerfMeter(String name, String tag) {
        start(name);
        mLogcatTag = tag;
    }

    /**
     * Passing null removes the key, so a param can be cleared before finishing.
     */
    public void param(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
    }

    public void params(String... keyValues) {
        // Values are read in key/value pairs, and a trailing unpaired key is ignored. For example,
        // ("a", "1", "b") sets only "a".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            param(keyValues[i], keyValues[i + 1]);
        }
    }

    public void flag(String key, boolean value) {
        mFlags.put(key, value);
    }

    public boolean flag(String key) {
        // The containsKey check returns false for an unset key instead of unboxing a null Boolean.
        return mFlags.containsKey(key) && mFlags.get(key);
    }

    /**
     * Clears the markers and the finished flag so the meter can be reused; params and flags set
     * earlier are kept.
     */
    public void start(String name) {
        mMarkers.clear();
        mIsAlreadyFinish = false;
        mName = name;
        KPerfMeterItem startMarker = new KPerfMeterItem(name, SystemClock.elapsedRealtime());
        startMarker.type = KPerfMeterItem.METER_START;
        mMarkers.add(startMarker);
    }

    public void marker(String name) {
        if (!mIsAlreadyFinish) {
            KPerfMeterItem marker = new KPerfMeterItem(name, SystemClock.elapsedRealtime());
            marker.type = KPerfMeterItem.METER_MARKER;
            mMarkers.add(marker);
        }
    }

    /**
     * A skip item gets no param of its own but moves the reference time, so the skipped interval
     * is left out of the next marker's value.
     */
    public void skip(String name) {
        if(!mIsAlreadyFinish) {
            KPerfMeterItem item = new KPerfMeterItem(name, SystemClock.elapsedRealtime());
            item.type = KPerfMeterItem.METER_SKIP;
            mMarkers.add(item);
        }
    }

    public void finish(String name) {
        if (!mIsAlreadyFinish) {
            KPerfMeterItem endMarker = new KPerfMeterItem(name, SystemClock.elapsedRealtime());
            endMarker.type = KPerfMeterItem.METER_FINISH;
            mMarkers.add(endMarker);
            finish();
        }
    }

    public void finish(String name, String lastItemName) {
        marker(lastItemName);
        finish(name);
    }

    /**
     * If the duration is 0, for example when only the start marker exists or finish comes in the
     * same millisecond, nothing is written. The meter stays unfinished and still accepts markers.
     */
    public void finish() {
        long duration = getDuration();
        if (duration > 0) {
            if (KLogHelper.getInstance().isDebug()) {
                logcat(duration);
            }
            write(duration);
            mIsAlreadyFinish = true;
        }
    }

    /**
     * Each marker's value is the time since the item just before it. For example: start at 100,
     * marker "load" at 150, skip at 170, marker "draw" at 200 and finish "total" at 260 give
     * load=50, draw=30 and total=160. A marker name overwrites a param with the same key.
     */
    private void write(long duration) {
        long prevTime = mMarkers.get(0).time;
        for (int i = 1; i < mMarkers.size(); i++){
            KPerfMeterItem item = mMarkers.get(i);
            long markerTime = item.time;
            if (item.type == KPerfMeterItem.METER_MARKER) {
                mParams.put(item.name, String.valueOf(markerTime - prevTime));
            }
            prevTime = markerTime;
        }
        KPerfMeterItem lastMarker = mMarkers.get(mMarkers.size()-1);
        // The total is recorded only when the last item is a finish marker; the no-argument finish
        // after plain markers adds no total entry.
        if (lastMarker.type == KPerfMeterItem.METER_FINISH) {
            mParams.put(lastMarker.name, String.valueOf(duration));
        }
        KLog.write(new KPerfItem(mName, toArray()));
    }

    public void tag(String tag) {
        mLogcatTag = tag;
    }

    private void logcat(long duration) {
        synchronized (KPerfMeter.class) {
            long prevTime = mMarkers.get(0).time;
            for (int i = 1; i < mMarkers.size(); i++) {
                KPerfMeterItem usedMarker = mMarkers.get(i);
                double percent = (double) (usedMarker.time - prevTime) / (double) duration * 100;
                if (usedMarker.type != KPerfMeterItem.METER_FINISH) {
                    String name = usedMarker.name;
                }
                prevTime = usedMarker.time;
            }
        }
    }


    /**
     * Flattens the params into alternating key and value entries, in HashMap iteration order.
     */
    private String[] toArray() {
        int size = mParams.size();
        String[] keyValues = new String[size*2];
        Iterator<Map.Entry<String, String>> it = mParams.entrySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            Map.Entry<String, String> kv = it.next();
            keyValues[i*2] = kv.getKey();
            keyValues[i*2+1] = kv.getValue();
            i++;
        }
        return keyValues;
    }

    /**
     * Returns the live marker list, so changes made by the caller affect later timing.
     */
    public List<KPerfMeterItem> getMarkers() {
        return mMarkers;
    }

    /**
     * The duration is the time of the last marker minus the time of the first, or 0 when there are
     * no markers.
     */
    private long getDuration() {
        long duration;
        if (mMarkers.size() == 0) {
            duration = 0;
        } else {
            long startTime = mMarkers.get(0).time;
            long endTime = mMarkers.get(mMarkers.size() - 1).time;
            duration = endTime - startTime;
        }
        return duration;
    }

    /**
     * A timestamped step of a meter. A type that is never set stays at the int default 0, which
     * equals METER_START.
     */
    public static class KPerfMeterItem {

        @Retention(RetentionPolicy.SOURCE)
        public @interface MeterItemType {}

        public static final int METER_START = 0;
        public static final int METER_MARKER = 1;
        public static final int METER_SKIP = 3;
        public static final int METER_FINISH = 4;

        public String name;
        public long time;
        public int type;

        public KPerfMeterItem(String name, long time) {
            this.name = name;
            this.time = time;
        }
    }
}
