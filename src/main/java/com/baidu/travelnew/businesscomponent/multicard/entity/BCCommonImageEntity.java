/*
 * Builds an image-note card of type COMMON_IMAGE_CARD from a feed item whose data sits under
 * "notePic". parse takes the text first, then the first picture's size and cover from "source" and
 * the author name, head photo and identify type from "user". It then reads the like count, ids,
 * flags and status, and it reads a place name only when the distance is -1. toString renders most
 * of the fields for logging.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import android.text.TextUtils;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文图片Entity.
 */
public class BCCommonImageEntity extends BCBaseRecyclerEntity {

    public String title;
    public String coverImg;
    public String headPhoto;
    public String authName;
    public boolean isFocus;
    public int likeNum;
    public float height;
    public String uid;
    public String noteId;
    public boolean isLike;
    public float width;
    public String location;
    public String content;
    public int distance;
    public int status;
    public int identifyType;
    public String poiName;
    public String cityName;
    public boolean isExcellent;

    @Override
    public int getCardType() {
        return BCCardType.COMMON_IMAGE_CARD;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // A null input or a missing "notePic" leaves all fields unchanged.
        if(jsonObject != null){
            JSONObject feedNote = jsonObject.optJSONObject("notePic");
            if(feedNote != null){
                this.content = feedNote.optString("content");
                // Falls back to "title" when "content" is empty or missing. title is then set from
                // the chosen text, so the two fields match after parse.
                if(TextUtils.isEmpty(this.content)){
                    this.content = feedNote.optString("title");
                }
                this.title = this.content;
                JSONArray picJson = feedNote.optJSONArray("source");
                // Only the first entry of "source" is used as the cover. An empty or missing array
                // leaves width, height and coverImg unset.
                if(picJson != null && picJson.length() > 0){
                    JSONObject cover = picJson.optJSONObject(0);
                    if(cover != null){
                        JSONObject pic = cover.optJSONObject("ext");
                        if(pic != null){
                            // Sizes arrive as ints and are widened to float, so a width of 720 is
                            // stored as 720.0.
                            this.width = pic.optInt("width");
                            this.height = pic.optInt("height");
                            this.coverImg = pic.optString("cover");
                        }
                    }
                }
                // getJSONObject throws JSONException when "user" is missing or is not an object,
                // which ends parse before the like count, uid, noteId and status are read.
                JSONObject userJson = feedNote.getJSONObject("user");
                if(userJson != null){
                    this.authName = userJson.optString("uname");
                    JSONObject extJson = userJson.optJSONObject("ext");
                    if(extJson != null){
                        this.headPhoto =  extJson.optString("head_photo");
                        JSONObject identifyJson = extJson.optJSONObject("identify");
                        if(identifyJson != null){
                            this.identifyType = identifyJson.optInt("type");
                        }
                    }
                }
                this.likeNum = feedNote.optInt("be_liked");
                this.uid = feedNote.optString("uid");
                this.noteId = feedNote.optString("note_id");
                // self_like, and is_excellent below, count as true only when they equal 1.
                this.isLike = feedNote.optInt("self_like") == 1;
                this.distance = feedNote.optInt("distance");
                // A distance of -1 selects the city lookup. For example, distance -1 with an empty
                // ext.poi.city and a location of "Hangzhou" gives cityName "Hangzhou". Any other
                // distance, or a missing ext.poi, leaves cityName unset.
                if(this.distance == -1){
                    JSONObject extJson = feedNote.optJSONObject("ext");
                    if(extJson != null){
                        JSONObject poiJson = extJson.optJSONObject("poi");
                        if(poiJson != null){
                            this.cityName = poiJson.optString("city");
                            if(TextUtils.isEmpty(this.cityName)){
                                this.cityName = feedNote.optString("location");
                            }
                        }
                    }
                }
                this.status = feedNote.optInt("status");
                this.isExcellent = feedNote.optInt("is_excellent") == 1;
            }
        }
    }

    @Override
    public String toString() {
        return "BCCommonImageEntity{" +
                "title='" + title + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", headPhoto='" + headPhoto + '\'' +
                ", authName='" + authName + '\'' +
                ", isFocus=" + isFocus +
                ", likeNum='" + likeNum + '\'' +
                ", height=" + height +
                ", uid='" + uid + '\'' +
                ", noteId='" + noteId + '\'' +
                ", isLike=" + isLike +
                ", width=" + width +
                ", location='" + location + getCardType() + '\'' +
                ", content='" + content + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }
}
