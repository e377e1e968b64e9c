/*
 * Converts generated server models into the card entities that the recycler lists display.
 * convertFeedData dispatches each FeedInfo on its feedType to a private converter, which reads
 * only the sub-object that matches that type. convertUserData and convertListingPoiData map user
 * lists and place lists one to one. Every public method returns a new list, possibly empty, and
 * never null. The helpers noteText, firstSourceExt and cityName hold the null-guarded lookups that
 * both note converters share.
 */
package com.baidu.travelnew.businesscomponent.utils;

import android.text.TextUtils;

import com.baidu.travelnew.businesscomponent.gen.api.ApiEnum;
import com.baidu.travelnew.businesscomponent.gen.model.FeedBanner;
import com.baidu.travelnew.businesscomponent.gen.model.FeedInfo;
import com.baidu.travelnew.businesscomponent.gen.model.FeedPlan;
import com.baidu.travelnew.businesscomponent.gen.model.FunInfo;
import com.baidu.travelnew.businesscomponent.gen.model.NoteInfo;
import com.baidu.travelnew.businesscomponent.gen.model.NoteSourceExt;
import com.baidu.travelnew.businesscomponent.gen.model.SPoiInfo;
import com.baidu.travelnew.businesscomponent.gen.model.UserDetail;
import com.baidu.travelnew.businesscomponent.gen.model.UserInfo;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonActivityEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonBannerEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonFansFollowEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonImageEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonListPageEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonListingPoiEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonVideoEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonVoteEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's models (gen/model) into the card entities of the lists, with the same
 * values the entities' own parse methods read from JSON.
 */
public class BCEntityUtil {

    /**
     * The feedType of a vote fun; ApiEnum.FeedItemType stops at 5.
     */
    private static final int FEED_TYPE_VOTE_FUN = 6;

    /**
     * One card per feed item by its feedType; items of an unknown type or without their object
     * are left out. Note cards get listType.
     */
    public static List<BCBaseRecyclerEntity> convertFeedData(List<FeedInfo> feeds, String listType) {
        // A fresh list comes back even for null input, so callers can add to it or test isEmpty
        // without a null check.
        List<BCBaseRecyclerEntity> entities = new ArrayList<>();
        if (feeds == null) {
            return entities;
        }
        for (FeedInfo feed : feeds) {
            BCBaseRecyclerEntity entity = null;
            // A null item would throw at feed.feedType; it is skipped instead, and the rest of the
            // page still converts.
            if (feed == null) {
                continue;
            }
            // Each case reads only the field that matches its type, so an item whose matching
            // field is null yields no card, even when another field is filled.
            switch (feed.feedType) {
                case ApiEnum.FeedItemType.NOTEPIC:
                    entity = feed.notePic == null ? null : convertImage(feed.notePic);
                    break;
                case ApiEnum.FeedItemType.NOTEVIDEO:
                    entity = feed.noteVideo == null ? null : convertVideo(feed.noteVideo);
                    break;
                case ApiEnum.FeedItemType.FUN:
                    entity = feed.fun == null ? null : convertActivity(feed.fun);
                    break;
                case ApiEnum.FeedItemType.FEEDBANNER:
                    entity = feed.feedBanner == null ? null : convertBanner(feed.feedBanner);
                    break;
                case ApiEnum.FeedItemType.PLANINFO:
                    // A plan needs both the wrapper and its inner planInfo, because convertPlan
                    // reads plan.planInfo without a check; the poiInfo part may be missing.
                    entity = feed.planInfo == null || feed.planInfo.planInfo == null ? null : convertPlan(feed.planInfo);
                    break;
                case FEED_TYPE_VOTE_FUN:
                    entity = feed.voteFun == null ? null : convertVote(feed.voteFun);
                    break;
                default:
                    break;
            }
            if (entity != null) {
                // listType is written on every card that was built, whatever its kind.
                entity.listType = listType;
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * Maps each UserDetail to a fans/follow card field by field. Every entry must be non-null,
     * because user.uid is read without a check. is_self counts as true only when it is exactly 1.
     * headPhoto, weiBo and the identify fields keep their defaults when ext or ext.identify is
     * missing.
     */
    public static List<BCBaseRecyclerEntity> convertUserData(List<UserDetail> users) {
        List<BCBaseRecyclerEntity> entities = new ArrayList<>();
        if (users == null) {
            return entities;
        }
        for (UserDetail user : users) {
            BCCommonFansFollowEntity entity = new BCCommonFansFollowEntity();
            entity.uid = user.uid;
            entity.lvId = user.lv_id;
            entity.uName = user.uname;
            entity.sign = user.sign;
            entity.notes = user.notes;
            entity.love = user.love;
            entity.follow = user.follow;
            entity.fans = user.fans;
            entity.beLiked = user.be_liked;
            entity.isSelf = user.is_self == 1;
            entity.relationR = user.relation_r;
            entity.fromUpdateTime = user.fromUpdateTime;
            entity.toUpdateTime = user.toUpdateTime;
            entity.isShowTime = user.is_show_time;
            entity.normalNotes = user.normal_notes;
            if (user.ext != null) {
                entity.headPhoto = user.ext.head_photo;
                entity.weiBo = user.ext.weibo;
                if (user.ext.identify != null) {
                    entity.identifyType = user.ext.identify.type;
                    entity.identifySign = user.ext.identify.sign;
                }
            }
            entities.add(entity);
        }
        return entities;
    }

    /**
     * The places of a plan: name, address, first tag as type, cover and id.
     */
    public static List<BCBaseRecyclerEntity> convertListingPoiData(List<SPoiInfo> pois) {
        List<BCBaseRecyclerEntity> entities = new ArrayList<>();
        if (pois == null) {
            return entities;
        }
        // Entries are read without a null check, so the list must hold no nulls.
        for (SPoiInfo poi : pois) {
            BCCommonListingPoiEntity entity = new BCCommonListingPoiEntity();
            entity.cnName = poi.poi_cnname;
            entity.poiId = poi.poi_id;
            if (poi.ext != null) {
                entity.adress = poi.ext.address;
                entity.cover = poi.ext.cover;
                // An empty or missing tag list leaves poiType at its default.
                if (poi.ext.tag != null && !poi.ext.tag.isEmpty()) {
                    entity.poiType = poi.ext.tag.get(0);
                }
            }
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Builds a picture-note card. The title and the content get the same text from noteText, and
     * the size and cover come only from the first source item. A missing user, user.ext or
     * identify leaves those fields at their defaults.
     */
    private static BCCommonImageEntity convertImage(NoteInfo note) {
        BCCommonImageEntity entity = new BCCommonImageEntity();
        entity.content = noteText(note);
        entity.title = entity.content;
        NoteSourceExt ext = firstSourceExt(note);
        if (ext != null) {
            entity.width = (int) ext.width;
            entity.height = (int) ext.height;
            entity.coverImg = ext.cover;
        }
        UserInfo user = note.user;
        if (user != null) {
            entity.authName = user.uname;
            if (user.ext != null) {
                entity.headPhoto = user.ext.head_photo;
                if (user.ext.identify != null) {
                    entity.identifyType = user.ext.identify.type;
                }
            }
        }
        entity.likeNum = note.be_liked;
        entity.uid = note.uid;
        entity.noteId = note.note_id;
        entity.isLike = note.self_like == 1;
        entity.distance = note.distance;
        // A city is looked up only when distance is -1, so cards with any other distance, 0
        // included, leave cityName null.
        if (entity.distance == -1) {
            entity.cityName = cityName(note);
        }
        entity.status = note.status;
        // is_excellent, like self_like above, counts as true only when it is exactly 1.
        entity.isExcellent = note.is_excellent == 1;
        return entity;
    }

    /**
     * Makes the same mapping as convertImage, plus the short-video URL taken from the first
     * source's shortv. Keep the two converters in step when adding note fields.
     */
    private static BCCommonVideoEntity convertVideo(NoteInfo note) {
        BCCommonVideoEntity entity = new BCCommonVideoEntity();
        entity.content = noteText(note);
        entity.title = entity.content;
        NoteSourceExt ext = firstSourceExt(note);
        if (ext != null) {
            entity.videoUrl = ext.shortv;
            entity.coverImg = ext.cover;
            entity.width = (int) ext.width;
            entity.height = (int) ext.height;
        }
        UserInfo user = note.user;
        if (user != null) {
            entity.authName = user.uname;
            if (user.ext != null) {
                entity.headPhoto = user.ext.head_photo;
                if (user.ext.identify != null) {
                    entity.identifyType = user.ext.identify.type;
                }
            }
        }
        entity.likeNum = note.be_liked;
        entity.uid = note.uid;
        entity.noteId = note.note_id;
        entity.isLike = note.self_like == 1;
        entity.distance = note.distance;
        if (entity.distance == -1) {
            entity.cityName = cityName(note);
        }
        entity.status = note.status;
        entity.isExcellent = note.is_excellent == 1;
        return entity;
    }

    /**
     * Takes only the title, cover, author name, uid and fid. uid goes through String.valueOf, so
     * the card holds text even when the model holds a number.
     */
    private static BCCommonActivityEntity convertActivity(FunInfo fun) {
        BCCommonActivityEntity entity = new BCCommonActivityEntity();
        entity.title = fun.title;
        if (fun.ext != null) {
            entity.coverImg = fun.ext.cover_url;
        }
        if (fun.user != null) {
            entity.authName = fun.user.uname;
        }
        entity.uid = String.valueOf(fun.uid);
        entity.fid = fun.fid;
        return entity;
    }

    /**
     * Copies the three banner fields one to one; the caller has already checked that
     * feed.feedBanner is non-null.
     */
    private static BCCommonBannerEntity convertBanner(FeedBanner banner) {
        BCCommonBannerEntity entity = new BCCommonBannerEntity();
        entity.picUrl = banner.picUrl;
        entity.redirectUrl = banner.redirectUrl;
        entity.desc = banner.desc;
        return entity;
    }

    /**
     * A plan card shows the plan's cover, title, place count and its first place.
     */
    private static BCCommonListPageEntity convertPlan(FeedPlan plan) {
        BCCommonListPageEntity entity = new BCCommonListPageEntity();
        // planInfo is dereferenced without a check; convertFeedData calls this only after it has
        // verified planInfo.
        entity.pid = plan.planInfo.plan_id;
        entity.title = plan.planInfo.title;
        entity.poiSize = plan.planInfo.poi_num;
        if (plan.planInfo.ext != null) {
            entity.imgUrl = plan.planInfo.ext.cover;
        }
        // Without poiInfo the card has no first-place name but is still shown.
        if (plan.poiInfo != null) {
            entity.poiName = plan.poiInfo.poi_cnname;
        }
        return entity;
    }

    /**
     * Copies the fun fields as they are, including the ext and user references, so the vote card
     * shares those objects with the model instead of holding copies.
     */
    private static BCCommonVoteEntity convertVote(FunInfo fun) {
        BCCommonVoteEntity entity = new BCCommonVoteEntity();
        entity.uid = fun.uid;
        entity.fid = fun.fid;
        entity.title = fun.title;
        entity.sub_title = fun.sub_title;
        entity.content = fun.content;
        entity.create_time = fun.create_time;
        entity.start_time = fun.start_time;
        entity.end_time = fun.end_time;
        entity.love = fun.love;
        entity.attend = fun.attend;
        entity.bitpack = fun.bitpack;
        entity.ext = fun.ext;
        entity.status = fun.status;
        entity.active = fun.active;
        entity.user = fun.user;
        return entity;
    }

    /**
     * The content, or the title when there is no content.
     */
    private static String noteText(NoteInfo note) {
        // TextUtils.isEmpty treats null and "" alike, so an empty content falls back to the title,
        // which may itself be null.
        return TextUtils.isEmpty(note.content) ? note.title : note.content;
    }

    private static NoteSourceExt firstSourceExt(NoteInfo note) {
        // The list, its size and a null first element are all checked before ext is read; any
        // further sources are ignored.
        if (note.source != null && !note.source.isEmpty() && note.source.get(0) != null) {
            return note.source.get(0).ext;
        }
        return null;
    }

    /**
     * The city of the note's place, or its location text when the place has no city.
     */
    private static String cityName(NoteInfo note) {
        // Without ext or its poi the result is null, and cityName stays unset.
        if (note.ext != null && note.ext.poi != null) {
            return TextUtils.isEmpty(note.ext.poi.city) ? note.location : note.ext.poi.city;
        }
        return null;
    }
}
