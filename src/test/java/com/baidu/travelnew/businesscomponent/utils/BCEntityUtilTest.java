/*
 * Parses a hand-written JSON feed with Gson into FeedInfo objects, converts them with
 * BCEntityUtil.convertFeedData, and checks which cards come out, in what order and with which
 * fields. The JSON uses unquoted keys and single quotes, which Gson's fromJson on a String
 * accepts. The card types asserted and the casts on cards 0, 1, 3, 4 and 5 rely on the output
 * keeping the input order of the items that survive.
 */
package com.baidu.travelnew.businesscomponent.utils;

import static org.junit.Assert.assertEquals;

import com.baidu.travelnew.businesscomponent.gen.model.FeedInfo;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonBannerEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonImageEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonListPageEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonVideoEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonVoteEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BCEntityUtilTest {

    /**
     * One item for each feedType from 1 to 6, then a feedType 2 with no noteVideo body and a
     * feedType 0, both expected to be dropped. The first item's distance of -1 and empty poi city
     * drive the cityName check.
     */
    private static final String FEED = "["
            + "{feedType:1,notePic:{note_id:'11',title:'t',distance:-1,self_like:1,location:'Lhasa',"
            + "ext:{poi:{city:''}},source:[{ext:{cover:'c.jpg',width:3,height:4}}],user:{uname:'u'}}},"
            + "{feedType:2,noteVideo:{note_id:'12',content:'v',distance:500,source:[{ext:{shortv:'s.gif'}}]}},"
            + "{feedType:3,fun:{fid:'7',title:'f',uid:5}},"
            + "{feedType:4,feedBanner:{picUrl:'p',redirectUrl:'r'}},"
            + "{feedType:5,planInfo:{planInfo:{plan_id:'9',poi_num:3,ext:{cover:'pc'}},poiInfo:{poi_cnname:'West Lake'}}},"
            + "{feedType:6,voteFun:{fid:'8',attend:2}},"
            + "{feedType:2},{feedType:0}]";

    @Test
    public void feedItemsBecomeTheCardOfTheirType() {
        List<FeedInfo> feeds = Arrays.asList(new Gson().fromJson(FEED, FeedInfo[].class));

        // The list type passed here must be stamped on every card; the loop below checks it on
        // each one.
        List<BCBaseRecyclerEntity> cards = BCEntityUtil.convertFeedData(feeds, "note");

        int[] types = new int[cards.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = cards.get(i).getCardType();
            assertEquals("note", cards.get(i).listType);
        }
        // a video item without its note and an unknown type are left out
        assertEquals(Arrays.toString(new int[]{1003, 1004, 1005, 1015, 1014, 1016}), Arrays.toString(types));
        BCCommonImageEntity image = (BCCommonImageEntity) cards.get(0);
        assertEquals("t", image.content);
        assertEquals("c.jpg", image.coverImg);
        // no distance: the city, or the location when the place has none
        assertEquals("Lhasa", image.cityName);
        // self_like:1 in the source must arrive as the boolean true.
        assertEquals(true, image.isLike);
        assertEquals("s.gif", ((BCCommonVideoEntity) cards.get(1)).videoUrl);
        assertEquals("r", ((BCCommonBannerEntity) cards.get(3)).redirectUrl);
        BCCommonListPageEntity plan = (BCCommonListPageEntity) cards.get(4);
        // Joining plan_id, the poi name taken from poiInfo and poi_num into one string makes a
        // single failure show all three values.
        assertEquals("9 West Lake 3", plan.pid + " " + plan.poiName + " " + plan.poiSize);
        assertEquals(2, ((BCCommonVoteEntity) cards.get(5)).attend);
    }
}
