/*
 * Tests MainActivity's map and its session loading against accounts made by StandIn. A location
 * fix passed to onLocationChanged must move the map's own location, add a titled own marker and
 * write the coordinates to the signed-in account on the server. Only the nearby car shows, and a
 * later fix replaces the markers instead of adding to them. After the own marker is tapped,
 * leaving the screen must stop it from being moved again. The second test clears MainActivity's
 * static lists and keys and waits until the session load has filled every one.
 */
package com.solroro.ui;

import android.location.Location;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.base.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C7: a fix goes to the server and nearby carriers show on the map; C8: home loads the session data. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMapTest {
    /**
     * The signed-in account; the server writes the reported fix into this map, which is how the
     * test sees that it was sent.
     */
    private Map<String, String> me;
    private ActivityController<MainActivity> shown;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        me = StandIn.account("13800000001", "1", "2");
        StandIn.signIn(me);
    }

    /** Leaves the home screen, so the map's threads and late answers reach no later test. */
    @After
    public void tearDown() {
        // Unlike the home test, the field is not cleared here, because the map test clears it
        // itself after destroying the screen.
        if (shown != null) {
            shown.pause().stop().destroy();
        }
    }

    /** The map's markers as "title@lat,lng" (cars have no title). */
    private static List<String> markers(AMap map) {
        // The local list hides the field of the same name; this helper only reads the map.
        List<String> shown = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            // A car marker has no title, so it shows as "null@lat,lng".
            shown.add(m.getTitle() + "@" + m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        return shown;
    }

    /** The device's location service stands in: it hands the activity a fix. */
    private static AMapLocation fix(double lat, double lng) {
        // A Location from the "gps" provider is wrapped in AMapLocation, so the activity is given
        // the fix directly with no real location service.
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return new AMapLocation(location);
    }

    @Test
    public void fixIsSentAndNearbyCarsShow() throws Exception {
        Map<String, String> near = StandIn.account("13800000002", "1", "2");
        near.put("latitude", "30.275");   // about 560 m north
        near.put("longitude", "120.15");
        Map<String, String> far = StandIn.account("13800000003", "1", "2");
        far.put("latitude", "30.285");    // about 1.7 km north
        far.put("longitude", "120.15");
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = shown.get();
        final AMap map = ((MapView) activity.findViewById(R.id.my_map)).getMap();

        activity.onLocationChanged(fix(30.27, 120.15));
        // The map's own location is set during the call itself, while the marker and the server
        // update need the wait below.
        assertEquals(30.27, map.getMyLocation().getLatitude(), 1e-9);
        // The wait needs both the titled own marker and the latitude written to the server
        // account, so it proves the fix was sent and placed.
        StandIn.waitFor(() -> markers(map).contains("我的位置@30.27,120.15") && "30.27".equals(me.get("latitude")));
        assertEquals("120.15", me.get("longitude"));
        map.moveCamera(CameraUpdateFactory.zoomTo(13));   // zoomed out, the far car would be on screen
        List<String> shown = markers(map);
        // Two markers are the own one and the car 560 m away; the car 1.7 km away is absent
        // although zoom 13 would show it, so it was not among the nearby results.
        assertEquals(2, shown.size());
        assertTrue(shown.contains("null@30.275,120.15"));

        // the next fix replaces the markers instead of adding to them
        activity.onLocationChanged(fix(30.271, 120.15));
        StandIn.waitFor(() -> markers(map).contains("我的位置@30.271,120.15") && "30.271".equals(me.get("latitude")));
        // Still two after the second fix, so the old own marker and car were removed before the
        // new ones were added.
        assertEquals(2, markers(map).size());

        // a tap on the own marker keeps it on the fix every 3 s, until the screen is left
        Marker own = null;
        for (Marker m : map.getMapScreenMarkers()) {
            // The loop keeps the last marker with the own title.
            own = "我的位置".equals(m.getTitle()) ? m : own;
        }
        // The marker is tapped twice, then the screen is destroyed; only after that is the marker
        // moved away.
        activity.onMarkerClick(own);
        activity.onMarkerClick(own);
        this.shown.pause().stop().destroy();
        this.shown = null;
        // The marker is moved to 0,0 after the screen is gone, and the looper runs for 4 s, longer
        // than the 3 s period; latitude 0 means nothing moved it back.
        own.setPosition(new LatLng(0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, own.getPosition().latitude, 0);
    }

    @Test
    public void homeLoadsSessionData() throws Exception {
        me.put("name", "王师傅");
        // The static fields are reset to values the session load replaces, so the wait can only
        // end once a fresh load has run.
        MainActivity.bucket = "";
        MainActivity.productType = MainActivity.types = MainActivity.carTypes = MainActivity.carBodys
                = MainActivity.enterpriseNature = null;
        MainActivity.payDays = null;
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.waitFor(() -> "王师傅".equals(Constants.getUserInfo().getName()) && !"".equals(MainActivity.bucket)
                && MainActivity.productType != null && MainActivity.payDays != null && MainActivity.types != null
                && MainActivity.carTypes != null && MainActivity.carBodys != null && MainActivity.enterpriseNature != null);
        // The access keys and bucket are the values the server returns for the session;
        // uploadFilePath must end with the bucket as a folder.
        assertEquals("stand-in-key", MainActivity.accessKeyId);
        assertEquals("stand-in-secret", MainActivity.accessKeySecret);
        assertEquals("freight", MainActivity.bucket);
        assertTrue(MainActivity.uploadFilePath.endsWith("/freight/"));
        // Each list is checked only by its first entry, as the server returns it.
        assertEquals("煤炭", MainActivity.productType.get(0));
        assertEquals("7天", MainActivity.payDays[0]);
        assertEquals("整车运输", MainActivity.types.get(0));
        assertEquals("厢式货车", MainActivity.carTypes.get(0));
        assertEquals("全封闭", MainActivity.carBodys.get(0));
        assertEquals("国有企业", MainActivity.enterpriseNature.get(0));
        assertEquals(me.get("userid"), Constants.getUserInfo().getUserid());
    }
}
