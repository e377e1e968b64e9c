/*
 * A StorageString for log text, built from a directory, a file name and an action.
 */
package com.baidu.common.klog.core;

import com.baidu.storage.opertion.StorageString;

/**
 * 日志文本的读写
 */
public class KLogStorageString extends StorageString {
    public KLogStorageString(String dir, String file, StorageAction action) {
        super(dir, file, action);
    }
}
