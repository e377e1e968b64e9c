/*
 * Keeps a process-wide record of feed exposure keys so each card is reported only once. The single
 * shared instance stores every type#id key it has passed on, and filterMap returns only beans
 * whose key is new.
 */
package com.baidu.travelnew.discovery.channel;

import com.baidu.travelnew.discovery.channel.entity.FeedListALogBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FeedALogUtils {
    private final static FeedALogUtils mUtils = new FeedALogUtils();
    /**
     * Entries are never removed; 1000 is only the initial capacity.
     */
    private LinkedHashMap<String, String> mMap = new LinkedHashMap<>(1000);


    private FeedALogUtils() {
    }

    public static FeedALogUtils getInstance() {
        return mUtils;
    }

    /**
     * 过滤重复数据
     */
    public synchronized ArrayList<FeedListALogBean> filterMap(ArrayList<FeedListALogBean> tempList) {
        // Null or empty input is returned unchanged instead of as a new list.
        if (tempList == null || tempList.size() == 0)
            return tempList;
        ArrayList<FeedListALogBean> feedLogList = new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            FeedListALogBean feedBean = tempList.get(i);
            String key = feedBean.fType + "#" + feedBean.fId;
            if (!mMap.containsKey(key)) { // 说明没有
                feedLogList.add(feedBean);
                mMap.put(key, "");
            }
        }
        return feedLogList;
    }

}
