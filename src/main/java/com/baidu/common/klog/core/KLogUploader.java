/*
 * Uploads log data in a background task, either file by file or from an in-memory cache,
 * compressing each batch with gzip and posting it over a WebSocket request or HTTP POST. uploadLog
 * starts an UploadTask. Its doInBackground reads each file, calls sendLog, and sorts files into
 * uploaded and to-delete lists, which it hands back to the worker through uploadSuccess. A static
 * map shared by all tasks counts consecutive failures per file name, so a file that keeps failing
 * is eventually given up. sendLog tries the WebSocket path when KLog.sUseLcs is set and falls back
 * to HTTP, where uploadRequest retries once.
 */
package com.baidu.common.klog.core;

import com.baidu.asyncTask.CommonAsyncTask;
import com.baidu.asyncTask.CommonUniqueId;
import com.baidu.asyncTask.TaskParallel;
import com.baidu.common.klog.KLog;
import com.baidu.common.klog.net.KNetClient;
import com.baidu.common.klog.net.KNetRequest;
import com.baidu.common.klog.net.KNetResponse;
import com.baidu.common.klog.net.WsLogRequest;
import com.baidu.net.RequestError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

class KLogUploader {

    /**
     * Number of consecutive failed attempts after which a file is queued for deletion, as counted
     * in doInBackground.
     */
    private static final int MAX_FAIL_COUNT = 3;

    private static CommonUniqueId mUniqueId = CommonUniqueId.gen();
    private static TaskParallel mTaskParallel = null;
    /**
     * Failure count per log file name, kept across tasks; an entry is removed on success or when
     * its file is queued for deletion. It is a concurrent map because it is static and is reached
     * from task threads.
     */
    private static ConcurrentHashMap<String, Integer> mLogUploadFailMap = new ConcurrentHashMap<>();

    /**
     * Starts a new task on each call; the worker goes to the constructor, so the varargs parameter
     * of doInBackground is never read.
     */
    static void uploadLog(KBaseWorker worker) {
        new UploadTask(worker).execute();
    }

    private static class UploadTask extends CommonAsyncTask<KBaseWorker, Integer, ArrayList<KLogFileInfo>> {

        private KBaseWorker mWorker;

        public UploadTask(KBaseWorker worker) {
            mWorker = worker;
            // The shared TaskParallel is created lazily on first construction, so every later task
            // reuses the same SERIAL instance; all tasks also share one tag.
            if (mTaskParallel == null) {
                mTaskParallel = new TaskParallel(TaskParallel.ParallelType.SERIAL
                                ,CommonUniqueId.gen());
            }
            setTag(mUniqueId);
            setParallel(mTaskParallel);
        }

        @Override
        protected ArrayList<KLogFileInfo> doInBackground(KBaseWorker... params) {
            boolean isUploadSuccess = false;
            ArrayList<KLogFileInfo> logFileInfoList = null;

            // With no network nothing is sent, uploadSuccess is not called and the result is null.
            if (KLogHelper.getInstance().isNetworkConnected()) {
                ArrayList<KLogFileInfo> toDeleteList = new ArrayList<>();
                // File mode applies only when the file system check passes and the upload size is
                // nonzero; otherwise the worker's in-memory cache is sent once below, with no
                // failure bookkeeping.
                if (mWorker.checkLogFileSystem() && mWorker.getFileUploadSize() != 0) {
                    ArrayList<KLogFileInfo> allLogFileInfos = mWorker.getAllLogFiles();
                    if (allLogFileInfos != null) {
                        logFileInfoList = new ArrayList<>();

                        for (KLogFileInfo logFileInfo : allLogFileInfos) {
                            try {
                                String content = logFileInfo.readString();
                                // A read, parse or send exception counts as a failed upload of
                                // this file rather than ending the loop.
                                isUploadSuccess = sendLog(KLogKvCache.parseList(content));
                            } catch (Exception e) {
                                e.printStackTrace();
                                isUploadSuccess = false;
                            }

                            if (isUploadSuccess) {
                                logFileInfoList.add(logFileInfo);
                                try {
                                    if (mLogUploadFailMap.containsKey(logFileInfo.mFileName)) {
                                        mLogUploadFailMap.remove(logFileInfo.mFileName);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                try {
                                    // Consecutive failures: the first stores 0, the second stores
                                    // 1 (1 + 1 = 2 < 3), the third gives failCount 2 and 2 + 1 = 3
                                    // >= MAX_FAIL_COUNT, so the file goes to toDeleteList on its
                                    // third failure in a row.
                                    if (mLogUploadFailMap.containsKey(logFileInfo.mFileName)) {
                                        int failCount = mLogUploadFailMap.get(logFileInfo.mFileName);
                                        failCount += 1;

                                        if (failCount + 1 >= MAX_FAIL_COUNT) {
                                            toDeleteList.add(logFileInfo);
                                            mLogUploadFailMap.remove(logFileInfo.mFileName);
                                        } else {
                                            mLogUploadFailMap.put(logFileInfo.mFileName, failCount);
                                        }

                                    } else {
                                        mLogUploadFailMap.put(logFileInfo.mFileName, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    // The result of sendLog is ignored here and logFileInfoList stays null, so
                    // uploadSuccess receives null plus an empty delete list.
                    List<KLogKvCache> logKvCacheList = mWorker.toKvCacheList();
                    if (logKvCacheList != null) {
                        sendLog(logKvCacheList);
                    }
                }

                // Called in both modes; logFileInfoList is null if the worker returned no file
                // list.
                mWorker.uploadSuccess(logFileInfoList, toDeleteList);
            }

            return logFileInfoList;
        }

        /**
         * Serializes the items, gzips them and sends one batch; returns true only on a WebSocket
         * send that completed or an HTTP 200.
         */
        private boolean sendLog(List<KLogKvCache> list) {
            boolean isPostSuccess = false;
            byte[] postOriginData = mWorker.processItem(list);

            byte[] uploadEntityData = gzip(postOriginData);

            CRC32 crc32 = new CRC32();
            // The checksum covers only the text of the two lengths, not the bytes: 1000 original
            // bytes and 300 gzipped give the CRC32 of "1000%300", sent in decimal as the md5
            // value.
            crc32.update((postOriginData.length + "%" + uploadEntityData.length).getBytes());

            String md5 = String.valueOf(crc32.getValue());
            String length = String.valueOf(postOriginData.length);

            // The WebSocket path counts as success as soon as sendSync returns without
            // RequestError; on that error the same payload goes out over HTTP exactly as in the
            // else branch.
            if (KLog.sUseLcs) {
                try {
                    WsLogRequest logRequest = new WsLogRequest(mWorker.getUploadUrl());
                    logRequest.setRequestParamsBody(uploadEntityData);
                    logRequest.md5 = md5;
                    logRequest.length = length;

                    logRequest.sendSync();
                    isPostSuccess = true;
                } catch (RequestError error) {
                    KNetRequest.Builder builder = new KNetRequest.Builder();

                    // The HTTP URL comes from getSignUrl with both the raw and the gzipped bytes,
                    // while the WebSocket request used getUploadUrl directly.
                    String url = mWorker.getSignUrl(postOriginData, uploadEntityData);

                    Map<String, String> headers = new HashMap<>();
                    // Headers declare the gzip encoding and carry the checksum and the
                    // uncompressed length.
                    headers.put("Content-Encoding", "gzip");
                    headers.put("md5", md5);
                    headers.put("length", length);

                    builder.url(url).data(uploadEntityData);

                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                    builder.method("POST");

                    KNetResponse postResponse = uploadRequest(builder.build());

                    if (isUploaded(postResponse)) {
                        isPostSuccess = true;
                    }
                }
            } else {

                KNetRequest.Builder builder = new KNetRequest.Builder();

                String url = mWorker.getSignUrl(postOriginData, uploadEntityData);

                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Encoding", "gzip");
                headers.put("md5", md5);
                headers.put("length", length);

                builder.url(url).data(uploadEntityData);

                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
                builder.method("POST");

                KNetResponse postResponse = uploadRequest(builder.build());

                if (isUploaded(postResponse)) {
                    isPostSuccess = true;
                }
            }

            return isPostSuccess;
        }

        @Override
        protected void onPostExecute(ArrayList<KLogFileInfo> logFileInfo) {
            super.onPostExecute(logFileInfo);
        }

        /**
         * Sends the request and, if it did not return 200, rebuilds an identical request from its
         * URL, body, headers and method and sends it once more; the second response is returned
         * whatever its outcome.
         */
        private KNetResponse uploadRequest(KNetRequest request) {
            KNetResponse response = KNetClient.call(request);

            if (!isUploaded(response)) {
                KNetRequest.Builder builder = new KNetRequest.Builder();
                String url = request.getUrl();

                builder.url(url).data(request.getData());

                for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }

                builder.method(request.getMethod());

                response = KNetClient.call(builder.build());
            }

            return response;
        }

        private boolean isUploaded(KNetResponse response) {
            // A null response means KNetClient caught an error and produced no result.
            return response != null && response.getResult() == 200;
        }

        /**
         * On IOException the bytes written so far are returned, which may be an empty array.
         */
        private byte[] gzip(byte[] data) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try {
                GZIPOutputStream gzip = new GZIPOutputStream(b);
                gzip.write(data);
                gzip.flush();
                gzip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return b.toByteArray();
        }

        /**
         * Builds a POST like the HTTP path of sendLog, but its headers come from the worker's
         * processHeader instead of the fixed gzip, md5 and length set.
         */
        private KNetRequest buildRequest(List<KLogKvCache> logKvCacheList) {
            KNetRequest.Builder builder = new KNetRequest.Builder();

            byte[] postOriginData = mWorker.processItem(logKvCacheList);

            byte[] postEntityData = gzip(postOriginData);

            String url = mWorker.getSignUrl(postOriginData, postEntityData);
            Map<String, String> headers = mWorker.processHeader(mWorker.getUploadUrl(),
                    postOriginData, postEntityData);

            builder.url(url).data(postEntityData);

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            builder.method("POST");
            return builder.build();
        }
    }
}
