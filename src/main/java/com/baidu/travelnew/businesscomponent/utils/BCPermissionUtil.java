/*
 * Checks runtime permissions against the application instance and requests them only when at least
 * one in the set is missing. It can also open this app's system settings page so the user can
 * grant permissions by hand.
 */
package com.baidu.travelnew.businesscomponent.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;

public class BCPermissionUtil {

    public static final int DEFAULT_REQUEST_CODE = 1001;

    /**
     * 是否授权
     * @param permissions
     * @return true 已经授权
     * false 需要申请权限
     */
    public static final boolean isPermissionsGranted(String... permissions) {
        // does nothing in preM
        if (Build.VERSION.SDK_INT < 23) return true;

        // Stops at the first permission not granted; an empty argument list leaves this true.
        boolean granted = true;
        for (String s : permissions) {
            granted = ContextCompat.checkSelfPermission(BCBaseApplication.instance(), s) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                break;
            }
        }
        return granted;
    }


    /**
     * 使用默认请求码申请权限
     */
    public static final void requestPermissions(Activity activity, String... permissions) {
        // The activity's permission result callback receives 1001 as the request code.
        int perResultCode = BCPermissionUtil.DEFAULT_REQUEST_CODE;
        requestPermissions(activity, perResultCode, permissions);
    }

    /**
     * When any permission is missing, the whole array is passed to the request, including ones
     * already granted. Below API 23 the check returns true, so no request is made.
     */
    public static final void requestPermissions(Activity activity, int perResultCode, String... permissions) {
        // not granted
        if (!isPermissionsGranted(permissions)) {
            // do the request
            ActivityCompat.requestPermissions(activity, permissions, perResultCode);
        }

    }

    /**
     * 跳转到权限设置界面
     */
    public static void goToPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the details screen at this app; a failure to start the screen is
        // printed and otherwise ignored.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
