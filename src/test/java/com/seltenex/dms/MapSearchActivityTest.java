/*
 * Checks the place search screen opened for the city 深圳. type builds the screen on first use,
 * enters a keyword and waits until the suggestion list holds one row per geocoder answer, or none
 * for an empty box. A tapped row either returns its place or shows a toast when the place has no
 * coordinates.
 */
package com.seltenex.dms;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.seltenex.dms.MapLocationActivityTest.*;
import static com.seltenex.dms.TestSupport.*;
import static com.seltenex.dms.TestSupport.ShadowSharedGeocoder.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Geo.class)
public class MapSearchActivityTest {
    MapSearchActivity a;

    @Before
    public void clear() {
        Geo.clear();
    }

    RecyclerView type(String keyword) {
        if (a == null) a = Robolectric.buildActivity(MapSearchActivity.class, new Intent().putExtra("City", "深圳")).setup().get();
        ((EditText) a.findViewById(R.id.et_search)).setText(keyword);
        RecyclerView list = a.findViewById(R.id.rv_listview);
        // The list fills asynchronously, so it is polled with the main looper pumped rather than
        // read at once.
        waitFor(() -> list.getAdapter().getItemCount() == (keyword.isEmpty() ? 0 : answers.size()));
        return list;
    }

    @Test
    public void keywordSuggestsPlacesInCityAndRowReturnsIt() {
        answers.add(address("万象城", "深南大道9668号", 22.54, 113.95));
        row(type("万象"), 0).performClick();
        assertTrue(names.toString(), names.size() == 1 && names.get(0).contains("深圳") && names.get(0).contains("万象"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("22.54,113.95|万象城|深南大道9668号", extras(shadowOf(a).getResultIntent(), "LatLng", "landmark", "address"));
    }

    @Test
    public void placeWithoutPointToastsAndEmptyBoxClearsList() {
        answers.add(address("某处", "", 22.5, 114.0));
        answers.get(0).clearLatitude();
        answers.get(0).clearLongitude();
        row(type("某"), 0).performClick();
        assertEquals("无法定位的数据", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        type("");
        // Clearing the box must empty the list without another name lookup, so names still holds
        // only the earlier one.
        assertEquals(1, names.size());
    }
}
