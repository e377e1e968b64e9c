/*
 * Maps a remote start-page URL to a local file. The MD5 of the URL becomes the file name inside a
 * Splash folder under the external cache directory, so the same URL always yields the same path.
 */
package com.baidu.travelnew.main.splash.util;

import android.content.Context;

import com.baidu.travelnew.businesscomponent.utils.BCStringUtil;
import com.baidu.travelnew.corecomponent.utils.CCLogUtil;

import java.io.File;

/**
 * 启动页工具类
 *
 */
public class StartPageFileUtil {


    /**
     * 获取本地文件
     *
     * @param url 远程地址
     */
    public static File getFileName(String url, Context context) {
        File file = null;
        try {
            String suffixName = getSuffixName(url);
            File dir = getDownLoadDir(context);
            file = new File(dir, suffixName);
        } catch (Exception e) {
            CCLogUtil.e("getFileName error=" + e.toString());
        }
        return file;
    }

    /**
     * 获取文件名
     */
    public static String getSuffixName(String downloadUrl) {
        return BCStringUtil.getMD5(downloadUrl);
    }


    /**
     * 检查文件夹是否存在，不存在就创建
     */
    public static File getDownLoadDir(Context context) {
        File dir = new File(context.getExternalCacheDir().getAbsolutePath() + "/Splash/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }
}
