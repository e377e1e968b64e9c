/*
 * Models a paged list response as nested plain objects: DiscoveryEntity wraps one DataBean, which
 * pairs a PageNumBean with a list of ListBean items. Every class only stores values through
 * getters and setters, with no checks or conversion, so each field stays null, 0 or false until
 * its setter is called. Getters hand back the stored references themselves, so changing a returned
 * list changes the entity.
 */
package com.baidu.travelnew.message.entity;

import java.util.List;

/**
 * Top-level holder whose only content is the data object, which is null until setData is called.
 */
public class DiscoveryEntity {

    /**
     * data
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the data object outright; passing null clears it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer DiscoveryEntity instance, and the
     * outer class never creates one itself.
     */
    public static class DataBean {

        private PageNumBean pageNum;
        /**
         * No empty default is created here, so callers must handle a null list as well as an empty
         * one.
         */
        private List<ListBean> list;

        public PageNumBean getPageNum() {
            return pageNum;
        }

        public void setPageNum(PageNumBean pageNum) {
            this.pageNum = pageNum;
        }

        /**
         * Returns the same list object that was set, not a copy.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Holds two int values, nextPn and nextRn, both 0 when never set, so a stored 0 cannot be
         * told apart from a missing value.
         */
        public static class PageNumBean {

            private int nextPn;
            private int nextRn;

            public int getNextPn() {
                // Returns the stored value directly; nothing here increments it, so it changes
                // only through setNextPn.
                return nextPn;
            }

            public void setNextPn(int nextPn) {
                this.nextPn = nextPn;
            }

            public int getNextRn() {
                return nextRn;
            }

            public void setNextRn(int nextRn) {
                this.nextRn = nextRn;
            }
        }

        /**
         * One entry of the list, made only of fields with paired accessors. No field is derived
         * from another, so content, contentTxt and contentPure, for example, are each set and read
         * on their own.
         */
        public static class ListBean {

            private String feedType;
            private String qid;
            private String title;
            /**
             * Numeric fields here are plain int, so a missing value reads as 0 rather than null.
             */
            private int type;
            private int bitpack;
            private String contentTag;
            /**
             * isFocus, isCollect and anonymous are int, not boolean, so any int value is kept
             * exactly as given.
             */
            private int isFocus;
            private int replyCount;
            private int relationCount;
            private int rid;
            /**
             * Typed Object, so whatever value was set is kept as is; callers must check its
             * runtime type before using it.
             */
            private Object isHasThumbup;
            private Object isHasThumbdown;
            private String content;
            private String contentTxt;
            private String contentPure;
            private String coverImg;
            private String coverContent;
            private String videoPic;
            private int showMore;
            private int thumbUp;
            private int thumbDown;
            private int commentCount;
            private String formatReplyTime;
            private int anonymous;
            /**
             * uid and encodeUid are separate strings, and neither is computed from the other here.
             */
            private String uid;
            private String encodeUid;
            private String authName;
            private String headPhoto;
            private String sign;
            /**
             * Primitive boolean, so it reads false when never set.
             */
            private boolean isUserBlocking;
            private String signCut;
            private int isCollect;
            /**
             * A list of lists of strings. The outer list and each inner list may be null or empty,
             * since nothing here fills or checks them.
             */
            private List<List<String>> imgUrl;

            public String getFeedType() {
                return feedType;
            }

            public void setFeedType(String feedType) {
                this.feedType = feedType;
            }

            public String getQid() {
                return qid;
            }

            public void setQid(String qid) {
                this.qid = qid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getBitpack() {
                return bitpack;
            }

            public void setBitpack(int bitpack) {
                this.bitpack = bitpack;
            }

            public String getContentTag() {
                return contentTag;
            }

            public void setContentTag(String contentTag) {
                this.contentTag = contentTag;
            }

            public int getIsFocus() {
                return isFocus;
            }

            public void setIsFocus(int isFocus) {
                this.isFocus = isFocus;
            }

            public int getReplyCount() {
                return replyCount;
            }

            public void setReplyCount(int replyCount) {
                this.replyCount = replyCount;
            }

            public int getRelationCount() {
                return relationCount;
            }

            public void setRelationCount(int relationCount) {
                this.relationCount = relationCount;
            }

            public int getRid() {
                return rid;
            }

            public void setRid(int rid) {
                this.rid = rid;
            }

            /**
             * Returns the stored Object unchanged, with no conversion to a boolean.
             */
            public Object getIsHasThumbup() {
                return isHasThumbup;
            }

            public void setIsHasThumbup(Object isHasThumbup) {
                this.isHasThumbup = isHasThumbup;
            }

            public Object getIsHasThumbdown() {
                return isHasThumbdown;
            }

            public void setIsHasThumbdown(Object isHasThumbdown) {
                this.isHasThumbdown = isHasThumbdown;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContentTxt() {
                return contentTxt;
            }

            public void setContentTxt(String contentTxt) {
                this.contentTxt = contentTxt;
            }

            public String getContentPure() {
                return contentPure;
            }

            public void setContentPure(String contentPure) {
                this.contentPure = contentPure;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public void setCoverImg(String coverImg) {
                this.coverImg = coverImg;
            }

            public String getCoverContent() {
                return coverContent;
            }

            public void setCoverContent(String coverContent) {
                this.coverContent = coverContent;
            }

            public String getVideoPic() {
                return videoPic;
            }

            public void setVideoPic(String videoPic) {
                this.videoPic = videoPic;
            }

            public int getShowMore() {
                return showMore;
            }

            public void setShowMore(int showMore) {
                this.showMore = showMore;
            }

            public int getThumbUp() {
                return thumbUp;
            }

            public void setThumbUp(int thumbUp) {
                this.thumbUp = thumbUp;
            }

            public int getThumbDown() {
                return thumbDown;
            }

            public void setThumbDown(int thumbDown) {
                this.thumbDown = thumbDown;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public String getFormatReplyTime() {
                return formatReplyTime;
            }

            public void setFormatReplyTime(String formatReplyTime) {
                this.formatReplyTime = formatReplyTime;
            }

            public int getAnonymous() {
                return anonymous;
            }

            public void setAnonymous(int anonymous) {
                this.anonymous = anonymous;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getEncodeUid() {
                return encodeUid;
            }

            public void setEncodeUid(String encodeUid) {
                this.encodeUid = encodeUid;
            }

            public String getAuthName() {
                return authName;
            }

            public void setAuthName(String authName) {
                this.authName = authName;
            }

            public String getHeadPhoto() {
                return headPhoto;
            }

            public void setHeadPhoto(String headPhoto) {
                this.headPhoto = headPhoto;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            /**
             * The getter is named isIsUserBlocking, not isUserBlocking, so code that looks up
             * accessors by name must use this exact name.
             */
            public boolean isIsUserBlocking() {
                return isUserBlocking;
            }

            public void setIsUserBlocking(boolean isUserBlocking) {
                this.isUserBlocking = isUserBlocking;
            }

            public String getSignCut() {
                return signCut;
            }

            public void setSignCut(String signCut) {
                this.signCut = signCut;
            }

            public int getIsCollect() {
                return isCollect;
            }

            public void setIsCollect(int isCollect) {
                this.isCollect = isCollect;
            }

            /**
             * Returns the stored nested list itself, so edits made through it change this item.
             */
            public List<List<String>> getImgUrl() {
                return imgUrl;
            }

            /**
             * Stores the given reference without copying, so later changes to the caller's list
             * show up here.
             */
            public void setImgUrl(List<List<String>> imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
