/*
 * Runs the in-app update flow on top of ClientUpdater. checkUpdate configures the updater and
 * starts a check; its callback posts doUpdate to the UI thread of the weakly held activity, which
 * decides forced versus optional, applies a once-a-day rule on cold start and shows the update
 * dialog. The dialog's positive button calls downApkFromActivity, which prepares a progress dialog
 * (forced) or a progress notification (optional), registers one broadcast receiver and starts a
 * full or patch download. Receiver events then drive progress and clear mIsDownloading on finish
 * or failure; unregister tears the receiver down and stops the automatic check.
 */
package com.baidu.travelnew.businesscomponent.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCCommonDialog;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.corecomponent.utils.CCLogUtil;
import com.baidu.travelnew.corecomponent.utils.CCNetWorkUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * App更新帮助类
 */
public class UpdateHelper {

    private static final String TAG = UpdateHelper.class.getSimpleName();
    private static final String LC_CHANNEL_ID = "channel_lc";
    private static final String LC_CHANNEL_NAME = "channel_lc_name";
    private static final String OS_NAME = "baidulvyoufaxian";
    private static final String ACTION_DOWNLOAD_PROGRESS = "com.baidu.clientupdate.download.PROGRESS_CHANGE";
    private static final String ACTION_DOWNLOAD_STATE = "com.baidu.clientupdate.download.STATUS_CHANGE";
    private static final String ACTION_RSA_FAILED = "com.baidu.clientupdate.RSA.STATUS_FAIL";
    /**
     * Shared by the progress notification, the error notification and the error PendingIntent's
     * request code, so an error notification replaces the progress one in place.
     */
    private static final int NOTIFICATION_ID = 220;

    /**
     * Set by initDownloadNotification, or by createBuilder on Android O and later.
     */
    private NotificationManager mNotificationManager;
    /**
     * Builder for the optional-update progress notification; set to null when progress reaches 100
     * so no further updates are posted.
     */
    private Notification.Builder mBuilder;
    /**
     * Registered at most once, by downApkFromActivity, and removed in unregister.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Held weakly so a slow update check does not keep the activity alive; if it has been
     * collected, onCompleted drops the result.
     */
    private WeakReference<Activity> mActivityReference;
    private ClientUpdateInfo mClientUpdateInfo;
    /**
     * True for a cold-start check: suppresses the "already latest" toast and enables the
     * once-per-day dialog rule in doUpdate.
     */
    private boolean mIsStart;

    private IClientUpdaterCallback mIClientUpdaterCallback = new IClientUpdaterCallback(){

        @Override
        public void onError(JSONObject error) {
            CCLogUtil.eTag("UpdateHelper", "update onError:" + error.toString());
        }

        @Override
        public void onCompleted(final ClientUpdateInfo clientUpdateInfo, RuleInfo ruleInfo) {
            // Results with no info, or arriving after the activity is gone, are ignored.
            if (mActivityReference != null && clientUpdateInfo != null) {
                final Activity activity = mActivityReference.get();
                if (activity != null) {
                    // doUpdate shows toasts and dialogs, so it is posted to the activity's UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            doUpdate(activity, clientUpdateInfo);
                        }
                    });
                }
            }
        }

        @Override
        public void onException(JSONObject exception) {
            CCLogUtil.eTag("UpdateHelper", "update onException:" + exception.toString());
        }

        @Override
        public void onFetched(JSONObject fetched) {
            CCLogUtil.eTag("UpdateHelper", "update onFetched:" + fetched.toString());
        }
    };

    /***版本更新弹窗*/
    private BCCommonDialog updateDialog;
    /***下载中对话框*/
    private ProgressDialog downloadingProgressDialog;
    /***是否强制更新*/
    private boolean mIsForceUpdate = true;
    /**是否正在下载*/
    private boolean mIsDownloading = false;


    {
        updateDialog = null;
        downloadingProgressDialog = null;
    }

    /**
     * Each call creates a new receiver; downApkFromActivity keeps only the first. Progress goes to
     * the dialog when the update is forced and to the notification otherwise.
     */
    public BroadcastReceiver getUpdateBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    Download download = (Download) intent.getSerializableExtra("download");
                    // Downloads whose source key does not contain this app's package name are
                    // ignored.
                    if (download.mSourceKey.contains(BCBaseApplication.instance().getPackageName())) {
                        if (intent.getAction().equals(ACTION_DOWNLOAD_PROGRESS)) {
                            int progress = intent.getIntExtra("progress", 0);
                            if (mIsForceUpdate) {
                                updateDownloadDialogProgress(progress);
                            } else {
                                updateDownloadNotificationProgress(progress);
                            }
                        } else if (intent.getAction().equals(ACTION_DOWNLOAD_STATE)) {
                            // On failure the user gets a notification linking to a web download,
                            // the forced dialog closes, and mIsDownloading is cleared so the
                            // positive button can start a new download.
                            if (download.getState() == DownloadState.FAILED) {
                                CCLogUtil.eTag(TAG, "download failed");
                                showDownloadErrorNotification();
                                if (mIsForceUpdate && downloadingProgressDialog != null
                                        && downloadingProgressDialog.isShowing()){
                                    downloadingProgressDialog.dismiss();
                                }
                                mIsDownloading = false;
                            } else if (download.getState() == DownloadState.FINISH) {
                                // On finish only the UI that was actually used is removed: the
                                // notification for an optional update, the progress dialog for a
                                // forced one.
                                if (!mIsForceUpdate) {
                                    mNotificationManager.cancel(NOTIFICATION_ID);
                                } else {
                                    if (downloadingProgressDialog != null && downloadingProgressDialog.isShowing()) {
                                        downloadingProgressDialog.dismiss();
                                    }
                                }
                                CCLogUtil.eTag(TAG, "download finished");
                                mIsDownloading = false;
                            }
                        } else if (intent.getAction().equals(ACTION_RSA_FAILED)) {
                            showDownloadErrorNotification();
                            if (mIsForceUpdate && downloadingProgressDialog != null
                                    && downloadingProgressDialog.isShowing()){
                                downloadingProgressDialog.dismiss();
                            }
                            mIsDownloading = false;
                        }
                    }
                }
            }
        };
    }

    /**
     * 取消注册下载广播
     */
    public void unregister(Context context) {
        // The receiver is unregistered only if a download registered it.
        if (mBroadcastReceiver != null) {
            context.unregisterReceiver(mBroadcastReceiver);
        }
        ClientUpdater clientUpdater = ClientUpdater.getInstance(context);
        clientUpdater.cancelAutoCheckUpdate();
    }

    /**
     * 检查版本更新
     * @param activity
     * @param isStart 用来区分app是否是冷启动时检查
     */
    public void checkUpdate(Activity activity, boolean isStart) {
        mIsStart = isStart;
        // A cold-start check goes ahead even when the network check fails; a manual check without
        // a connection only shows a toast.
        if (CCNetWorkUtil.isConnected(activity) || isStart) {
            mActivityReference = new WeakReference<>(activity);
            ClientUpdater cu = ClientUpdater.getInstance(activity);
            cu.setOsName(OS_NAME);
            cu.setTypeId("0");
            cu.setFrom(KsConfig.getChannel());
            cu.setFileProvider("com.baidu.travelnew.lc.fileprovider");
            cu.setUseRSA(true);
            cu.setUseCFG(false);

            // All updater settings are reapplied on every check before checkUpdate is called.
            cu.setDownloadPublicKey(true);
            cu.checkUpdate(mIClientUpdaterCallback);
        } else {
            BCToast.showCenterToast(activity.getString(R.string.toast_check_version_net_error));
        }
    }

    /**
     * 初始化版本更新弹窗
     */
    private void initUpdateDialog(final Activity context) {
        // The dialog is rebuilt on every show, so button texts and behaviour always follow the
        // current mIsForceUpdate.
        updateDialog = new BCCommonDialog(context).builder();
        String positiveText;
        String negativeText;
        if(mIsForceUpdate){
            positiveText = context.getString(R.string.update_tip_force);
            negativeText = context.getString(R.string.update_tip_exit);
        }else {
            positiveText = context.getString(R.string.update_tip_normal);
            negativeText = context.getString(R.string.update_tip_later);
        }
        updateDialog.setPositiveButton(positiveText, false,  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an optional update the dialog closes before downloading; a forced update
                // leaves it open so the user cannot continue without updating.
                if(!mIsForceUpdate){
                    updateDialog.dismissDialog();
                }
                downApkFromActivity(context);
            }
        });
        updateDialog.setNegativeButton(negativeText, new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Declining a forced update finishes the activity; declining an optional one does
                // nothing here.
                if(mIsForceUpdate){
                    forceUpdateCancel(context);
                }
            }
        });
    }

    private void forceUpdateCancel(Activity context) {
        context.finish();
    }

    /**
     * app非强制更新时，初始化通知栏
     */
    private void initDownloadNotification(Context context) {
        // Ongoing, so it cannot be swiped away, with a chronometer counting up from the download
        // start time.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = createBuilder(context, LC_CHANNEL_ID, LC_CHANNEL_NAME);
        mBuilder.setOngoing(true).setContentTitle(context.getString(R.string.app_name))
                .setTicker(context.getString(R.string.start_download_new_version))
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(context.getString(R.string.notification_downloading))
                .setWhen(System.currentTimeMillis()).setUsesChronometer(true);
    }

    private void initDownloadingProgressDialog(Activity activity) {
        // Builds the dialog only when none exists; the dismiss listener below clears the field so
        // the next download gets a new one. If the activity is finishing or destroyed, the field
        // stays null.
        if (downloadingProgressDialog == null) {
            if (isContextUnusable(activity)) {
                return;
            }
            downloadingProgressDialog = new ProgressDialog(activity);
            downloadingProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadingProgressDialog.setCancelable(false);//点击不消失
            downloadingProgressDialog.setCanceledOnTouchOutside(false);// 点击屏幕不消失
            downloadingProgressDialog.setTitle("下载中");
            downloadingProgressDialog.setMax(100);
            downloadingProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    downloadingProgressDialog = null;
                }
            });
        }
    }

    /**
     * The dialog can be dismissed by back or by touching outside only for an optional update. The
     * show time is stored after show() and read by doUpdate's once-per-day rule; any exception is
     * logged and swallowed.
     */
    private void showUpdateDialog(Activity activity, CharSequence title, String msg){
        if(isContextUnusable(activity)) {
            return;
        }
        try {
            initUpdateDialog(activity);
            updateDialog.setTitle(title.toString());
            updateDialog.setMsg(msg);
            updateDialog.setCancelable(!mIsForceUpdate);
            updateDialog.show();
            BCSPUtils.getInstance().storeLastShowUpdateDialogTime(System.currentTimeMillis());
        } catch (Exception e) {
            CCLogUtil.eTag(TAG, "show update dialog error :" + e.toString());
        }
    }

    private void showDownloadErrorNotification() {
        // Uses the application context so the notification can be posted even after the triggering
        // activity is gone.
        Context context = BCBaseApplication.instance();
        String download_error_tips = context.getString(R.string.toast_download_failed);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String url = context.getResources().getString(R.string.lc_apk_download_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Tapping the notification opens the download URL from resources with ACTION_VIEW;
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for this request code.
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = createBuilder(context, LC_CHANNEL_ID, LC_CHANNEL_NAME);
        builder.setTicker(download_error_tips).setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.click_download_from_h5))
                .setContentText(download_error_tips).setContentIntent(pi)
                .setAutoCancel(true).setLights(Color.argb(0, 0, 255, 0), 1000, 1000);
        nm.notify(NOTIFICATION_ID, builder.build());
    }

    private void updateDownloadNotificationProgress(int progress) {
        try {
            // Values above 100 are ignored; each accepted value reposts the notification under the
            // same id.
            if (progress <= 100 && mBuilder != null) {
                mBuilder.setProgress(100, progress, false);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            }
            // At 100 the builder is cleared, so later progress events no longer post anything.
            if(progress == 100) {
                // 下载完成，将mBuilder置null
                mBuilder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDownloadDialogProgress(int progress) {
        try {
            // Any event with the dialog hidden only shows it without setting its value; later
            // events while it is showing set the progress. Exceptions are logged, not rethrown.
            if (progress <= 100 && !downloadingProgressDialog.isShowing()) {
                downloadingProgressDialog.show();
            } else {
                CCLogUtil.dTag(TAG, "updateDownloadDialogProgress = " + progress);
                downloadingProgressDialog.setProgress(progress);
            }
        } catch (Exception e) {
            CCLogUtil.eTag(TAG, "update dialog progress error:" + e.toString());
        }
    }

    public void doUpdate(final Activity activity, ClientUpdateInfo clientUpdateInfo) {
        mClientUpdateInfo = clientUpdateInfo;
        if (clientUpdateInfo.mIsForceUpdate != null) {
            // A server value of "1" marks the update as forced and any other number as optional; a
            // null value keeps the previous setting, initially forced.
            mIsForceUpdate = Integer.valueOf(clientUpdateInfo.mIsForceUpdate) == 1;
        }

        // On cold start, an optional update whose dialog was already shown today is skipped
        // silently; a manual check or a forced update always continues.
        if(DateUtils.isToday(BCSPUtils.getInstance().getLastUpdateDialogShowTime(activity))
                        && mIsStart
                        && !mIsForceUpdate) {
            return;
        }

        // Status 0 means up to date (a toast only for manual checks), status 1 shows the dialog,
        // and an empty or other status does nothing.
        if (!TextUtils.isEmpty(clientUpdateInfo.mStatus)
                && Integer.valueOf(clientUpdateInfo.mStatus) == 0) {
            if(!mIsStart) {
                BCToast.showCenterToast("已是最新版本");
            }
        } else if (!TextUtils.isEmpty(clientUpdateInfo.mStatus)
                && Integer.valueOf(clientUpdateInfo.mStatus) == 1) {
            showUpdateDialog(activity, "发现新版本", clientUpdateInfo.mChangelog);
        }
    }

    private void downApkFromActivity(Activity activity) {
        // Ignores repeat taps while a download is running; the flag is set only after the start
        // call returns and is cleared by the receiver on finish, failure or a failed signature
        // check.
        if(mIsDownloading) {
            return;
        }
        try {
            BCToast.showCenterToast(BCBaseApplication.instance().getResString(R.string.start_download_new_version));

            if (mIsForceUpdate) {
                initDownloadingProgressDialog(activity);
            } else {
                initDownloadNotification(activity);
            }

            // The receiver is registered on the activity passed here, and only the first time.
            if (mBroadcastReceiver == null) {
                IntentFilter mIntentFilter = new IntentFilter();
                mIntentFilter.addAction(ACTION_DOWNLOAD_PROGRESS);
                mIntentFilter.addAction(ACTION_DOWNLOAD_STATE);
                mIntentFilter.addAction(ACTION_RSA_FAILED);
                mBroadcastReceiver = getUpdateBroadcastReceiver();
                activity.registerReceiver(mBroadcastReceiver, mIntentFilter);
            }

            // An empty patch URL means a full package download; otherwise a patch download is
            // started.
            if (TextUtils.isEmpty(mClientUpdateInfo.mPatchDownUrl)) {
                ClientUpdater.getInstance(activity).startDownload(mClientUpdateInfo, null);
            } else {
                ClientUpdater.getInstance(activity).startPatchDownload(mClientUpdateInfo, null);
            }
            mIsDownloading = true;
        } catch (Exception e) {
            CCLogUtil.eTag(TAG, "start download update apk error: " + e.toString());
        }

    }

    @SuppressLint("NewApi")
    private boolean isContextUnusable(Context context) {
        boolean unusable = true;
        if (context != null) {
            if (!(context instanceof Activity)) {
                unusable = false;
            } else {
                Activity activity = (Activity) context;
                if(!activity.isFinishing()){
                    if(Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()){
                        unusable = false;
                    }
                }
            }
        }

        return unusable;
    }

    /**
     * From Android O a builder needs a channel, so one is created with low importance (no sound)
     * before the builder is made; creating a channel whose id already exists does not create a
     * second one. As a side effect, mNotificationManager is initialised here if it is still null.
     */
    public Notification.Builder createBuilder(Context context, String channelId, String channelName) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            mNotificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder;
    }

}
