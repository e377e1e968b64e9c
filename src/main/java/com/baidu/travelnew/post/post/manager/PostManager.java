/*
 * Serializes background publish jobs through a single shared instance whose queue holds the
 * running job at its head and any waiting jobs behind it. For each job, doInBackground fetches
 * temporary credentials for the post type, uploads an image to object storage or a video to the
 * media service, and then sends the publish request with the resulting key. onPreExecute,
 * onPostExecute and their status events tell listeners on the EventBus when a job is in process,
 * has succeeded or has failed. onPostExecute removes the finished job and starts the next one, so
 * only one job runs at a time.
 */
package com.baidu.travelnew.post.post.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.asyncTask.CommonAsyncTask;
import com.baidu.net.RequestError;
import com.baidu.travelnew.businesscomponent.event.PostStatusEvent;
import com.baidu.travelnew.businesscomponent.gen.model.PublishV1Model;
import com.baidu.travelnew.businesscomponent.gen.request.PublishV1Request;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.utils.BCImageUtils;
import com.baidu.travelnew.businesscomponent.utils.BCStringUtil;
import com.baidu.travelnew.businesscomponent.utils.FileUtils;
import com.baidu.travelnew.post.post.FileUploadSession;
import com.baidu.travelnew.post.post.manager.entity.VodBosInfoEntiy;
import com.baidubce.BceClientConfiguration;
import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.Protocol;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.PutObjectResponse;
import com.baidubce.services.vod.VodClient;
import com.baidubce.services.vod.model.GenerateMediaIdResponse;
import com.baidubce.services.vod.model.ProcessMediaRequest;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;

/**
 * 发帖管理类
 */
public class PostManager {

    /**
     * Request key and values that pick which credentials to fetch; the same value is also sent as
     * the publish type, "1" for image and "2" for video.
     */
    public static final String AKSK_TYPE = "type";
    public static final String VIDEO_AKSK_TYPE = "2";
    public static final String IMAGE_AKSK_TYPE = "1";

    private static volatile PostManager mInstance = null;
    /**
     * The job at the head is the one running; it stays there until its own onPostExecute polls it.
     */
    private Queue<PostAsyncTask> mQueue = new LinkedList<>();
    private boolean mIsInProcessing = false;

    private PostManager() {

    }

    /**
     * Double-checked locking on the volatile field, so at most one instance is created even when
     * the first calls race.
     */
    public static PostManager instance() {
        if (mInstance == null) {
            synchronized (PostManager.class) {
                if (mInstance == null) {
                    mInstance = new PostManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 发布视频
     *
     * @param path
     * @param text
     * @param fid
     * @param poiJson
     */
    public void postVideo(String path, String text, String fid, String poiJson) {
        // If nothing is running, the task starts at once and is then queued, which makes it the
        // head that onPostExecute later removes. Otherwise it waits in the queue until the job
        // ahead of it finishes.
        PostAsyncTask task = new PostAsyncTask();
        task.setParams(path, text, fid, poiJson, VIDEO_AKSK_TYPE);
        if (!isInProcessing()) {
            task.execute();
        }
        mQueue.offer(task);
    }

    /**
     * 发布图片
     *
     * @param path
     * @param text
     * @param fid
     * @param poiJson
     */
    public void postImage(String path, String text, String fid, String poiJson) {
        // Same queueing as postVideo, differing only in the type passed to the task.
        PostAsyncTask task = new PostAsyncTask();
        task.setParams(path, text, fid, poiJson, IMAGE_AKSK_TYPE);
        if (!isInProcessing()) {
            task.execute();
        }
        mQueue.offer(task);
    }

    /**
     * 发布异步任务
     */
    private class PostAsyncTask extends CommonAsyncTask<String, Integer, Boolean> {
        private String mPath;
        private String mContent;
        private String mFid;
        private String mPoi;
        private String mPostType;

        /**
         * Values are positional: path, caption, fid, location JSON, then type. Passing fewer than
         * five throws ArrayIndexOutOfBoundsException.
         */
        public void setParams(String... params) {
            this.mPath = params[0];      // 路径
            this.mContent = params[1];   // 内容
            this.mFid = params[2];       // 主题的id
            this.mPoi = params[3];       // poi地址
            this.mPostType = params[4];  //发布的类型
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before any background work, so posts made while this job runs are queued rather
            // than started in parallel.
            mIsInProcessing = true;
            // 发布状态的事件
            PostStatusEvent event = new PostStatusEvent();
            event.status = PostStatusEvent.POST_STATUS_IN_PROCESS;
            EventBus.getDefault().post(event);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // 发布状态的事件
            if (result) {
                final PostStatusEvent event = new PostStatusEvent();
                event.status = PostStatusEvent.POST_STATUS_SUCCEDD;
                // 发布成功后延迟1500ms再隐藏悬浮窗
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(event);
                    }
                }, 1500);

            } else {
                PostStatusEvent event = new PostStatusEvent();
                event.status = PostStatusEvent.POST_STATUS_FAILED;
                EventBus.getDefault().post(event);
            }

            // Removes the finished job. If the queue is empty the flag clears; otherwise the new
            // head is started and stays in the queue while it runs.
            mQueue.poll();
            if (mQueue.size() == 0) {
                mIsInProcessing = false;
            } else {
                PostAsyncTask asyncTask = mQueue.peek();
                if (asyncTask != null) {
                    asyncTask.execute();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The varargs are unused; everything comes from setParams. Missing path or location,
            // missing credentials, and an empty upload key all count as failure before the publish
            // request is sent.
            if (TextUtils.isEmpty(mPath) || TextUtils.isEmpty(mPoi)) {
                return false;
            }

            VodBosInfoEntiy info = getVodInfo(mPostType);
            if (info == null) {
                return false;
            }
            if (mPostType.equals(IMAGE_AKSK_TYPE)) {
                /* 上传图片到bos */
                String key = uploadImageToBos(info, mPath);
                if (TextUtils.isEmpty(key)) {
                    return false;
                }
                return post(key, mContent, mPostType, mFid, mPoi);

            } else if (mPostType.equals(VIDEO_AKSK_TYPE)) {
                /* 上传视频到Vod */
                String key = uploadVideoToVod(info, mPath);
                if (TextUtils.isEmpty(key)) {
                    return false;
                }
                return post(key, mContent, mPostType, mFid, mPoi);
            }
            return null;
        }

        /**
         * 获取密钥
         * @return
         */
        private VodBosInfoEntiy getVodInfo(String type) {
            VodBosInfoEntiy entity = null;
            BCHttpRequest request = new BCHttpRequest();
            request.setUrl(BCHttpParamter.VOD_INFO);
            Map<String, String> map = new HashMap<>();
            map.put(AKSK_TYPE, type);
            request.setParams(map);
            try {
                BCHttpResponse response = BCHttpClient.instance().syncRequest(BCHttpType.POST,
                        BCCacheType.ONLY_NETWORK, request, new VodBosInfoEntiy());
                if (response != null) {
                    entity = (VodBosInfoEntiy) response.getEntity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return entity;
        }

        /**
         * 上传视频到Vod
         *
         * @param info
         * @param path
         * @return
         */
        private String uploadVideoToVod(VodBosInfoEntiy info, String path) {
            String key = null;
            // create credentials to access VOD services
            DefaultBceSessionCredentials sessionCredentials =
                    new DefaultBceSessionCredentials(info.ak, info.sk, info.sessionToken);
            BceClientConfiguration bceclientConfiguration = new BceClientConfiguration();
            bceclientConfiguration.withCredentials(sessionCredentials);
            bceclientConfiguration.setProtocol(Protocol.HTTPS);

            BosClientConfiguration bosclientConfiguration = new BosClientConfiguration();
            bosclientConfiguration.setMaxConnections(15);
            bosclientConfiguration.withCredentials(sessionCredentials);
            bosclientConfiguration.setProtocol(Protocol.HTTPS);

            try {
                VodClient vodClient = new VodClient(bceclientConfiguration);
                BosClient bosClient = new BosClient(bosclientConfiguration);
                GenerateMediaIdResponse mediaResponse = vodClient.applyMedia();
                String bucket = mediaResponse.getSourceBucket();
                String sourceKey = mediaResponse.getSourceKey();
                String mediaId = mediaResponse.getMediaId();
                FileUploadSession fileUploadSession = new FileUploadSession(bosClient);
                File sourceFile = new File(path);
                if (sourceFile.exists()) {
                    boolean res = fileUploadSession.upload(sourceFile, bucket, sourceKey);
                    if (res) {
                        String sourceExtension = getFileExtension(sourceFile.getName());
                        // 这里需要传一个转码入参即iknow_travel_mp4
                        ProcessMediaRequest request = new ProcessMediaRequest().withMediaId(mediaId)
                                .withTitle("").withDescription("")
                                .withSourceExtension(sourceExtension)
                                .withTranscodingPresetGroupName("iknow_travel_mp4");
                        key = vodClient.processMedia(request).getMediaId();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return key;
        }

        /**
         * 上传图片到bos
         *
         * @param info
         * @param path
         * @return
         */
        private String uploadImageToBos(VodBosInfoEntiy info, String path) {
            String key = null;
            try {
                //creatcredentials to access BOS services
                BosClientConfiguration bosclientConfiguration = new BosClientConfiguration();
                bosclientConfiguration.setCredentials(
                        new DefaultBceSessionCredentials(info.ak, info.sk, info.sessionToken));
                bosclientConfiguration.setProtocol(Protocol.HTTPS);
                bosclientConfiguration.setEndpoint("https://bj.bcebos.com");
                bosclientConfiguration.setMaxConnections(10);
                bosclientConfiguration.setConnectionTimeoutInMillis(15 * 1000);

                BosClient bosClient = new BosClient(bosclientConfiguration);
                File sourceFile = new File(path);
                if (sourceFile.exists()) {
                    String ext = FileUtils.getFileMD5ToString(sourceFile) + "_";
                    String fileBosName = ext + System.currentTimeMillis();
                    String format = getFileExtension(sourceFile.getName());
                    String bucket = fileBosName + '.' + format; // 文件命名规则
                    String bosBucket = "ilvyou"; // 上传文件的bucket
                    File file = BCImageUtils.compressUploadImage(sourceFile);
                    if (file != null) {
                        PutObjectResponse reponse = bosClient.putObject(bosBucket, bucket, file);
                        if (reponse.getETag() != null) {
                            // 上传成功
                            key = bucket;
                        }
                    }
                }
            } catch (BceServiceException e) {
                e.printStackTrace();
            } catch (BceClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return key;
        }

        /**
         * 获取文件后缀名
         *
         * @param fileName
         * @return
         */
        private String getFileExtension(String fileName) {
            // Takes the text after the last dot: "a.b.mp4" gives "mp4", a name with no dot gives
            // null, and "a." gives "".
            if ((fileName != null) && (fileName.lastIndexOf(".") != -1)) {
                return fileName.substring(fileName.lastIndexOf(".") + 1);
            } else {
                return null;
            }
        }

        /**
         * 发布
         *
         * @param path
         * @param text
         * @param type
         * @param fid
         * @param poiJson
         * @return
         */
        private boolean post(String path, String text, String type, String fid, String poiJson) {
            PublishV1Request request = new PublishV1Request("",
                    TextUtils.isEmpty(text) ? "" : BCStringUtil.replaceLineBlanks(text.trim()), type, path, poiJson,
                    TextUtils.isEmpty(fid) ? "" : fid);
            PublishV1Model model = null;
            try {
                model = request.sendSync();
            } catch (RequestError requestError) {
                requestError.printStackTrace();
            }
            if (model != null && model.data != null && !TextUtils.isEmpty(model.data.note_id)) {
                return true;
            }
            return false;
        }

    }

    /**
     * Besides returning the flag, this clears it when the queue is empty, so a stale true cannot
     * block a new job from starting.
     */
    public boolean isInProcessing() {
        if (mQueue.size() == 0) {
            mIsInProcessing = false;
        }
        return mIsInProcessing;
    }

}
