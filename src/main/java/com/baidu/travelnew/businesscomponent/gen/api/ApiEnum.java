/*
 * Groups the integer codes for gender, user role, user status and feed item type into nested
 * holder classes of static final ints, and each group starts with DEFAULT = 0.
 */
package com.baidu.travelnew.businesscomponent.gen.api;

/**
 * @ClassName:ApiEnum
 */
public class ApiEnum {

    public static class GenderType {
        public static final int DEFAULT = 0;// 默认
        public static final int MALE = 1;// 男
        public static final int FEMALE = 2;// 女
    }

    public static class UserRole {
        public static final int DEFAULT = 0;
        public static final int NORMAL = 1;
        public static final int EXPERT = 2;
    }

    public static class UserStatus {
        public static final int DEFAULT = 0;
        public static final int NORMAL = 1;
        /**
         * Status codes after NORMAL go up in steps of ten (10, 20, 30), not 2, 3, 4, so range
         * checks must not assume the values are contiguous.
         */
        public static final int APPLYING = 10;
        public static final int APPLYFAIL = 20;
        public static final int BANNED = 30;
    }

    /**
     * FeedInfo.feedType is documented as holding one of these values.
     */
    public static class FeedItemType {
        public static final int DEFAULT = 0;
        public static final int NOTEPIC = 1;    //图文Note
        public static final int NOTEVIDEO = 2;  //视频Note
        public static final int FUN = 3;        //活动
        public static final int FEEDBANNER = 4; //banner
        public static final int PLANINFO = 5;   //行程
    }

}
