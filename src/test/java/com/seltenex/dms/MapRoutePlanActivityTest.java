/*
 * Checks the route planning screen, which @Before launches with location granted and a GPS fix at
 * 40.05,116.3. plan taps the toolbar action and expects a dialog to be showing. The route ends are
 * resolved by name lookups, which the shared geocoder records in names and answers from its list.
 */
package com.seltenex.dms;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import static com.seltenex.dms.MapLocationActivityTest.*;
import static com.seltenex.dms.TestSupport.*;
import static com.seltenex.dms.TestSupport.ShadowSharedGeocoder.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Geo.class)
public class MapRoutePlanActivityTest {
    MapRoutePlanActivity a;

    @Before
    public void locate() {
        Geo.clear();
        grant(LOCATION);
        fix(40.05, 116.3);
        a = Robolectric.buildActivity(MapRoutePlanActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    Dialog plan() {
        a.findViewById(R.id.tv_toolbar_more).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void fixCentresMapThenConfirmDrawsFittedRoute() throws Exception {
        assertEquals("40.05,116.3", centre(a));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertSame(a.findViewById(R.id.bmap_View), a.mMapView);
        answers.add(address("西二旗", "", 40.0, 116.0));
        Dialog d = plan();
        // The first name lookup runs on a thread that Geo counts. The answer is swapped only after
        // that thread has ended, so the two ends resolve to 40.0,116.0 and 41.0,117.0.
        Geo.join(1);
        answers.set(0, address("科技园", "", 41.0, 117.0));
        waitFor(() -> !d.isShowing());
        assertTrue(names.toString(), names.toString().matches("\\[.*西二旗地铁站, .*百度科技园]"));
        // The fitted route is centred midway: (40 + 41) / 2 = 40.5 and (116 + 117) / 2 = 116.5.
        assertEquals("40.5,116.5", centre(a));
    }

    @Test
    public void pausedBeforeTheFirstFixLocatesAgainOnResume() {
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MapRoutePlanActivity b = Robolectric.buildActivity(MapRoutePlanActivity.class).setup().pause().resume().get();
        fix(41.0, 117.0);
        ShadowLooper.idleMainLooper();
        assertEquals("41.0,117.0", centre(b));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unresolvedRouteDrawsNothingButClosesDialog() {
        Dialog d = plan();
        // With no answers, both names resolve to nothing. The dialog still closes and the map
        // stays on the fix.
        waitFor(() -> names.size() == 2 && !d.isShowing());
        assertEquals("40.05,116.3", centre(a));
    }
}
