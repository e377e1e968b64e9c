// Stand-in for the Baidu passport SDK (com.baidu.sapi2): the avatar crop callback; LoginManager only
// names its result type.
package com.baidu.sapi2.callback;

public interface ImageCropCallback {
    interface ImageCropResult {
    }
}
