/*
 * Launch screen that blocks entry to MainActivity until the phone-state and storage permissions
 * are granted, then shows an optional promotional image for a few seconds. Once they are granted,
 * it starts location if fine location is already granted and shows a cached image that passes
 * loadLocalFunImage. It then starts DownSplashFileService and schedules message 1 on mHandler for
 * MAX_TIME milliseconds, after which MainActivity opens. A newly downloaded image arrives through
 * the EventBus subscriber and restarts that countdown unless it has already fired. Skip and image
 * taps cancel message 1 and leave early; an image tap also passes the entity's link.
 */
package com.baidu.travelnew.main.splash;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.location.BCLocationManager;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.utils.BCPermissionUtil;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.utils.FileUtils;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCCommonDialog;
import com.baidu.travelnew.corecomponent.utils.CCGsonUtil;
import com.baidu.travelnew.corecomponent.utils.CCLogUtil;
import com.baidu.travelnew.main.MainActivity;
import com.baidu.travelnew.main.splash.entity.StartPageFunEntity;
import com.baidu.travelnew.main.splash.util.StartPageFileUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BCBaseActivity {
    /**
     * Milliseconds the splash stays up after permissions are handled or after a downloaded image
     * is shown; 3000 is three seconds.
     */
    private static final long MAX_TIME = 3000;
    private static final int SKIP_SECOND = 1500;
    /**
     * Fine location is never requested here; it only decides whether location starts.
     */
    public static final String[] PERMISSIOMS = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The countdown to MainActivity is only scheduled once both of these are granted.
     */
    public static final String[] LC_PERMISSIOMS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set when the countdown fires, so a late download event neither reloads the image nor
     * restarts the timer.
     */
    private boolean beginStart;
    /**
     * Set when the user is sent to system settings, so that onRestart checks the permissions again
     * on return.
     */
    private boolean needToCheck;
    private ImageView mFunView;
    private FrameLayout mSkipView;
    /**
     * Entity whose image is shown, set from the cached JSON or from the download event; the image
     * click handler reads its openType and link.
     */
    private StartPageFunEntity mEntity;

    /**
     * Bound to the main looper so startToMain runs on the UI thread; any message it handles ends
     * the splash, and message 1 is the only one sent or removed.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            beginStart = true;
            startToMain();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    protected boolean isSpecialToFinish() {
        // When this activity is not the root of its task it reports true, otherwise it returns the
        // base class result.
        if (!isTaskRoot()) {
            return true;
        }
        return super.isSpecialToFinish();
    }

    @Override
    protected void initViews() {
        mFunView = (ImageView) findViewById(R.id.img_start_page);
        mFunView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only entries with openType 1 react to a tap; for others the tap is ignored and
                // the countdown continues.
                if (mEntity != null && mEntity.openType == 1 && mEntity.openType == 1) {
                    // Removing message 1 first keeps the handler from also calling startToMain and
                    // opening MainActivity a second time.
                    mHandler.removeMessages(1);
                    // Disabling both views stops a second tap from launching another activity
                    // before finish takes effect.
                    disableClick();
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra(MainActivity.SPLASH_TO_FUN, true);
                    intent.putExtra(MainActivity.SPLASH_TO_FUN_URL, mEntity.h5Link);
                    startActivity(intent);
                    finish();
                }
            }
        });
        mSkipView = (FrameLayout) findViewById(R.id.frame_skip);
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeMessages(1);
                disableClick();
                startToMain();
            }
        });
    }


    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void release() {
        // Dropping the pending message keeps the countdown from opening MainActivity after this
        // screen is released.
        mHandler.removeMessages(1);
    }

    @Override
    protected void initData() {
        Statistics.onAppStart();
        checkPermission();
    }

    private void disableClick() {
        if (null != mSkipView) {
            mSkipView.setEnabled(false);
        }
        if (null != mFunView) {
            mFunView.setEnabled(false);
        }
    }

    /**
     * Returns the cached start page image if its MD5 matches and the current time
     * lies within the entity's active window, otherwise null.
     */
    private File loadLocalFunImage() {
        File file = null;
        String json = "";
        StartPageFunEntity entity = null;
        BCSPUtils spUtils = BCSPUtils.getInstance(BCSPUtils.SP_SPLASH_FUN);
        json = spUtils.getFunActiveJson();
        // No saved JSON means no image; JSON that fails to parse is cleared as well, so a later
        // launch does not try it again.
        if (TextUtils.isEmpty(json)) {
            return file;
        }
        try {
            entity = CCGsonUtil.fromJson(json, StartPageFunEntity.class);
        } catch (Exception e) {
            CCLogUtil.e("loadLocalFun " + e.toString());
            spUtils.saveFunActiveJson("");
        }
        if (null == entity) {
            return file;
        }

        // mEntity is kept even when no file is returned, so the tap handler still sees the cached
        // openType and link.
        mEntity = entity;
        if (entity.sourceSize <= 0) {
            return file;
        }
        if (entity.mType != 1) {
            return file;
        } else {
            file = StartPageFileUtil.getFileName(entity.uRl, this);
        }
        if (file != null && file.exists()) {
            String fileMd5 = FileUtils.getFileMD5ToString(file);
            long now = System.currentTimeMillis();
            boolean inShowWindow = false;
            // startTime and endTime are in seconds and now is in milliseconds, so each is scaled
            // by 1000. With startTime 100 and endTime 200, the image qualifies only when now lies
            // strictly between 100000 and 200000.
            if (now > entity.startTime * 1000L && now < entity.endTime * 1000L) {
                inShowWindow = true;
            }
            if (fileMd5.equalsIgnoreCase(entity.mD5) && inShowWindow) {
                return file;
            }
            // deleteOnExit only marks the file for removal when the VM exits, so it stays on disk
            // for now; the method still returns null.
            file.deleteOnExit();
        }
        file = null;
        return file;
    }

    private void startDownLoadService() {
        Intent intent = new Intent(SplashActivity.this, DownSplashFileService.class);
        startService(intent);
    }

    private void startToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void checkPermission() {
        if (BCPermissionUtil.isPermissionsGranted(LC_PERMISSIOMS)) {
            afterLCPermission();
        } else {
            showFirstCustomDialog();
        }
    }

    private void showFirstCustomDialog() {
        Resources resources = getResources();
        BCCommonDialog commonDialog = new BCCommonDialog(this).builder();
        String positiveBtnText = resources
                .getString(R.string.lc_per_first_dialog_postive_txt);
        String title = resources
                .getString(R.string.lc_per_first_dialog_title);
        String msg = resources
                .getString(R.string.lc_per_first_dialog_msg);
        commonDialog.setTitle(title);
        commonDialog.setMsg(msg);
        commonDialog.setPositiveButton(positiveBtnText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handlePermission();
                    }
                });
        commonDialog.setCancelable(false);
        commonDialog.show();
    }

    private void handlePermission() {
        ArrayList<String> applyPermissions = new ArrayList<String>();
        // Only still-missing permissions are requested; if READ_PHONE_STATE is already granted,
        // only WRITE_EXTERNAL_STORAGE is asked for.
        for (int i = 0; i < LC_PERMISSIOMS.length; i++) {
            if (!BCPermissionUtil.isPermissionsGranted(LC_PERMISSIOMS[i])) {
                applyPermissions.add(LC_PERMISSIOMS[i]);
            }
        }
        BCPermissionUtil.requestPermissions(this, applyPermissions.toArray(new String[applyPermissions.size()]));
    }

    private void showSettingDialog() {
        Resources resources = getResources();
        BCCommonDialog commonDialog = new BCCommonDialog(this).builder();
        String positiveBtnText = resources
                .getString(R.string.lc_per_second_dialog_postive_txt);
        String negativeBtnText = resources
                .getString(R.string.lc_per_second_dialog_negative_txt);
        String msg = resources
                .getString(R.string.lc_per_second_dialog_msg);
        commonDialog.setMsg(msg);
        commonDialog.setPositiveButton(positiveBtnText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Setting needToCheck before leaving for settings makes onRestart run
                        // checkPermission again when the user comes back.
                        needToCheck = true;
                        BCPermissionUtil.goToPermissionSetting(SplashActivity.this);
                    }
                });
        commonDialog.setNegativeButton(negativeBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining closes the splash without opening MainActivity.
                finish();
            }
        });
        commonDialog.setCancelable(false);
        commonDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that carry any other request code are ignored.
        if (requestCode == BCPermissionUtil.DEFAULT_REQUEST_CODE) {
            if (BCPermissionUtil.isPermissionsGranted(LC_PERMISSIOMS)) {
                afterLCPermission();
            } else {
                // 此检测必须检测所有权限，只要有一个权限没有允许就进行弹框
                boolean isNeedGo = false;
                // isNeedGo is set when a permission is still denied and no rationale is to be shown for
                // it. In that case the settings dialog is shown, otherwise the first dialog asks
                // again.
                for (int i = 0; i < LC_PERMISSIOMS.length; i++) {
                    if (!BCPermissionUtil
                            .isPermissionsGranted(LC_PERMISSIOMS[i])
                            && !android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            LC_PERMISSIOMS[i])) {
                        isNeedGo = true;
                    }
                }
                if (isNeedGo) {
                    showSettingDialog();
                } else {
                    showFirstCustomDialog();
                }
            }

        }

    }

    private void afterLCPermission() {

        // Location starts only if fine location was granted earlier, since this screen never asks
        // for it.
        if (BCPermissionUtil.isPermissionsGranted(PERMISSIOMS)) {
            BCLocationManager.instance().startLocation(null);
        }
        File file = loadLocalFunImage();
        if (null != file) {
            loadFunView(file);
        }
        // The download service starts on every pass, whether or not a cached image was shown, so
        // the cache is refreshed for later launches.
        startDownLoadService();
        mHandler.sendEmptyMessageDelayed(1, MAX_TIME);
    }

    /**
     * Runs on the main thread when DownSplashFileService finishes a download. The file comes from
     * the URL path with no MD5 or time-window check. Unless the countdown has already fired, the
     * image is loaded and the countdown restarts at the full MAX_TIME.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPageFunEntity event) {
        if (event != null) {
            mEntity = event;
            File file = null;
            file = StartPageFileUtil.getFileName(mEntity.uRl, this);
            if (null != file && !beginStart) {
                mHandler.removeMessages(1);
                loadFunView(file);
                mHandler.sendEmptyMessageDelayed(1, MAX_TIME);
            }
        }
    }

    private void loadFunView(File f) {
        mFunView.setVisibility(View.VISIBLE);
        // The skip button appears only when Glide delivers the image and stays hidden on failure;
        // returning false from both callbacks lets Glide go on with its normal handling of the
        // result.
        Glide.with(this).load(f)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mSkipView.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(mFunView);
    }

    @Override
    protected boolean doNotCheckClickBoard() {
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (needToCheck) {
            // Cleared first so the check runs once per return from settings.
            needToCheck = false;
            checkPermission();
        }
    }
}
