// Stand-in for the Baidu passport SDK (com.baidu.sapi2): fast sign-in kinds (not offered here).
package com.baidu.sapi2.utils.enums;

public enum FastLoginFeature {
    TX_WEIXIN_SSO
}
