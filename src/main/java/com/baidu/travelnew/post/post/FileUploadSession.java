/*
 * Stores one file under the given bucket and key with the given client, in one synchronous put.
 * Success comes back as a boolean instead of an exception.
 */
package com.baidu.travelnew.post.post;

import com.baidubce.BceClientException;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.model.PutObjectResponse;

import java.io.File;

/**
 * Uploads a video file to the bucket and key VOD gave for it.
 */
public class FileUploadSession {

    private BosClient mBosClient;

    public FileUploadSession(BosClient bosClient) {
        mBosClient = bosClient;
    }

    /**
     * @return true once the object is stored (the answer carries its ETag)
     */
    public boolean upload(File file, String bucket, String key) {
        try {
            // Blocks the calling thread until the put returns.
            PutObjectResponse response = mBosClient.putObject(bucket, key, file);
            return response.getETag() != null;
        } catch (BceClientException e) {
            e.printStackTrace();
            return false;
        }
    }
}
