/*
 * A singleton worker for debug log items. init fills the shared device meta if it is not yet set,
 * builds the upload and sync URLs, and registers a new KDebugLogStrategy with KLog so that leveled
 * log calls become KDebugItems. updateSetting lets a synced "log-level" change that strategy's
 * threshold. process and processHeader add fields to items and upload headers in the same way as
 * the stat worker.
 */
package com.baidu.common.klog;

import android.content.Context;

import com.baidu.common.klog.core.KBaseItem;
import com.baidu.common.klog.core.KBaseWorker;
import com.baidu.common.klog.core.KDeviceMeta;
import com.baidu.common.klog.core.KLogFile;
import com.baidu.common.klog.core.KLogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class KDebugWorker extends KBaseWorker<KDebugItem> {

    private static KDebugWorker sInstance;

    private KDeviceMeta mDeviceMeta;

    private String mUploadUrl;
    private String mSyncUrl;

    private KDebugLogStrategy mStrategy;

    /**
     * Creates the single instance on first use. The second null check, made under the class lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static KDebugWorker getInstance() {
        if(sInstance == null) {
            synchronized (KDebugWorker.class) {
                if(sInstance == null) {
                    sInstance = new KDebugWorker();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, String baseUrl, String logSyncUrl, String deviceId,
                     String appChannel, String appVersionName, int appVersionCode) {
        mDeviceMeta = KDeviceMeta.getInstance();
        if (!mDeviceMeta.alreadyInit()) {
            mDeviceMeta.init(context, deviceId, appChannel, appVersionName, appVersionCode);
        }
        mUploadUrl = signUploadUrl(baseUrl);
        mSyncUrl = signSyncUrl(logSyncUrl);
        // KLog keeps every strategy it is given, so each init call adds one more
        // KDebugLogStrategy. mStrategy refers to the latest one, which is the only one that
        // updateSetting adjusts.
        mStrategy = new KDebugLogStrategy();
        KLog.strategy(mStrategy);
    }

    /**
     * Uses the same device parameter set as the stat worker's upload URL.
     */
    private String signUploadUrl(String baseUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("v", String.valueOf(mDeviceMeta.mAppVersionCode));
        params.put("op", mDeviceMeta.mPhoneOperator);
        params.put("s", mDeviceMeta.mScreenResolution);
        params.put("mc", mDeviceMeta.mPhoneModel);
        params.put("c", mDeviceMeta.mAppChannel);
        params.put("fr", "android");
        params.put("sv", mDeviceMeta.mSystemVersion);
        params.put("aid", "9");
        params.put("av", mDeviceMeta.mAppVersionName);
        params.put("i", mDeviceMeta.mPhoneDeviceId);
        return baseUrl + "?" + buildParams(params);
    }

    /**
     * The sync URL carries only the device id and the user id as they were at init time. A later
     * change of user is not reflected until init runs again.
     */
    private String signSyncUrl(String baseUrl) {
        KLogHelper helper = KLogHelper.getInstance();
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("i", mDeviceMeta.mPhoneDeviceId);
        extras.put("uid", helper.getUid());
        return baseUrl + "?" + buildParams(extras);
    }

    @Override
    public int getFileUploadSize() {
        return KBaseWorker.DEFAULT_FILE_UPLOAD_SIZE;
    }

    @Override
    public int getMaxMemoryCount() {
        return 0;
    }

    @Override
    public String getFilePrefixString() {
        return "debug";
    }

    @Override
    public String getFileSuffixString() {
        return KLogFile.DEFAULT_FILE_SUFFIX;
    }

    @Override
    public Class<? extends KBaseItem> getItemClass() {
        return KDebugItem.class;
    }

    @Override
    public boolean isMustSuccess() {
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
    protected void updateSetting(JSONObject jsonObject) throws JSONException {
        // The base settings are applied first; then "log-level" replaces the strategy threshold.
        // For example, 3 lets every priority of 3 or above through.
        super.updateSetting(jsonObject);

        if (jsonObject.has("log-level")) {
            // getInt throws JSONException for a value that is not an integer, and the exception
            // passes to the caller.
            int level = jsonObject.getInt("log-level");
            mStrategy.setLogPriority(level);
        }
    }

    @Override
    public boolean process(KDebugItem item) {
        KLogHelper helper = KLogHelper.getInstance();

        item.add("l", helper.getNetworkTypeByCache());
        item.add("paid", helper.getUid());
        item.add("un", helper.getUName());

        KSessionManager manager = KSessionManager.getInstance();
        item.add("sid", manager.getSessionId());
        item.add("seq", manager.getSessionSeq());
        item.add("t", String.valueOf(System.currentTimeMillis()));
        item.add("ts", manager.getSessionTimeStamp());
        return true;
    }

    @Override
    public Map<String, String> processHeader(String url, byte[] items, byte[] params) {
        // Checksums the two lengths, for example "120%40", not the payload bytes, and stores the
        // result under the header name "md5".
        Map<String, String> md5Map = super.processHeader(url, items, params);
        CRC32 crc32 = new CRC32();
        String updateItem = items.length + "%" + params.length;
        crc32.update(updateItem.getBytes());
        md5Map.put("md5", String.valueOf(crc32.getValue()));
        md5Map.put("length", String.valueOf(items.length));
        return md5Map;
    }
}
