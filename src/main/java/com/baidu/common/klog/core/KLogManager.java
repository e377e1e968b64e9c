/*
 * Singleton that routes log items to workers registered per item class and drives their
 * write-and-upload cycle on a main-looper Handler. build initialises storage and KLogHelper,
 * creates the handler, runs each worker's sync in the background and then starts a repeating
 * timer. Each tick runs the workers' interval step and queues REFRESH_FILE; handling it writes the
 * worker's log, and the write callback may queue CHECK_FILE, which renames and uploads the
 * worker's file. addLogInfo feeds items in and queues a refresh when the worker asks.
 */
package com.baidu.common.klog.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.asyncTask.Continuation;
import com.baidu.asyncTask.Task;
import com.baidu.storage.StorageSetting;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class KLogManager {
    /**
     * Timer period, 3 minutes in milliseconds.
     */
    private final static long UPLOAD_TIMER_TIME = 3 * 60 * 1000;

    /**
     * Handler message codes; obj carries the worker and arg1/arg2 carry booleans as 1/0.
     */
    private final static byte REFRESH_FILE = 0x01;
    private final static byte UPLOAD_TIMER = 0x02;
    private final static byte CHECK_FILE = 0x03;

    private static KLogManager mInstance = null;

    public static KLogManager getInstance() {
        if (mInstance == null) {
            synchronized (KLogManager.class) {
                if (mInstance == null)
                    mInstance = new KLogManager();
            }
        }
        return mInstance;
    }

    /**
     * Read by KLogFile.canUpload: uploads happen only when this is true.
     */
    boolean mIsMainProcess = true;
    /**
     * Keyed by item class, so registering a second worker for the same class replaces the first.
     */
    private HashMap<Class<? extends KBaseItem>, KBaseWorker> mLogWorkerMap = new HashMap<>();
    private boolean mIsBuild = false;

    public KLogManager register(KBaseWorker<? extends KBaseItem> logWorker){
        mLogWorkerMap.put(logWorker.getItemClass(), logWorker);
        return this;
    }

    private String mAppId;
    /**
     * Only the first call takes effect. Workers registered after it miss the initial sync, but
     * later timer ticks reach them because each tick rereads the map.
     */
    public void build(Application app, String appId, boolean isMainProcess){
        if(!mIsBuild){
            mAppId = appId;
            mIsMainProcess = isMainProcess;
            StorageSetting.initializeComponent(app);
            KLogHelper.getInstance().initializeComponent(app, appId);
            if(mInternalHandler == null){
                mInternalHandler = new Handler(Looper.getMainLooper()){
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what){
                            case REFRESH_FILE:
                                processRefreshCmd((KBaseWorker)msg.obj, msg.arg1 > 0, msg.arg2 > 0);
                                break;

                            case UPLOAD_TIMER:
                                startOrNextUploadTimer();
                                break;
                            case CHECK_FILE:
                                processCheckFileCmd((KBaseWorker)msg.obj, msg.arg1 > 0);
                                break;
                        }
                    }
                };
            }

            Task.runInBackground(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for(Class<? extends KBaseItem> cls : mLogWorkerMap.keySet()){
                        KBaseWorker logWorker = mLogWorkerMap.get(cls);
                        if(logWorker != null){
                            logWorker.sync();
                        }
                    }
                    return null;
                }
            }).continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) throws Exception {
                    // Runs on the UI executor after all syncs finish, so the first tick and every
                    // later one run on the main thread.
                    startOrNextUploadTimer();
                    return null;
                }
            }, Task.UI_EXECUTOR);
            mIsBuild = true;
        }
    }

    private Handler mInternalHandler;
    private void startOrNextUploadTimer(){
        if(mLogWorkerMap != null){
            for(Class<? extends KBaseItem> cls : mLogWorkerMap.keySet()){
                KBaseWorker logWorker = mLogWorkerMap.get(cls);
                if(logWorker != null){
                    logWorker.IntervalExecutor();
                }
                // Both flags true bypass the duplicate check, so each tick queues a new refresh
                // for every worker.
                checkToRefreshFileInfo(logWorker, true, true);
            }
        }
        // Removing pending UPLOAD_TIMER messages first keeps a single timer in flight.
        mInternalHandler.removeMessages(UPLOAD_TIMER);
        mInternalHandler.sendMessageDelayed(mInternalHandler.obtainMessage(UPLOAD_TIMER), UPLOAD_TIMER_TIME);
    }


    /**
     * Posts REFRESH_FILE after the worker's save delay; arg1 carries isRefresh and arg2 isUpload.
     */
    private void checkToRefreshFileInfo(KBaseWorker<KBaseItem> worker, boolean isRefresh, boolean isUpload) {
        if(worker == null){
            return;
        }
        //如果请求文件更新直接加入队列，否则仅在队列中不存在时添加
        if (isRefresh || isUpload || !mInternalHandler.hasMessages(REFRESH_FILE, worker)) {
            mInternalHandler.sendMessageDelayed(mInternalHandler.obtainMessage(REFRESH_FILE, isRefresh ? 1 : 0,
                    isUpload ? 1 : 0, worker), worker.getSaveDelay());
        }
    }

    /**
     * Posts CHECK_FILE after the worker's upload delay, with the force flag in arg1.
     */
    private void checkToFileLogInfo(KBaseWorker<KBaseItem> worker, boolean isForceUpload) {
        if(worker == null){
            return;
        }
        // 如果请求文件上传直接加入队列，否则在队列中不存在时添加
        if (isForceUpload || !mInternalHandler.hasMessages(CHECK_FILE, worker)) {
            mInternalHandler.sendMessageDelayed(mInternalHandler.obtainMessage(CHECK_FILE, isForceUpload? 1:0, 0, worker), worker.getUploadDelay());
        }
    }

    /**
     * Renames and uploads when forced or when the worker reports its file is ready.
     */
    private void processCheckFileCmd(KBaseWorker<KBaseItem> worker, boolean isForceUpload){
        boolean canUploadFileInfo = worker.canUploadFile();
        if(isForceUpload || canUploadFileInfo){
            worker.renameAndUploadFileAsync();
        }
    }

    /**
     * Called from the write callback whatever the write result was.
     */
    private void checkNeedUpload(KBaseWorker<KBaseItem> worker, boolean isForceUpload){
        if(isForceUpload || worker.canUploadFile()){
            checkToFileLogInfo(worker, isForceUpload);
        }
    }

    /**
     * arg1 arrives here as isInterval and arg2 as isForceUpload.
     */
    private void processRefreshCmd(final KBaseWorker<KBaseItem> worker, boolean isInterval, final boolean isForceUpload) {
        worker.checkToWriteLog(isInterval, new KLogFile.FileSavedCallBack() {
            @Override
            public void completed(boolean success) {
                checkNeedUpload(worker, isForceUpload);
            }
        });
    }

    /**
     * Writes each worker's log now and then renames and uploads directly from the callback,
     * bypassing the handler delays and the readiness check.
     */
    public void forceRefreshAndUploadFile(){
        for(final Class<? extends KBaseItem> cls : mLogWorkerMap.keySet()){
            final KBaseWorker worker = mLogWorkerMap.get(cls);
            if(worker != null){
                worker.checkToWriteLog(true, new KLogFile.FileSavedCallBack() {
                    @Override
                    public void completed(boolean success) {
                        worker.renameAndUploadFileAsync();
                    }
                });
            }
        }
    }

    /**
     * Looks up by the item's exact runtime class, so subclasses of a registered item class are
     * ignored.
     */
    public void addLogInfo(KBaseItem baseItem){
        if(mLogWorkerMap.containsKey(baseItem.getClass())){
            KBaseWorker worker = mLogWorkerMap.get(baseItem.getClass());
            if(worker != null) {
                worker.addLog(baseItem);
                if(worker.canRefreshFile()){
                    checkToRefreshFileInfo(worker, false, false);
                }
            }
        }
    }

    /**
     * Only marks the cached type stale; the next getNetworkTypeByCache call re-queries.
     */
    public void notifyNetworkChanged(){
        KLogHelper.getInstance().mNeedRefreshNetworkType = true;
    }

    public void notifyAccountChanged(String accountId, String accountName){
        KLogHelper.getInstance().mUId = accountId;
        KLogHelper.getInstance().mUName = accountName;
    }

}
