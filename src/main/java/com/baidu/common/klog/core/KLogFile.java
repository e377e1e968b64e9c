/*
 * Buffers log lines in memory, appends them through the storage layer to one per-process "Writing"
 * file, and later renames that file to a timestamped "Uploading" name before handing off to the
 * uploader. write adds CRLF-terminated entries to a StringBuffer. flushAsync snapshots the buffer,
 * appends the snapshot asynchronously, and on success deletes only that snapshot's prefix, so
 * entries written meanwhile stay queued. renameAndUploadFileAsync zeroes the tracked size once a
 * rename succeeds. getAllLogFiles returns pending Uploading files and deletes those past the
 * retention window. mIsFlushing and mCurrentFileSize are shared between callers and the storage
 * callbacks.
 */
package com.baidu.common.klog.core;

import android.text.TextUtils;

import com.baidu.storage.IStorageComparator;
import com.baidu.storage.opertion.StorageFile;

import java.io.File;
import java.util.ArrayList;

public class KLogFile {

    public final static String DEFAULT_FILE_PREFIX = "prefix";
    public final static String DEFAULT_FILE_SUFFIX = ".log";
    /**
     * Retention window for getAllLogFiles: an Uploading file whose last modification is older than
     * this is deleted instead of returned.
     */
    private static final long MAX_STORAGE_TIME = 259200000; // 72 * 60 * 60 * 1000

    private static final String CONST_WRITING = "Writing";
    private static final String CONST_UPLOADING = "Uploading";

    /**
     * Prefix and suffix frame both file names; with the defaults and process tag "Main" the
     * current file is "prefixMainWriting.log".
     */
    String mFilePrefixString = DEFAULT_FILE_PREFIX, mFileSuffixString = DEFAULT_FILE_SUFFIX;
    /**
     * Grows on each successful flush and is reset to 0 after a successful rename;
     * renameAndUploadFileAsync skips the rename while it is 0 and the worker reports no upload
     * size.
     */
    long mCurrentFileSize = 0;
    /**
     * When false, every storage request built here except the INFO and delete requests is
     * downgraded to TRY_SUCCESS with priority 3.
     */
    boolean mIsMustSuccess = true;
    boolean mIsUseSdCard = false;
    String mLogDir = null;
    private String mCurrentLogFile;

    /**
     * Stamped whenever an append response arrives, whether or not it succeeded.
     */
    long mLatestRefreshFile = 0;

    /**
     * Consecutive flush failures: reset by a successful append, raised when success comes without
     * file info or when the storage layer refuses the request.
     */
    private int mFailCount = 0;

    public int getFailCount() {
        return mFailCount;
    }

    private StringBuffer mMemoryCache = null;
    private int mMemoryCacheCount = 0;
    /**
     * Read by callers of flushAsync and reset from the storage response callback, hence volatile.
     */
    private volatile boolean mIsFlushing = false;

    /**
     * The buffer is created on first use; each entry ends with CRLF, the separator
     * KLogKvCache.parseList splits on.
     */
    public void write(String content){
        if(mMemoryCache == null){
            mMemoryCache = new StringBuffer();
        }
        mMemoryCache.append(content);
        mMemoryCache.append("\r\n");
        mMemoryCacheCount++;
    }

    /**
     * Same as write(String), using the item's toString() as the line.
     */
    public void write(KBaseItem item){
        if(mMemoryCache == null){
            mMemoryCache = new StringBuffer();
        }
        mMemoryCache.append(item.toString());
        mMemoryCache.append("\r\n");
        mMemoryCacheCount ++;
    }

    /**
     * Empties the buffer and entry count; a never-used buffer stays null.
     */
    public void clear(){
        if(mMemoryCache != null){
            mMemoryCache.setLength(0);
            mMemoryCacheCount = 0;
        }
    }

    public int size(){
        return mMemoryCacheCount;
    }

    public String toMemoryString(){
        return mMemoryCache == null ? null: mMemoryCache.toString();
    }

    public void flushAsync(){
        flushAsync(null);
    }

    /**
     * An empty or never-created buffer returns without calling the callback, while a flush already
     * in flight reports false and leaves the buffer untouched.
     */
    public void flushAsync(final FileSavedCallBack callBack){
        if(mMemoryCache == null || mMemoryCache.length() == 0){
            return;
        }
        // Only one append is in flight at a time. A flush meanwhile writes nothing and keeps the buffer.
        if(mIsFlushing){
            if(callBack != null){
                callBack.completed(false);
            }
            return;
        }
        mIsFlushing = true;
        // Snapshot of the text being written: if the buffer holds "a\r\n" and "b\r\n" is appended
        // during the write, success deletes the first 3 chars and "b\r\n" stays for the next
        // flush.
        final String writingCache = mMemoryCache.toString();
        KLogStorageString fileInfo = new KLogStorageString(mLogDir, getCurrentLogFile(), StorageFile.StorageAction.APPEND){
            @Override
            public void onResponse(boolean success) {
                try{
                    super.onResponse(success);
                    if(success){
                        if(getFileInfo() != null){
                            mFailCount = 0;
                            mCurrentFileSize += getFileInfo().length();
                            mMemoryCache.delete(0, writingCache.length());
                        }else{
                            mFailCount++;
                        }
                    }
                    mLatestRefreshFile = System.currentTimeMillis();
                }finally {
                    mIsFlushing = false;
                    if(callBack != null){
                        callBack.completed(success);
                    }
                }
            }
        };
        fileInfo.setSdCard(mIsUseSdCard);
        if(!mIsMustSuccess){
            fileInfo.setOperateType(StorageFile.OperateType.TRY_SUCCESS);
            fileInfo.setPriority(3);
        }

        fileInfo.setContent(writingCache);
        // A refused request clears the busy flag and keeps the buffer, but the callback is not
        // invoked on this path.
        if(!fileInfo.executeAsync()){
            mIsFlushing = false;
            mFailCount++;
        }
    }

    /**
     * Uploads happen only in the main process and, for wifi-only workers, only when the cached
     * type is "wifi", which KLogHelper also reports for ethernet.
     */
    private boolean canUpload(KBaseWorker worker){
        String networkType = KLogHelper.getInstance().getNetworkTypeByCache();
        boolean isWifiUpload = true;
        if(worker.isWifiUploadOnly()){
            isWifiUpload = networkType.equals(KLogHelper.NET_TYPE_WIFI);
        }
        return KLogManager.getInstance().mIsMainProcess && isWifiUpload;
    }

    /**
     * The timestamp gives each rename a distinct target, e.g. "prefix" + millis + tag +
     * "Uploading" + ".log".
     */
    private String getUploadingLogFile(long timestamp){
        StringBuilder sb = new StringBuilder(40);
        sb.append(mFilePrefixString)
                .append(timestamp)
                .append(KLogHelper.getInstance().getProcessNameMd5())
                .append(CONST_UPLOADING)
                .append(mFileSuffixString);
        return sb.toString();
    }

    /**
     * Renames the current Writing file and then tries the upload whether or not the rename
     * succeeded; when nothing was written and the worker reports zero upload size, it skips the
     * rename and only tries the upload.
     */
    public void renameAndUploadFileAsync(final KBaseWorker worker){
        if(mCurrentFileSize == 0 && worker.getFileUploadSize() == 0){
            if(canUpload(worker)){
                KLogUploader.uploadLog(worker);
            }
            return;
        }

        final long currentTimeMillis = System.currentTimeMillis();
        KLogStorageFile fileInfo = new KLogStorageFile(mLogDir, getCurrentLogFile(),
                mLogDir, getUploadingLogFile(currentTimeMillis), StorageFile.StorageAction.RENAME){
            @Override
            public void onResponse(boolean success) {
                super.onResponse(success);
                if(success){
                    mCurrentFileSize = 0;
                }

                if(canUpload(worker)){
                    KLogUploader.uploadLog(worker);
                }
            }
        };
        fileInfo.setSdCard(mIsUseSdCard);
        if(!mIsMustSuccess){
            fileInfo.setOperateType(StorageFile.OperateType.TRY_SUCCESS);
            fileInfo.setPriority(3);
        }
        fileInfo.executeAsync();
    }

    /**
     * Lists the log directory synchronously and keeps regular files that start with the prefix and
     * end with "Uploading" plus the suffix, excluding the current Writing file. Files older than
     * MAX_STORAGE_TIME are removed from the result and deleted asynchronously; a file modified 80
     * hours ago exceeds 72 hours and is dropped.
     */
    public ArrayList<KLogFileInfo> getAllLogFiles(){
        String fileSuffix = CONST_UPLOADING + mFileSuffixString;

        ArrayList<KLogFileInfo> fileInfoArrayList = new ArrayList<>();
        File[] files = getAllFiles();
        if(files != null){
            for(File file: files){
                if(!file.isFile()){
                    continue;
                }
                String name = file.getName();

                if (name != null
                        && !name.equals(getCurrentLogFile())) {
                    long fileLength = file.length();
                    if (name.endsWith(fileSuffix) && name.startsWith(mFilePrefixString)) {
                        fileInfoArrayList.add(new KLogFileInfo(mLogDir, mIsUseSdCard, mIsMustSuccess, name, fileLength, file.lastModified()));
                    }
                }
            }
        }

        long now = System.currentTimeMillis();
        ArrayList<KLogFileInfo> safeArrayList = new ArrayList<>();
        ArrayList<String> removeArrayList = new ArrayList<>();
        if (mFilePrefixString != null) {
            for (KLogFileInfo fileInfo : fileInfoArrayList) {
                if (fileInfo == null) {
                    continue;
                }

                // A lastModified of 0 is treated as unknown age and the file is kept.
                if (fileInfo.mLastModified == 0 || fileInfo.mLastModified + MAX_STORAGE_TIME >= now) {
                    safeArrayList.add(fileInfo);
                } else {
                    removeArrayList.add(fileInfo.mFileName);
                }
            }
            fileInfoArrayList = safeArrayList;
        }

        // 删除过期日志
        if (removeArrayList.size() > 0) {
            deleteFilesAsync(removeArrayList);
        }
        return fileInfoArrayList;
    }

    /**
     * Runs a blocking MUST_SUCCESS INFO request on the directory itself; null when it fails or
     * returns no file info.
     */
    private File [] getAllFiles() {
        KLogStorageFile file = new KLogStorageFile(mLogDir, null, StorageFile.StorageAction.INFO);
        file.setSdCard(mIsUseSdCard);
        file.setOperateType(StorageFile.OperateType.MUST_SUCCESS);
        boolean res = file.execute();
        if(res && file.getFileInfo() != null){
            return file.getFileInfo().listFiles();
        }
        return null;
    }

    public void deleteFileAsync(String filePath){
        KLogStorageFile file = new KLogStorageFile(mLogDir, filePath, StorageFile.StorageAction.DELETE);
        file.setSdCard(mIsUseSdCard);
        file.setOperateType(StorageFile.OperateType.MUST_SUCCESS);
        file.executeAsync();
    }

    /**
     * Asynchronous delete; StorageLog's compare selects the files whose names exactly match the
     * list.
     */
    public void deleteFilesAsync(ArrayList<String> files){
        StorageLog sl = new StorageLog(mLogDir, files, StorageFile.StorageAction.DELETE_FILES);
        sl.setSdCard(mIsUseSdCard);
        sl.setOperateType(StorageFile.OperateType.MUST_SUCCESS);
        sl.executeAsync();
    }

    /**
     * Blocking counterpart of deleteFilesAsync.
     */
    public void deleteFiles(ArrayList<String> files){
        StorageLog sl = new StorageLog(mLogDir, files, StorageFile.StorageAction.DELETE_FILES);
        sl.setSdCard(mIsUseSdCard);
        sl.setOperateType(StorageFile.OperateType.MUST_SUCCESS);
        sl.execute();
    }

    /**
     * Built once and cached, so the process tag is fixed at first use.
     */
    private String getCurrentLogFile() {
        if(mCurrentLogFile == null){
            StringBuilder sb = new StringBuilder(30);
            sb.append(mFilePrefixString)
                    .append(KLogHelper.getInstance().getProcessNameMd5())
                    .append(CONST_WRITING)
                    .append(mFileSuffixString);
            mCurrentLogFile = sb.toString();
        }

        return mCurrentLogFile;
    }

    /**
     * Comparator for DELETE_FILES: a file matches only when its non-empty name equals a listed
     * name; a null list matches nothing.
     */
    private static class StorageLog extends KLogStorageFile implements IStorageComparator{

        private ArrayList<String> mList;
        public StorageLog(String dir,ArrayList<String> list, StorageFile.StorageAction action) {
            super(dir, null, action);
            mList = list;
        }

        @Override
        public boolean compare(File file) {
            if(mList == null){
                return false;
            }

            if(file != null){
                String name = file.getName();
                if(!TextUtils.isEmpty(name)){
                    for(String sn: mList){
                        if(name.equals(sn)){
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Receives the storage result, or false when another flush was already in flight.
     */
    public interface FileSavedCallBack{
        void completed(boolean success);
    }
}
