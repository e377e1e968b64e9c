/*
 * Fills a video card entity from a JSON object whose fields sit under a "noteVideo" node, and
 * reports its card type to the list as COMMON_VIDEO_CARD. parse reads the text, the first media
 * source, the author, counters and, when distance is unknown, a city name. Keys missing from the
 * JSON leave Java defaults, or the empty strings that optString returns. toString prints most
 * fields on one line for logging.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import android.text.TextUtils;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BCCommonVideoEntity extends BCBaseRecyclerEntity {
    public String title;//  标题
    public String videoUrl;//  视频地址
    public String headPhoto;//  头像图片
    public String authName;//  名称
    public boolean isFocus;//  是否关注
    public int likeNum;//赞数量
    public float height;//视频高
    public String uid;//用户id
    public String noteId;//视频id
    public boolean isLike;//     是否赞
    public String coverImg;//封面图片地址
    /**
     * Filled from the source's integer "width", so it only ever holds whole numbers. height is
     * filled the same way.
     */
    public float width;
    public String location;
    public String content;
    public int distance;
    public String cityName;
    public String poiName;
    public boolean isExcellent;
    public int status;
    public int identifyType;

    @Override
    public int getCardType() {
        return BCCardType.COMMON_VIDEO_CARD;
    }

    @Override
    public void parse(JSONObject data) throws JSONException {
        // A null object leaves every field untouched, and so does an object without a "noteVideo"
        // node.
        if (data == null) {
            return;
        }
        JSONObject objNoteVideo = data.optJSONObject("noteVideo");
        if (objNoteVideo != null) {
            content = objNoteVideo.optString("content");
            // Falls back to "title" when "content" is absent or empty. title then mirrors
            // whichever text was chosen, so both fields end up equal.
            if (TextUtils.isEmpty(content)) {
                content = objNoteVideo.optString("title");
            }
            title = content;
            JSONArray source = objNoteVideo.optJSONArray("source");
            // Only the first entry of "source" is read. An empty or missing array leaves videoUrl,
            // coverImg, width and height unset.
            if (source != null && source.length() > 0) {
                JSONObject objsource = source.optJSONObject(0);
                if (objsource != null) {
                    JSONObject objext = objsource.optJSONObject("ext");
                    if (objext != null) {
                        videoUrl = objext.optString("short");
                        coverImg = objext.optString("cover");
                        // optInt gives 0 when the key is absent, and a JSON width of 720 becomes
                        // 720.0f here.
                        width = objext.optInt("width");
                        height = objext.optInt("height");
                    }
                }
            }
            // Unlike the other reads, getJSONObject throws JSONException when "user" is missing.
            // That exception leaves parse before likeNum and all later fields are set.
            JSONObject user = objNoteVideo.getJSONObject("user");
            if (user != null) {
                authName = user.optString("uname");
                JSONObject userExt = user.optJSONObject("ext");
                if (userExt != null) {
                    headPhoto = userExt.optString("head_photo");
                    JSONObject identify = userExt.optJSONObject("identify");
                    if (identify != null) {
                        identifyType = identify.optInt("type");
                    }
                }
            }
            likeNum = objNoteVideo.optInt("be_liked");
            uid = objNoteVideo.optString("uid");
            noteId = objNoteVideo.optString("note_id");
            // Only the integer 1 counts as liked. Any other value, or a missing key, gives false.
            isLike = objNoteVideo.optInt("self_like") == 1;
            distance = objNoteVideo.optInt("distance");
            // A distance of -1 selects the city branch. The poi's "city" is used, and the note's
            // "location" only when that city is empty. With no "ext" or "poi" node, cityName stays
            // null.
            if (distance == -1) {
                JSONObject objExt = objNoteVideo.optJSONObject("ext");
                if (objExt != null) {
                    JSONObject poi = objExt.optJSONObject("poi");
                    if (poi != null) {
                        cityName = poi.optString("city");
                        if (TextUtils.isEmpty(cityName)) {
                            cityName = objNoteVideo.optString("location");
                        }
                    }
                }
            }
            status = objNoteVideo.optInt("status");
            // Uses the same rule as self_like: only 1 means true.
            isExcellent = objNoteVideo.optInt("is_excellent") == 1;
        }
    }

    @Override
    public String toString() {
        // likeNum and distance are printed inside quotes, and the card type number is appended
        // right after location.
        return "BCCommonVideoEntity{" +
                "title='" + title + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", headPhoto='" + headPhoto + '\'' +
                ", authName='" + authName + '\'' +
                ", isFocus=" + isFocus +
                ", likeNum='" + likeNum + '\'' +
                ", height=" + height +
                ", uid='" + uid + '\'' +
                ", noteId='" + noteId + '\'' +
                ", isLike=" + isLike +
                ", coverImg='" + coverImg + '\'' +
                ", width=" + width +
                ", location='" + location + getCardType() + '\'' +
                ", content='" + content + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }
}
