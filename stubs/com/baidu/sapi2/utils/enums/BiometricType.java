// Stand-in for the Baidu passport SDK (com.baidu.sapi2): biometric sign-in kinds (not offered here).
package com.baidu.sapi2.utils.enums;

public enum BiometricType {
    LIVENESS_RECOG
}
