// Stand-in for the Baidu client update SDK (com.baidu.clientupdate): one download, sent as the
// Serializable extra "download" of the progress and state broadcasts.
package com.baidu.clientupdate.download;

import java.io.Serializable;

public class Download implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Names the app that asked for the download: its package name and the url. */
    public String mSourceKey;
    /** Where the file is written. */
    public String mSavedPath;
    public DownloadState mState = DownloadState.DOWNLOADING;

    public DownloadState getState() {
        return mState;
    }
}
