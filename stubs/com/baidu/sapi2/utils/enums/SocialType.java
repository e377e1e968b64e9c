// Stand-in for the Baidu passport SDK (com.baidu.sapi2): social sign-in kinds, by the Message.what they are
// reported with.
package com.baidu.sapi2.utils.enums;

public enum SocialType {
    WEIXIN(1);

    private final int mType;

    SocialType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
