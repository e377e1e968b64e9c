/*
 * Runs each common card through view-holder creation and binding with a filled entity, then checks
 * that the bound view tree shows the expected text. Each case row holds a card, the entity it
 * binds, and a text that some visible TextView must contain. Entities get the field the asserted
 * text comes from, plus a few ids and timestamps. A bare activity supplies the context, and one
 * FrameLayout serves as the inflation parent for every case.
 */
package com.baidu.travelnew.businesscomponent.multicard;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseCard;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseRecyclerHolder;
import com.baidu.travelnew.businesscomponent.multicard.card.*;
import com.baidu.travelnew.businesscomponent.multicard.entity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class BCCommonCardsTest {

    @Test
    public void eachCardShowsTheTextOfItsEntity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Used only as the parent for inflation; the holders' views are never added to it.
        FrameLayout parent = new FrameLayout(activity);

        BCCommonImageEntity image = new BCCommonImageEntity();
        image.title = "Lakeside morning";
        image.noteId = "11";
        BCCommonVideoEntity video = new BCCommonVideoEntity();
        video.title = "Ride to the pass";
        video.noteId = "12";
        BCCommonActivityEntity fun = new BCCommonActivityEntity();
        fun.title = "Spring hike";
        BCCommonBannerEntity banner = new BCCommonBannerEntity();
        banner.desc = "Summer routes";
        BCCommonVoteEntity vote = new BCCommonVoteEntity();
        vote.title = "Best beach";
        BCCommonListPageEntity plan = new BCCommonListPageEntity();
        plan.title = "Three days in Hangzhou";
        BCCommonListingPoiEntity poi = new BCCommonListingPoiEntity();
        poi.cnName = "West Lake";
        BCCommonFansFollowEntity fan = new BCCommonFansFollowEntity();
        fan.uName = "Mei";
        fan.uid = "5";
        BCCommonMessageFansEntity follower = new BCCommonMessageFansEntity();
        follower.uName = "Lin";
        follower.fromUid = "6";
        BCCommonMessageEntity push = new BCCommonMessageEntity();
        push.title = "New routes";
        // Message, list and session entities also get a date field, though only their titles are
        // asserted.
        push.date = "1700000000";
        BCCommonMessageListEntity message = new BCCommonMessageListEntity();
        message.title = "Welcome";
        message.createTime = "1700000000";
        BCCommonSessionEntity session = new BCCommonSessionEntity();
        session.title = "Chat with Bo";
        session.updateTime = "1700000000";
        BCCommonLoadingEntity end = new BCCommonLoadingEntity();
        // In the end state, this card must show the same end text that the list fragment test
        // checks.
        end.mLoadingState = BCCommonLoadingCard.STATUS_END;

        // Each row holds the card, the entity to bind, and the text expected somewhere visible in
        // the bound view.
        Object[][] cases = {
                {new BCCommonImageCard(), image, "Lakeside morning"},
                {new BCCommonVideoCard(), video, "Ride to the pass"},
                {new BCCommonActivityCard(), fun, "Spring hike"},
                {new BCCommonBannerCard(), banner, "Summer routes"},
                {new BCCommonVoteCard(), vote, "Best beach"},
                {new BCCommonListPageCard(), plan, "Three days in Hangzhou"},
                {new BCCommonListingPagePoiCard(), poi, "West Lake"},
                {new BCCommonFansFollowCard(), fan, "Mei"},
                {new BCCommonInteractListCard(), follower, "Lin"},
                {new BCCommonMessageCard(), push, "New routes"},
                {new BCCommonMessageListCard(), message, "Welcome"},
                {new BCCommonSessionCard(), session, "Chat with Bo"},
                {new BCCommonLoadingCard(), end, "没有更多了~"},
        };
        for (Object[] c : cases) {
            BCBaseCard card = (BCBaseCard) c[0];
            BCBaseRecyclerEntity entity = (BCBaseRecyclerEntity) c[1];
            // The entity's card type chooses the view type, as an adapter would pass it.
            BCBaseRecyclerHolder holder = card.onCreateViewHolder(parent, entity.getCardType());
            card.onBindViewHolder(holder, entity);
            // The card's simple class name is the failure message, so a failure names the card
            // that missed its text.
            assertTrue(card.getClass().getSimpleName(), shows(holder.itemView, (String) c[2]));
        }
    }

    /**
     * Searches depth first for a TextView whose text contains the given string. Only that
     * TextView's own visibility is checked, not its parents'. A hidden match returns false for
     * that branch, and the search goes on among the siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Reached for views that are neither a matching TextView nor a group with a match.
        return false;
    }
}
