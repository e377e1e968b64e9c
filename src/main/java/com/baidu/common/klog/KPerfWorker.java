/*
 * Batches performance log items into "perf" files and uploads them with a signed URL, using the
 * shared KBaseWorker file and upload machinery. init must run first: it fills the shared
 * KDeviceMeta and fixes the upload and sync URLs that the overrides return. process stamps each
 * item with network type and time before it is written. processItem appends one device-metadata
 * record to every batch. getSignUrl signs each upload with an MD5 of the app id, time, payload
 * length and token. updateSetting reads the Wi-Fi-only flag from the sync reply.
 */
package com.baidu.common.klog;

import android.content.Context;

import com.baidu.common.klog.core.KBaseItem;
import com.baidu.common.klog.core.KBaseWorker;
import com.baidu.common.klog.core.KDeviceMeta;
import com.baidu.common.klog.core.KLogFile;
import com.baidu.common.klog.core.KLogHelper;
import com.baidu.common.klog.core.KLogKvCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class KPerfWorker extends KBaseWorker<KPerfItem> {

    private String mUploadUrl;
    private KDeviceMeta mDeviceMeta;
    private String mSyncUrl;

    private static KPerfWorker mInstance;
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_TOKEN = "YOUR_APP_TOKEN";

    private KPerfWorker() {
    }

    public static KPerfWorker getInstance() {
        if (mInstance == null) {
            synchronized (KPerfWorker.class) {
                if (mInstance == null) {
                    mInstance = new KPerfWorker();
                }
            }
        }

        return mInstance;
    }

    @Override
    public void IntervalExecutor() {
        // The base method does nothing, so the extra work here is the KPerfCounter.upload call on
        // each interval run.
        super.IntervalExecutor();
        KPerfCounter.upload();
    }

    /**
     * Must be called before getSignUrl or processItem, because both read mDeviceMeta. The device
     * metadata is filled only on the first init anywhere in the process, so a later call with
     * another device id, channel or version keeps the first values but still replaces both URLs.
     */
    public void init(Context context, String uploadUrl, String syncUrl, String deviceId, String appChannel, String appVersionName, int appVersionCode) {
        mDeviceMeta = KDeviceMeta.getInstance();
        if (!mDeviceMeta.alreadyInit()) {
            mDeviceMeta.init(context, deviceId, appChannel, appVersionName, appVersionCode);

        }
        mUploadUrl = uploadUrl;
        // The sync URL's query is built once here rather than per request, since its device id and
        // app id do not change.
        mSyncUrl = signSyncUrl(syncUrl, deviceId);
    }

    /**
     * For example, syncUrl "S" and deviceId "d1" give "S?i=d1&appId=..." or the same pairs in the
     * other order, because buildParams walks a HashMap.
     */
    private String signSyncUrl(String syncUrl, String deviceId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("i", deviceId);
        param.put("appId", APP_ID);
        String url = syncUrl + "?" + buildParams(param);
        return url;
    }

    @Override
    public Class<? extends KBaseItem> getItemClass() {
        return KPerfItem.class;
    }

    @Override
    public boolean isMustSuccess() {
        // Read by the base constructor and copied into the log file settings.
        return false;
    }

    @Override
    public String getUploadUrl() {
        return mUploadUrl;
    }

    @Override
    public String getSyncUrl() {
        return mSyncUrl;
    }

    @Override
    public boolean process(KPerfItem item) {
        // The network type is upper-cased here but not in the batch metadata record. Returning
        // true lets addLog write the item.
        item.add("l", KLogHelper.getInstance().getNetworkTypeByCache().toUpperCase());
        item.add("tm", String.valueOf(System.currentTimeMillis()));
        return true;
    }

    @Override
    public String getFilePrefixString() {
        return "perf";
    }

    @Override
    public String getFileSuffixString() {
        return KLogFile.DEFAULT_FILE_SUFFIX;
    }

    @Override
    public String getSignUrl(byte[] data, byte[] left) {
        Map<String, String> param = new HashMap<String, String>();
        String appTime = String.valueOf(System.currentTimeMillis());
        String logLength = String.valueOf(data.length);
        String signed = KLogHelper.getInstance().getMD5((APP_ID + appTime + logLength + APP_TOKEN).getBytes());
        param.put("i", mDeviceMeta.mPhoneDeviceId);
        param.put("sign", signed);
        param.put("logLength", logLength);
        param.put("appTime", appTime);
        param.put("appId", APP_ID);
        String url = mUploadUrl + "?" + buildParams(param);
        return url;
    }

    @Override
    protected void updateSetting(JSONObject jsonObject) throws JSONException {
        // The flag changes only when errno is 0. A missing "errno" or "data" key throws
        // JSONException, which sync catches, so the previous value stays.
        if (0 == jsonObject.getInt("errno")) {
            mIsWifiUploadOnly = jsonObject.getJSONObject("data").getBoolean("simpled_upload_wifi_only");
        }
    }

    @Override
    public int getFileUploadSize() {
        // 10 * 1024 = 10240 bytes, the same as the base default. canUploadFile compares the
        // current file size against this value.
        return 10 * DATA_SIZE_KB;
    }


    @Override
    public byte[] processItem(List<KLogKvCache> items) {
        KLogKvCache kLogKvCache = new KLogKvCache();
        kLogKvCache.add(new BasicNameValuePair("name", "logDeviceMeta"));
        kLogKvCache.add(new BasicNameValuePair("av", mDeviceMeta.mAppVersionName));
        kLogKvCache.add(new BasicNameValuePair("l", KLogHelper.getInstance().getNetworkTypeByCache()));
        kLogKvCache.add(new BasicNameValuePair("tm", String.valueOf(System.currentTimeMillis())));
        kLogKvCache.add(new BasicNameValuePair("fr", "android"));
        kLogKvCache.add(new BasicNameValuePair("sv", mDeviceMeta.mSystemVersion));
        kLogKvCache.add(new BasicNameValuePair("pm", String.valueOf(mDeviceMeta.mPhoneTotalMemory)));
        kLogKvCache.add(new BasicNameValuePair("am", String.valueOf(mDeviceMeta.mAppTotalMemory)));
        kLogKvCache.add(new BasicNameValuePair("pmf", mDeviceMeta.mManufacturer));
        kLogKvCache.add(new BasicNameValuePair("c", mDeviceMeta.mAppChannel));
        kLogKvCache.add(new BasicNameValuePair("mc", mDeviceMeta.mPhoneModel));
        kLogKvCache.add(new BasicNameValuePair("s", mDeviceMeta.mScreenResolution));
        kLogKvCache.add(new BasicNameValuePair("op", mDeviceMeta.mPhoneOperator));
        items.add(kLogKvCache);
        return super.processItem(items);
    }


}
