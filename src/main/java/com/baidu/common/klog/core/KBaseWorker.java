/*
 * Shared pipeline for one log type. Items pass through process into a KLogFile, which buffers them
 * in memory, flushes them to files and later uploads them. Subclasses supply file naming, URLs,
 * signing and limits. sync fetches server settings into updateSetting. processItem encodes
 * buffered records as newline-separated query strings. uploadSuccess deletes finished files and
 * records the upload time.
 */
package com.baidu.common.klog.core;

import android.text.TextUtils;

import com.baidu.common.klog.net.KNetClient;
import com.baidu.common.klog.net.KNetRequest;
import com.baidu.common.klog.net.KNetResponse;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class KBaseWorker<T extends KBaseItem> implements Serializable {
    protected static final int DATA_SIZE_KB = 1024;
    protected static final int DATA_SIZE_MB = 1024 * DATA_SIZE_KB;
    protected static final int DEFAULT_FILE_UPLOAD_SIZE = 10 * DATA_SIZE_KB;

    protected static final int MAX_FILE_EXCEPTION_COUNT = 5;
    protected static final int DEFAULT_MEMORY_COUNT = 10;
    protected boolean mIsWifiUploadOnly = true;
    protected static final long UPLOAD_INTERVAL = 5 * 60L * 1000L;

    public static final String DEFAULT_LOG_DIR = "klog";

    //最近一次上传成功的时间
    private long mLatestUploadTime = 0;

    //上传间隔
    private long mUploadInterval = UPLOAD_INTERVAL;

    private KLogFile mKLogFile = new KLogFile();

    /**
     * Calls overridable methods during construction, before subclass fields are set, so overrides
     * of these five methods must not rely on subclass instance state.
     */
    public KBaseWorker() {
        mKLogFile.mIsMustSuccess = isMustSuccess();
        mKLogFile.mIsUseSdCard = isUseSdCard();
        mKLogFile.mLogDir = getLogDir();
        mKLogFile.mFilePrefixString = getFilePrefixString();
        mKLogFile.mFileSuffixString = getFileSuffixString();
    }

    public void IntervalExecutor() {

    }

    public int getFileUploadSize() {
        return DEFAULT_FILE_UPLOAD_SIZE;
    }


    /**
     * 上传成功后调用
     *
     * @param succFiles   成功的文件
     * @param toDeleteFiles 要删除的文件
     */
    public void uploadSuccess(ArrayList<KLogFileInfo> succFiles, ArrayList<KLogFileInfo> toDeleteFiles) {

        // Files from both lists are deleted together. Only a non-empty success list updates
        // mLatestUploadTime, so a delete-only call keeps the old time.
        boolean handleUploadFile = null != succFiles && succFiles.size() != 0;
        boolean handleDeleteFile = null != toDeleteFiles && toDeleteFiles.size() != 0;

        if (handleUploadFile || handleDeleteFile) {
            ArrayList<String> deleteFileList = new ArrayList<>();
            if (null != succFiles) {
                for (KLogFileInfo logFileInfo : succFiles) {
                    deleteFileList.add(logFileInfo.mFileName);
                }
            }
            if (null != toDeleteFiles) {
                for (KLogFileInfo logFileInfo : toDeleteFiles) {
                    deleteFileList.add(logFileInfo.mFileName);
                }
            }

            if (deleteFileList.size() > 0) {
                mKLogFile.deleteFiles(deleteFileList);
            }
        }

        if (handleUploadFile) {
            mLatestUploadTime = System.currentTimeMillis();
        }
    }

    /**
     * 获取log的存放路径
     *
     * @return 默认存放路径
     */
    public String getLogDir() {
        return DEFAULT_LOG_DIR;
    }

    public abstract String getFilePrefixString();

    public abstract String getFileSuffixString();

    public abstract Class<? extends KBaseItem> getItemClass();

    public abstract boolean isMustSuccess();

    public abstract String getUploadUrl();

    public final long getLatestUploadTime() {
        return mLatestUploadTime;
    }

    public final void setLatestUploadTime(long latestUploadTime) {
        this.mLatestUploadTime = latestUploadTime;
    }

    public long getUploadInterval() {
        return mUploadInterval;
    }

    final void addLog(T log) {
        // An item for which process returns false is never written.
        if (process(log)) {
            mKLogFile.write(log);
        }
    }

    final List<KLogKvCache> toKvCacheList() {
        // Reads the memory buffer and then clears it, so each buffered record is returned at most
        // once.
        List<KLogKvCache> result = KLogKvCache.parseList(mKLogFile.toMemoryString());
        mKLogFile.clear();
        return result;
    }

    final boolean canRefreshFile() {
        // With the default of 10, the buffer is ready once it holds 10 or more items.
        return mKLogFile.size() >= getMaxMemoryCount();
    }

    final boolean canUploadFile() {
        return mKLogFile.mCurrentFileSize >= getFileUploadSize();
    }

    /**
     * 尝试同步
     */
    final void sync() {
        String syncUrl = getSyncUrl();
        if (!TextUtils.isEmpty(syncUrl)) {
            KNetResponse response = KNetClient.call(
                    new KNetRequest.Builder()
                            .url(syncUrl)
                            .method("GET")
                            .build()
            );

            // Only an HTTP 200 reply is parsed. Bad JSON is ignored, so the current settings stay.
            if (null != response && response.getResult() == 200) {
                try {
                    updateSetting(new JSONObject(new String(response.getData())));
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * 更新配置，如更新服务器传递过来的配置
     */
    protected void updateSetting(JSONObject jsonObject) throws JSONException {

    }

    /**
     * 获取所有可用的log文件
     */
    public final ArrayList<KLogFileInfo> getAllLogFiles() {
        return mKLogFile != null ? mKLogFile.getAllLogFiles() : null;
    }


    /**
     * 重命名并立即上传
     */
    public final void renameAndUploadFileAsync() {
        if (mKLogFile != null) {
            mKLogFile.renameAndUploadFileAsync(this);
        }
    }

    /**
     * log余量检查
     *
     * @param force 是否强制写入
     * @param call  结果回调
     */
    public final void checkToWriteLog(boolean force, KLogFile.FileSavedCallBack call) {
        // The flush is skipped when file failures exceed the limit (5 by default) or when the
        // upload size is 0.
        if (mKLogFile.getFailCount() > getMaxFileExceptionCount()
                || getFileUploadSize() == 0
                || (!checkLogFileSystem() && !force)) {
            return;
        }

        mKLogFile.flushAsync(call);
    }

    /**
     * 检查sdcard等文件系统是否正常
     */

    public final boolean checkLogFileSystem() {
        return mKLogFile.getFailCount() <= getMaxFileExceptionCount();
    }

    /**
     * 获取允许的最大文件异常次数
     */
    public int getMaxFileExceptionCount() {
        return MAX_FILE_EXCEPTION_COUNT;
    }


    /**
     * 获取需要update到数据库中的信息
     */
    public HashMap<String, String> getUpdateExtra() {
        return null;
    }

    /**
     * 获取log的同步接口，用于更新log服务器返回的配置
     *
     * @return log的同步接口
     */
    public String getSyncUrl() {
        return null;
    }

    public boolean isWifiUploadOnly() {
        return mIsWifiUploadOnly;
    }

    public boolean isWifiWrite() {
        return false;
    }

    public int getMaxMemoryCount() {
        return DEFAULT_MEMORY_COUNT;
    }

    public boolean isUseSdCard() {
        return true;
    }

    public long getUploadDelay() {
        return 10L * 1000L;
    }

    public long getSaveDelay() {
        return 3L * 1000L;
    }

    public boolean process(T kBaseItem) {
        return true;
    }

    public String getSignUrl(byte[] data, byte[] left) {
        return getUploadUrl();
    }

    public byte[] processItem(List<KLogKvCache> items) {
        Map<String, String> param = new HashMap<String, String>();
        StringBuilder sb = new StringBuilder();
        // Each record becomes one line. A key repeated within a record keeps only its last value,
        // because the map's put replaces it.
        for (KLogKvCache kLogKvCache : items) {
            for (BasicNameValuePair pair : kLogKvCache) {
                param.put(pair.getName(), pair.getValue());
            }
            sb.append(buildParams(param)).append("\n");
            param.clear();
        }

        // Encoded with the platform default charset. An empty list gives an empty array.
        return sb.toString().getBytes();
    }

    public Map<String, String> processHeader(String url, byte[] data, byte[] left) {
        // Returns the same header whatever url, data or left hold.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Encoding", "gzip");
        return params;
    }

    protected final String buildParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with null values are left out. The trailing '&' is removed, so {i=d1}
                // gives "i=d1" and an empty map gives "".
                if (entry.getValue() != null) {
                    sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    sb.append("&");
                }
            }

            if (sb.length() != 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

}
