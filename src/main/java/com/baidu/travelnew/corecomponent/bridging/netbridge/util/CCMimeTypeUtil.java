package com.baidu.travelnew.corecomponent.bridging.netbridge.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 获取 MimeType 工具。
 */

public class CCMimeTypeUtil {
    /**
     * 获得文件对应的 MimeType
     *
     * @param file 文件
     * @return MimeType
     */
    public static String getMimeType(File file) {
        String suffix = getSuffix(file);
        if (suffix == null) {
            return "file/*";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        // isEmpty covers both a null and an empty lookup result.
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        return "file/*";
    }

    /**
     * 获取文件扩展名
     *
     * @param file 文件
     * @return 文件扩展名
     */
    private static String getSuffix(File file) {
        String suffix = null;
        // A missing file or a directory gives no suffix even if its name has one.
        if (file == null || !file.exists() || file.isDirectory()) {
            return suffix;
        }
        String fileName = file.getName();
        if (fileName.equals("") || fileName.endsWith(".")) {
            return suffix;
        }
        // The last dot wins: "a.tar.gz" gives "gz", "Photo.JPG" gives "jpg", and "README" gives
        // none.
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            suffix = fileName.substring(index + 1).toLowerCase(Locale.US);
        }
        return suffix;
    }
}
