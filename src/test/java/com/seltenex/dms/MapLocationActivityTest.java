/*
 * Drives the location picker screen in Robolectric against a shared fake geocoder whose answers
 * each test fills first. The Geo shadow records each background thread that asks for an address.
 * start idles the main looper, waits for the expected number of lookups and idles again to apply
 * what they posted back. The static helpers here read list rows, result extras and the map centre,
 * and the other screen tests import them too.
 */
package com.seltenex.dms;

import android.app.Activity;
import android.content.Intent;
import android.location.*;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import java.util.*;

import static android.view.View.MeasureSpec.*;
import static com.seltenex.dms.TestSupport.*;
import static com.seltenex.dms.TestSupport.ShadowSharedGeocoder.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapLocationActivityTest.Geo.class)
public class MapLocationActivityTest {
    /** Notes the threads asking the geocoder, to await their answers. */
    @Implements(Geocoder.class)
    public static class Geo extends ShadowSharedGeocoder {
        /**
         * Synchronized because lookup threads add to it concurrently. Only clear empties it, so
         * the count grows across one test.
         */
        static final Set<Thread> threads = Collections.synchronizedSet(new HashSet<>());

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Main-thread lookups finish before the caller continues and need no waiting, so only
            // other threads are kept. Name lookups also arrive here, since getFromLocationName
            // answers through getFromLocation.
            if (!Looper.getMainLooper().isCurrentThread()) threads.add(Thread.currentThread());
            return super.getFromLocation(lat, lng, max);
        }

        static void clear() {
            ShadowSharedGeocoder.reset();
            threads.clear();
        }

        static void join(int n) throws Exception {
            // Polls up to 500 × 20 ms, about ten seconds, then demands exactly n threads, so
            // missing lookups and surplus lookups both fail.
            for (int i = 0; i < 500 && threads.size() < n; i++) Thread.sleep(20);
            assertEquals(n, threads.size());
            // Joins a snapshot, since the set may still grow, and waits at most ten seconds for
            // each thread.
            for (Thread t : threads.toArray(new Thread[0])) t.join(10000);
        }
    }

    static String name(View list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.adapter_baidumap_location_name)).getText().toString();
    }

    static View row(View list, int i) {
        // The test never lays the list out on its own, so it is measured and laid out at 1080 ×
        // 1920 to bind view holders. A position outside that area has no holder, and the call then
        // throws.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((RecyclerView) list).findViewHolderForAdapterPosition(i).itemView;
    }

    static View last(View list) {
        return row(list, ((RecyclerView) list).getAdapter().getItemCount() - 1);
    }

    /**
     * Joins the named extras with '|', writing a LatLng as 'lat,lng' and an absent key as 'null'.
     * For keys gps_name and SelectIndex holding 'B' and nothing, this builds '|B|null', and
     * substring(1) turns it into 'B|null'. At least one key is needed.
     */
    static String extras(Intent r, String... keys) {
        String s = "";
        for (String k : keys) {
            Object v = r.getExtras().get(k);
            s += "|" + (v instanceof LatLng ? at((LatLng) v) : v);
        }
        return s.substring(1);
    }

    static String at(LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    static String centre(Activity a) {
        return at(((MapView) a.findViewById(R.id.bmap_View)).getMap().getMapStatus().target);
    }

    @Before
    public void clear() {
        Geo.clear();
    }

    /**
     * lookups is the number of background geocodes the launch should cause. The first idle runs
     * work posted during setup, and the second applies results the lookup threads posted back.
     */
    static MapLocationActivity start(Intent i, int lookups) throws Exception {
        MapLocationActivity a = Robolectric.buildActivity(MapLocationActivity.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        Geo.join(lookups);
        ShadowLooper.idleMainLooper();
        return a;
    }

    static MapLocationActivity given() throws Exception {
        return start(new Intent().putExtra("SelectIndex", "2").putExtra("gps_address", "惠城区")
                .putExtra("gps_lat", 23.1).putExtra("gps_lng", 114.4), 2);
    }

    static String confirm(Activity a, String... keys) {
        a.findViewById(R.id.tv_toolbar_more).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return extras(shadowOf(a).getResultIntent(), keys);
    }

    @Test
    public void givenPointListsPlacesAndReturnsTappedRow() throws Exception {
        answers.add(address("A", "a路1号", 23.11, 114.41));
        answers.add(address("B", "b路2号", 23.12, 114.42));
        MapLocationActivity a = given();
        last(a.findViewById(R.id.bmap_listview)).performClick();
        assertEquals("23.12,114.42", centre(a));
        // The tapped last row is B, so the map moves to it, and the result echoes SelectIndex '2'
        // from the launching intent.
        assertEquals("B|b路2号|23.12|114.42|2", confirm(a, "gps_name", "gps_address", "gps_lat", "gps_lng", "SelectIndex"));
    }

    @Test
    public void beforeDataConfirmAndSearchOnlyToast() throws Exception {
        MapLocationActivity a = start(new Intent(), 0);
        for (int id : new int[]{R.id.tv_toolbar_more, R.id.rl_search_hint}) {
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals("数据未加载完毕，请稍候...", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void searchResultIsRowZeroAndNamelessPlacesDropped() throws Exception {
        // An answer with an empty feature name is expected to be left out of the list.
        answers.add(address("", "无名路", 23.0, 114.0));
        answers.add(address("A", "a路1号", 23.11, 114.41));
        answers.get(1).setLocality("深圳");
        MapLocationActivity a = given();
        last(a.findViewById(R.id.bmap_listview)).performClick();
        a.findViewById(R.id.rl_search_hint).performClick();
        Intent s = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(".MapSearchActivity|深圳", s.getComponent().getShortClassName() + "|" + s.getStringExtra("City"));
        shadowOf(a).receiveResult(s, Activity.RESULT_OK, new Intent().putExtra("LatLng", new LatLng(22.5, 113.9))
                .putExtra("landmark", "万象城").putExtra("address", "深南大道"));
        // The set still holds the two threads from given, so 4 means the search result caused two
        // more lookups.
        Geo.join(4);
        ShadowLooper.idleMainLooper();
        View list = a.findViewById(R.id.bmap_listview);
        assertEquals("[当前位置]|A", name(list, 0) + "|" + name(list, 1));
        assertEquals("万象城|22.5|113.9", confirm(a, "gps_name", "gps_lat", "gps_lng"));
    }

    @Test
    public void deviceFixListsGeocodedPlaces() throws Exception {
        grant(LOCATION);
        fix(23.0, 114.0);
        answers.add(address("C", "c路3号", 23.2, 114.5));
        MapLocationActivity a = start(new Intent(), 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // SelectIndex was never passed in, so it reads null in the result.
        assertEquals("C|23.2|null", confirm(a, "gps_name", "gps_lat", "SelectIndex"));
    }

    @Test
    public void placelessSpotThenLocateButtonCentresOnTheFix() throws Exception {
        MapLocationActivity a = start(new Intent(), 0);
        answers.add(address("", "无名路", 23.5, 114.5));
        ((MapView) a.findViewById(R.id.bmap_View)).getMap().setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLngZoom(new LatLng(23.5, 114.5), 19));
        // Moving the map by hand causes one background address lookup.
        Geo.join(1);
        ShadowLooper.idleMainLooper();
        grant(LOCATION);
        fix(23.0, 114.0);
        a.findViewById(R.id.bmap_local_myself).performClick();
        ShadowLooper.idleMainLooper();
        Geo.join(3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(centre(a).startsWith("23.00"));
    }
}
