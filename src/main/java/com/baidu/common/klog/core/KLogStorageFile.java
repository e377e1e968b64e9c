/*
 * A StorageFile for log files, with one constructor for actions on a single file and one for
 * actions that take a source and a destination file.
 */
package com.baidu.common.klog.core;

import com.baidu.storage.opertion.StorageFile;

/**
 * 日志文件操作
 */
public class KLogStorageFile extends StorageFile {
    public KLogStorageFile(String dir, String file, StorageAction action) {
        super(dir, file, action);
    }

    public KLogStorageFile(String srcDir, String srcFile, String dstDir, String dstFile, StorageAction action) {
        super(srcDir, srcFile, dstDir, dstFile, action);
    }
}
