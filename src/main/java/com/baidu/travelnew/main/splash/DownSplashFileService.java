/*
 * Background service that fetches the start-page configuration each time it is started and caches
 * the splash image it describes. The response entity is kept in appInfoEntity and saved as JSON
 * through BCSPUtils for SplashActivity to read on a later launch. For image entries, the file
 * already on disk is compared by MD5. A missing or mismatched file is downloaded, and when the
 * download reports completion the entity is posted on the default EventBus so a running
 * SplashActivity can show it, and the service stops itself.
 */
package com.baidu.travelnew.main.splash;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.utils.FileUtils;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpDownloadCallback;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpRequest;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpResponse;
import com.baidu.travelnew.corecomponent.bridging.netbridge.builder.CCDownloadHttpBuilder;
import com.baidu.travelnew.corecomponent.utils.CCGsonUtil;
import com.baidu.travelnew.corecomponent.utils.CCLogUtil;
import com.baidu.travelnew.main.splash.entity.StartPageFunEntity;
import com.baidu.travelnew.main.splash.util.StartPageFileUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownSplashFileService extends Service {

    /**
     * Shared between the request callback and the download steps; each start command overwrites it
     * with the latest response.
     */
    private StartPageFunEntity appInfoEntity;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command issues a fresh request; the return value is whatever Service's
        // default gives.
        checkAndDownFile();
        return super.onStartCommand(intent, flags, startId);
    }

    private void checkAndDownFile() {
        final BCHttpRequest request = new BCHttpRequest();
        StartPageFunEntity requestEntity = new StartPageFunEntity();
        // The ONLY_NETWORK cache type in the call below means the check goes to the server rather
        // than reusing a cached reply.
        request.setUrl(BCHttpParamter.START_UP);
        BCHttpClient.instance().asyncRequest(
                BCHttpType.GET, BCCacheType.ONLY_NETWORK, request,
                new BCHttpCallback() {

                    @Override
                    public void onReponse(BCHttpRequest request,
                                          BCHttpResponse response) {
                        appInfoEntity = (StartPageFunEntity) response.getEntity();
                        handleEntity();
                    }

                    @Override
                    public void onError(BCHttpRequest request, BCHttpResponse response) {
                        CCLogUtil.e("check startpage error =" + response.toString());
                    }
                }, requestEntity);
    }

    private void handleEntity() {
        if (null != appInfoEntity) {
            BCSPUtils spUtil = BCSPUtils.getInstance(BCSPUtils.SP_SPLASH_FUN);
            // A sourceSize of 0 clears the saved JSON so the splash shows no image, a positive
            // size saves the entity, and a negative size leaves the stored JSON unchanged.
            if (appInfoEntity.sourceSize >= 0) {
                if (appInfoEntity.sourceSize == 0) {
                    spUtil.saveFunActiveJson("");
                } else {
                    spUtil.saveFunActiveJson(CCGsonUtil.toJson(appInfoEntity));
                    // Only mType 1 entries lead to a file check or a download.
                    if (appInfoEntity.mType == 1) {
                        dealImage();
                    }
                }
            }
        }
    }

    private void dealImage() {
        File f = StartPageFileUtil.getFileName(appInfoEntity.uRl, this);
        if (null != f) {
            if (f.exists()) {
                String fileMd5 = FileUtils.getFileMD5ToString(f);
                // The MD5 strings are compared ignoring case, so upper- and lower-case hex forms
                // of the same digest match.
                if (fileMd5.equalsIgnoreCase(appInfoEntity.mD5)) {
                    CCLogUtil.e("dealImage md5 match,not handle");
                    return;
                } else {
                    // A stale file is removed first so the download writes a fresh one.
                    f.delete();
                }
            }
            startDownloadFile();
        }
    }

    private void startDownloadFile() {
        CCDownloadHttpBuilder builder = new CCDownloadHttpBuilder();
        // The target is the download directory plus a file name derived from the URL by
        // getSuffixName.
        builder.downloadFile(StartPageFileUtil.getDownLoadDir(this).getAbsolutePath(),
                StartPageFileUtil.getSuffixName(appInfoEntity.uRl));
        CCHttpRequest request = new CCHttpRequest();
        request.setUrl(appInfoEntity.uRl);
        builder.request(request).execute(new CCHttpDownloadCallback() {
            @Override
            public void onProcess(CCHttpRequest request, long process, float percent) {
                // Completion is detected only when the reported percent equals exactly 1; only
                // then is the entity posted and the service stopped.
                if (1 == percent) {
                    EventBus.getDefault().post(appInfoEntity);
                    stopSelf();
                }
            }

            @Override
            public void onReponse(CCHttpRequest req, CCHttpResponse response) {
            }

            @Override
            public void onError(CCHttpRequest request,
                                CCHttpResponse response) {
                CCLogUtil.e("startDownloadFile error=" + response.toString());
                // A failed download stops the service without posting anything, so the splash
                // keeps whatever it already shows.
                stopSelf();
            }
        });
    }
}
