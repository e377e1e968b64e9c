/*
 * Download callback that adds progress: the total byte count and the fraction received so far.
 */
package com.baidu.travelnew.corecomponent.bridging.netbridge;

/**
 * <p>
 * Description: FileCallback
 */

public interface CCHttpDownloadCallback extends CCHttpCallback {

    void onProcess(CCHttpRequest request, long total, float process);

}
