/*
 * Checks three BCLocationManager services against the local server: a reported location
 * reverse-geocoded into one entity, reverse geocoding of a point into nearby places, and keyword
 * place search. Each result arrives asynchronously into the shared found list, which the tests
 * poll with AppServer.await. The manager is a singleton. It is initialised before each test, and
 * its location, reverse-geocoding and place-search parts are each torn down afterwards.
 */
package com.baidu.travelnew.businesscomponent.location;

import static com.baidu.travelnew.businesscomponent.AppServer.await;
import static org.junit.Assert.assertEquals;

import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.location.entity.BCLocationEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class BCLocationManagerTest {

    @Rule
    public AppServer server = new AppServer();
    /**
     * Results from every callback; cleared between the stages of one test.
     */
    private final List<BCLocationEntity> found = new ArrayList<>();
    private final BCLocationManager manager = BCLocationManager.instance();

    @Before
    public void setUp() {
        // Runs before any start call in the tests.
        manager.init();
    }

    @After
    public void tearDown() {
        manager.destoryLocation();
        manager.destoryReverseGeo();
        manager.destoryPoiSearch();
    }

    @Test
    public void reportedLocationIsReverseGeocodedIntoEntities() throws Exception {
        manager.startLocation(new BCLocationManager.ILocationListener() {
            @Override
            public void onSuccess(BCLocationEntity entity) {
                found.add(entity);
            }

            @Override
            public void onFail() {
            }
        });
        await(() -> !found.isEmpty());
        // The first entity's coordinates feed the reverse-geocoding call below.
        BCLocationEntity fix = found.get(0);
        assertEquals("北京市", fix.city);
        // the business circle of the nearest place, the Forbidden City
        assertEquals("天安门", fix.business);

        found.clear();
        // The test expects exactly two entities for this call, matching the 2 passed here.
        manager.reverseGeo(fix.latitude, fix.longitude, 2, new Listener());
        await(() -> !found.isEmpty());
        assertEquals(2, found.size());
        // The nearest place comes first in the list.
        assertEquals("bd-poi-0502", found.get(0).uid);
        assertEquals("故宫", found.get(0).poiName);
        assertEquals("东城区", found.get(0).district);
    }

    @Test
    public void keywordSearchGivesTheServersMatchingPlaces() throws Exception {
        // The server is expected to have exactly one match for this city and keyword.
        manager.poiSearch("杭州", "西湖", 0, 10, new Listener());

        await(() -> !found.isEmpty());
        assertEquals(1, found.size());
        BCLocationEntity place = found.get(0);
        assertEquals("bd-poi-0501", place.uid);
        assertEquals("西湖区", place.district);
        // Doubles are compared within 1e-6.
        assertEquals(30.259, place.latitude, 1e-6);
    }

    /**
     * One class serves both listener interfaces because both report a list of entities. onFail
     * does nothing, so a failure shows only as no result arriving before await gives up.
     */
    private class Listener implements BCLocationManager.IReverseGeoListener, BCLocationManager.IPoiSearchListener {
        @Override
        public void onSuccess(List<BCLocationEntity> list) {
            found.addAll(list);
        }

        @Override
        public void onFail() {
        }
    }
}
