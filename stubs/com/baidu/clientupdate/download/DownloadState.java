// Stand-in for the Baidu client update SDK (com.baidu.clientupdate): the state of a download.
package com.baidu.clientupdate.download;

public enum DownloadState {
    DOWNLOADING,
    FINISH,
    FAILED
}
