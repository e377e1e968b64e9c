/*
 * Describes one stored log file, meaning where it lives and its size and last-modified time as
 * given when it was built, and reads its text back through KLogStorageString.
 */
package com.baidu.common.klog.core;

import com.baidu.storage.opertion.StorageFile;

import java.io.IOException;

/**
 * 待上传的日志文件
 */
public class KLogFileInfo {
    final String mDir;
    final boolean mUseSdCard;
    final boolean mMustSuccess;
    final String mFileName;
    final long mLength;
    final long mLastModified;

    public KLogFileInfo(String dir, boolean useSdCard, boolean mustSuccess, String fileName, long length, long lastModified) {
        mDir = dir;
        mUseSdCard = useSdCard;
        mMustSuccess = mustSuccess;
        mFileName = fileName;
        mLength = length;
        mLastModified = lastModified;
    }

    public String readString() throws Exception {
        KLogStorageString read = new KLogStorageString(mDir, mFileName, StorageFile.StorageAction.READ);
        read.setSdCard(mUseSdCard);
        read.setOperateType(mMustSuccess ? StorageFile.OperateType.MUST_SUCCESS : StorageFile.OperateType.TRY_SUCCESS);
        // A false result from execute becomes an IOException naming the file, so callers never
        // receive content from a failed read.
        if (!read.execute()) {
            throw new IOException("cannot read " + mFileName);
        }
        return read.getContent();
    }
}
