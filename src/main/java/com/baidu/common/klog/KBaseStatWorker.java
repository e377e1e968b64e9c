/*
 * Sets up the statistics log worker and adds fields to its items. init fills the shared device
 * meta and builds the upload URL from device fields. It then compares the stored app version in
 * the background and sends the same device parameters to the WebSocket client as a header. process
 * stamps each item with network, user and session fields, and processHeader adds a CRC32 check
 * value and a length. registerView maps classes to view names so that onResume can log a view
 * event; onResume and onPause also forward to the session manager.
 */
package com.baidu.common.klog;

import android.content.Context;

import com.baidu.asyncTask.Task;
import com.baidu.common.klog.core.KBaseWorker;
import com.baidu.common.klog.core.KDeviceMeta;
import com.baidu.common.klog.core.KLogHelper;
import com.baidu.common.klog.core.KLogStorageString;
import com.baidu.net.WebSocketClient;
import com.baidu.storage.opertion.StorageFile;
import com.baidu.storage.opertion.StorageString;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class KBaseStatWorker extends KBaseWorker<KBaseStatItem> {

    private KDeviceMeta mDeviceMeta;

    private String mUploadUrl;
    private String mSyncUrl;

    private Map<Class<?>, String> mRegisterViews = new HashMap<>();

    public void init(Context context, String baseUrl, String syncUrl, String deviceId,
                     String appChannel, String appVersionName, int appVersionCode) {
        // Device meta is a shared singleton. Only the first worker to init it sets its values, so
        // later calls with another version or device id have no effect.
        mDeviceMeta = KDeviceMeta.getInstance();
        if (!mDeviceMeta.alreadyInit()) {
            mDeviceMeta.init(context, deviceId, appChannel, appVersionName, appVersionCode);
        }
        // signUploadUrl reads mDeviceMeta, so it must run after the meta is assigned above; the
        // URL is baseUrl followed by "?" and the encoded device parameters.
        mUploadUrl = signUploadUrl(baseUrl);
        mSyncUrl = syncUrl;
        // The background check reads mDeviceMeta.mAppVersionName, so it also depends on the meta
        // being set first.
        checkAppVersion();

        // The WebSocket client gets the same parameter string as the upload URL, under the key
        // "ws_params".
        WebSocketClient.getInstance().addWsHeaderParams("ws_params", getUrlParamsString());
    }

    /**
     * Reads the version name stored under "version"/"current" and compares it with the current app
     * version name. When they differ, it overwrites the stored value and logs an upgrade stat
     * whose "pac" value is the previously stored version. If getContent returns null, equals is
     * false, so the write-and-log branch runs then too.
     */
    private void checkAppVersion() {
        Task.runInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                StorageString readTask = new KLogStorageString("version", "current",
                        StorageFile.StorageAction.READ);
                readTask.execute();
                String targetVersion = readTask.getContent();

                if (!mDeviceMeta.mAppVersionName.equals(readTask.getContent())) {
                    StorageString writeTask = new KLogStorageString("version", "current",
                            StorageFile.StorageAction.WRITE_FORCE);
                    writeTask.setContent(mDeviceMeta.mAppVersionName);
                    writeTask.execute();
                    // KLog.s drops ACT_UPGRADE items while stat-meta filtering is enabled, so this
                    // event is written only when that filter is off.
                    KLog.s(KBaseStatItem.ACT_UPGRADE, "upgrade", "pac", targetVersion);
                }
                return null;
            }
        });
    }

    /**
     * Collects the shared device fields plus the fixed "fr" and "aid" values and hands them to the
     * base worker's buildParams to form the query string.
     */
    private String getUrlParamsString() {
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
        return buildParams(params);
    }

    private String signUploadUrl(String baseUrl) {
        return baseUrl + "?" + getUrlParamsString();
    }

    /**
     * These overrides give fixed tuning values to the base worker: a file upload size of 1 and a
     * max memory count of 0. The debug worker uses the base default upload size and also 0.
     */
    @Override
    public int getFileUploadSize() {
        return 1;
    }

    @Override
    public int getMaxMemoryCount() {
        return 0;
    }

    @Override
    public boolean isWifiUploadOnly() {
        return false;
    }

    @Override
    public long getUploadDelay() {
        return 2000;
    }

    @Override
    public long getSaveDelay() {
        return 1000;
    }

    @Override
    public String getFilePrefixString() {
        return "stat";
    }

    @Override
    public String getFileSuffixString() {
        return "prefix";
    }

    /**
     * This override does not call super.updateSetting, unlike the debug worker, so only
     * "sessionTimeout" is applied here. getLong throws JSONException if the value is not numeric.
     */
    @Override
    protected void updateSetting(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("sessionTimeout")) {
            long sessionTimeout = jsonObject.getLong("sessionTimeout");
            KSessionManager.getInstance().setSessionTimeout(sessionTimeout);
        }
    }

    @Override
    public Class<? extends KBaseStatItem> getItemClass() {
        return KBaseStatItem.class;
    }

    /**
     * Returns true, the opposite of the debug worker's setting.
     */
    @Override
    public boolean isMustSuccess() {
        return true;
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
    public boolean process(KBaseStatItem item) {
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
        // The CRC32 is taken over the text "<items length>%<params length>", not over the content.
        // For example, 120 item bytes and 40 param bytes hash the string "120%40". The header
        // named "md5" carries that CRC32 as a decimal number.
        Map<String, String> md5Map = super.processHeader(url, items, params);
        CRC32 crc32 = new CRC32();
        String updateItem = items.length + "%" + params.length;
        crc32.update(updateItem.getBytes());
        md5Map.put("md5", String.valueOf(crc32.getValue()));
        md5Map.put("length", String.valueOf(items.length));
        return md5Map;
    }

    public void registerView(Class<?> clazz, String viewName) {
        mRegisterViews.put(clazz, viewName);
    }
    /**
     * Every resume goes to the session manager, but a view stat is logged only for classes first
     * given a name through registerView.
     */
    public void onResume(Class<?> clazz) {
        KSessionManager.getInstance().onResume();
        if (mRegisterViews.containsKey(clazz)) {
            KLog.s(KBaseStatItem.ACT_VIEW, mRegisterViews.get(clazz));
        }
    }
    public void onPause(Class<?> context) {
        KSessionManager.getInstance().onPause();
    }
}
