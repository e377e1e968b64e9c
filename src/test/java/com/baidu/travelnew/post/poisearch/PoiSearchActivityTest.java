/*
 * Checks the place search screen from typing to picking a result: a query typed into the search
 * field must bring back exactly one matching place from the AppServer rule's server, shown with
 * the typed keyword coloured. Clicking that row must then finish the screen with a result intent
 * that carries the chosen place.
 */
package com.baidu.travelnew.post.poisearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.TravelApplication;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.location.BCLocationManager;
import com.baidu.travelnew.businesscomponent.location.entity.BCLocationEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TravelApplication.class)
public class PoiSearchActivityTest {
    @Rule
    public AppServer server = new AppServer();

    @Test
    public void listsTheServersMatchingPlacesWithTheKeywordHighlighted() throws Exception {
        // The location manager is set up before the activity is built, because setup() runs the
        // activity through create, start and resume in one call.
        BCLocationManager.instance().init();
        PoiSearchActivity search = Robolectric.buildActivity(PoiSearchActivity.class,
                new Intent().putExtra("city_name", "北京市")).setup().get();
        ((EditText) search.findViewById(R.id.poi_search)).setText("故宫");
        RecyclerView list = search.findViewById(R.id.poi_search_recycler_view);
        // The results arrive asynchronously, so the main looper is idled and the thread sleeps 10
        // ms per pass until the adapter has items. That caps the wait at 300 passes, about three
        // seconds, before the count assertion fails.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView name = row.itemView.findViewById(R.id.poi_name);
        assertEquals("故宫", name.getText().toString());
        // Exactly two ForegroundColorSpans must overlap the two characters of the name for the
        // keyword to count as highlighted.
        assertEquals(2, ((Spanned) name.getText()).getSpans(0, 2, ForegroundColorSpan.class).length);

        // The click alone must set RESULT_OK and the result intent.
        row.itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        BCLocationEntity place = (BCLocationEntity) shadowOf(search).getResultIntent()
                .getSerializableExtra("location_entity");
        assertEquals("故宫", place.poiName);
    }
}
