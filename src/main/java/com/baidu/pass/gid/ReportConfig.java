/*
 * Holds reporting settings read from JSON: forbidden report ids and events, a key id and private
 * key, timing values, a repGray value and a push URL. fromJson builds one and fills absent keys
 * with defaults. toJson writes it back under the same keys, which is how GidStorage keeps it
 * between runs.
 */
package com.baidu.pass.gid;

import com.baidu.pass.ndid.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ReportConfig 上报配置
 */
public class ReportConfig {

    private static final String KEY_FORBID_REPORT_IDS = "forbid_report_ids";
    private static final String KEY_FORBID_REPORT_EVENTS = "forbid_report_events";
    private static final String KEY_ID = "key_id";
    private static final String KEY_PRIVATE_KEY = "private_key";
    private static final String KEY_TIME_FREQ = "time_freq";
    private static final String KEY_LOC_TIME_INTERVAL = "loc_time_interval";
    private static final String KEY_GET_GID_REP_INTERVAL = "get_gid_rep_interval";
    private static final String KEY_REP_GRAY = "rep_gray";
    private static final String KEY_URL_PUSH = "url_push";

    public static final int UNSET_VALUE = -1;
    public static final int DEFAULT_LOC_TIME_INTERVAL = 2;
    public static final int DEFAULT_REP_GRAY = 1000000;
    //默认 获取 gid 上报的 时间间隔 30 分钟
    public static final int DEFAULT_GET_GID_REP_INTERVAL = 30;

    /**
     * The field initializers are the defaults for new ReportConfig(), which GidStorage.getConfig
     * returns when nothing is stored. fromJson uses different defaults for timeFreq and repGray.
     */
    private List<Short> forbidReportIds = new ArrayList<Short>();
    private List<Integer> forbidReportEvents = new ArrayList<Integer>();
    private int keyId = 1;
    private String privateKey;
    private int timeFreq = 1;
    private int locTimeInterval = DEFAULT_LOC_TIME_INTERVAL;
    private int repGray = 0;
    private String urlPush;

    /**
     * Minutes between GID-triggered reports; BaiduGIDManager.getGID compares it with the time
     * since the last report.
     */
    private int gidRepInterval = DEFAULT_GET_GID_REP_INTERVAL;

    /**
     * 根据json创建config
     *
     * @param json
     * @return config
     */
    public static ReportConfig fromJson(JSONObject json) {
        ReportConfig config = new ReportConfig();
        config.keyId = json.optInt(ReportConfig.KEY_ID, 1);
        // optString gives the empty string for an absent key, so a parsed config never has a null
        // privateKey or urlPush.
        config.privateKey = json.optString(ReportConfig.KEY_PRIVATE_KEY);
        // 不上报的id 列表
        JSONArray jsonArray = json.optJSONArray(ReportConfig.KEY_FORBID_REPORT_IDS);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each id is narrowed to short, so values outside -32768..32767 wrap; for example
                // 40000 becomes -25536. Non-numeric entries read as 0 through optInt.
                config.forbidReportIds.add((short) jsonArray.optInt(i));
            }
        }
        // 不上报的 event 列表
        jsonArray = json.optJSONArray(ReportConfig.KEY_FORBID_REPORT_EVENTS);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Non-numeric entries read as 0.
                config.forbidReportEvents.add(jsonArray.optInt(i));
            }
        }
        // Absent keys fall back to these defaults. For timeFreq (24) and repGray
        // (DEFAULT_REP_GRAY) they differ from the field initializers.
        config.timeFreq = json.optInt(ReportConfig.KEY_TIME_FREQ, 24);
        config.locTimeInterval = json.optInt(ReportConfig.KEY_LOC_TIME_INTERVAL, DEFAULT_LOC_TIME_INTERVAL);
        config.repGray = json.optInt(ReportConfig.KEY_REP_GRAY, DEFAULT_REP_GRAY);
        config.gidRepInterval = json.optInt(ReportConfig.KEY_GET_GID_REP_INTERVAL, DEFAULT_GET_GID_REP_INTERVAL);
        config.urlPush = json.optString(ReportConfig.KEY_URL_PUSH);
        return config;
    }

    /**
     * 将config对象转化为json
     *
     * @return config json
     */
    public String toJson() {
        // Every field is written under the key fromJson reads, so a toJson then fromJson round
        // trip keeps the values. A null privateKey or urlPush is dropped by put, and fromJson then
        // reads it as the empty string.
        JSONObject data = new JSONObject();
        try {
            JSONArray ids = new JSONArray();
            for (short id : forbidReportIds) {
                ids.put(id);
            }
            data.put(ReportConfig.KEY_FORBID_REPORT_IDS, ids);

            JSONArray events = new JSONArray();
            for (int event : forbidReportEvents) {
                events.put(event);
            }
            data.put(ReportConfig.KEY_FORBID_REPORT_EVENTS, events);
            data.put(ReportConfig.KEY_TIME_FREQ, timeFreq);
            data.put(ReportConfig.KEY_LOC_TIME_INTERVAL, locTimeInterval);
            data.put(ReportConfig.KEY_REP_GRAY, repGray);
            data.put(ReportConfig.KEY_GET_GID_REP_INTERVAL, gidRepInterval);
            data.put(ReportConfig.KEY_ID, keyId);
            data.put(ReportConfig.KEY_PRIVATE_KEY, privateKey);
            data.put(ReportConfig.KEY_URL_PUSH, urlPush);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return data.toString();
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this config;
     * getForbidReportIds behaves the same way.
     */
    public List<Integer> getForbidReportEvents() {
        return forbidReportEvents;
    }

    public List<Short> getForbidReportIds() {
        return forbidReportIds;
    }

    public int getKeyId() {
        return keyId;
    }

    public int getTimeFreq() {
        return timeFreq;
    }

    public int getLocTimeInterval() {
        return locTimeInterval;
    }

    public int getRepGray() {
        return repGray;
    }

    public int getGidRepInterval() {
        return gidRepInterval;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getUrlPush() {
        return urlPush;
    }
}
