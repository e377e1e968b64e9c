/*
 * Mutable data holders for one page of a detail feed. DetailEntity wraps a DataBean, which pairs a
 * PageNumBean of paging values with a list of ListBean items, each a flat set of text, count and
 * flag fields. Nothing here validates or computes anything: every getter returns the field as
 * stored. Unset references are null, unset ints are 0 and unset booleans are false.
 */
package com.baidu.travelnew.detail.entity;

import java.util.List;

public class DetailEntity {

    /**
     * Null until setData is called, so a caller reaching into getData().getList() must check both
     * levels for null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference it is given, so later changes to the passed object show through
     * getData.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Paging values for the following request; null if never set.
         */
        private PageNumBean pageNum;
        /**
         * May be null as well as empty. getList hands back this same list, so a caller's edits
         * change the entity.
         */
        private List<ListBean> list;

        public PageNumBean getPageNum() {
            return pageNum;
        }

        public void setPageNum(PageNumBean pageNum) {
            this.pageNum = pageNum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Holds the two paging values for the following request, as in the sample below (2 and
         * 10). Both are plain ints with no range check.
         */
        public static class PageNumBean {
            /**
             * nextPn : 2
             * nextRn : 10
             */

            private int nextPn;
            /**
             * 0 when never set; nothing here checks that either value is positive.
             */
            private int nextRn;

            public int getNextPn() {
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
         * One feed item. Values with flag-style names, such as isFocus, anonymous, isCollect and
         * showMore, are stored as ints rather than booleans, so callers test them by number.
         * isUserBlocking is the only boolean field.
         */
        public static class ListBean {

            /**
             * Strings such as this one stay null when absent; nothing here trims or checks them.
             */
            private String feedType;
            /**
             * qid is kept as a String while rid below is an int, so code that relates the two must
             * convert one side.
             */
            private String qid;
            private String title;
            /**
             * No constants for type are defined here; any meaning of its values lives in the code
             * that reads it.
             */
            private int type;
            /**
             * Kept as a single int and passed through unchanged; nothing here unpacks or masks it.
             */
            private int bitpack;
            private String contentTag;
            private int isFocus;
            /**
             * replyCount, relationCount and commentCount are set independently. Nothing keeps them
             * non-negative or consistent with each other.
             */
            private int replyCount;
            private int relationCount;
            private int rid;
            /**
             * Typed as Object, so it holds whatever was assigned, of any runtime type. Callers
             * must check with instanceof before casting.
             */
            private Object isHasThumbup;
            /**
             * Same Object typing as isHasThumbup and set independently of it, so both can be set
             * at once.
             */
            private Object isHasThumbdown;
            /**
             * content, contentTxt and contentPure are three separate strings; setting one never
             * updates the others.
             */
            private String content;
            private String contentTxt;
            private String contentPure;
            /**
             * coverImg, coverContent and videoPic are unrelated slots, and any of them may be null
             * for a given item.
             */
            private String coverImg;
            private String coverContent;
            private String videoPic;
            private int showMore;
            /**
             * thumbUp and thumbDown are stored counts; changing isHasThumbup or isHasThumbdown
             * does not adjust them.
             */
            private int thumbUp;
            private int thumbDown;
            private int commentCount;
            /**
             * Already a formatted String; there is no raw time field here to rebuild it from.
             */
            private String formatReplyTime;
            private int anonymous;
            /**
             * uid and encodeUid are independent strings; setting one leaves the other as it was.
             */
            private String uid;
            private String encodeUid;
            private String authName;
            private String headPhoto;
            /**
             * sign and signCut are stored separately; signCut is not derived from sign anywhere in
             * this class.
             */
            private String sign;
            /**
             * false unless set. Its getter is named isIsUserBlocking, which callers must use as
             * written.
             */
            private boolean isUserBlocking;
            private String signCut;
            private int isCollect;
            /**
             * A list of string lists. Either level may be null or empty, and getImgUrl returns
             * this same object rather than a copy.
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

            public List<List<String>> getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(List<List<String>> imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
