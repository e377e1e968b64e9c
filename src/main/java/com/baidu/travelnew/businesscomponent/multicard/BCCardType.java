/*
 * Integer codes that the multi-cards return from getCardType, one constant per kind of card. All
 * values lie between 1001 and 1017 and are not declared in numeric order.
 */
package com.baidu.travelnew.businesscomponent.multicard;

public class BCCardType {
    public final static int COMMON_LOADING_CARD = 1001;
    public final static int COMMON_HEADER_CARD = 1002;
    public final static int COMMON_IMAGE_CARD = 1003;
    public final static int COMMON_VIDEO_CARD = 1004;
    public final static int COMMON_ACTIVITY_CARD = 1005;
    public final static int COMMON_FANS_FOLLOW_CARD = 1006;
    public final static int COMMON_VIDEO_DETAIL_CARD = 1007;
    public final static int COMMON_VIDEO_DETAIL_COMMENTS = 1009;
    public final static int COMMON_SESSION_MESSAGE_CARD = 1008;
    public final static int COMMON_MESSAGE_LIKE_CARD = 1009;
    public final static int COMMON_MESSAGE_COMMENT_CARD = 1011;
    public final static int COMMON_MESSAGE_FOLLOW_CARD = 1010;
    public final static int COMMON_PUSH_MESSAGE_CARD = 1013;
    public final static int COMMON_MESSAGE_LIST_CARD = 1012;
    public final static int COMMON_LIST_PAGE_CARD = 1014;
    /**
     * The list-page POI card takes 1017 even though it is declared before the banner's 1015 and
     * the vote card's 1016.
     */
    public final static int COMMON_LISTING_PAGE_POI_CARD = 1017;
    public final static int COMMON_BANNER_CARD = 1015;
    public static final int COMMON_VOTE_CARD = 1016;
}
