/*
 * Shared fixtures for the screen tests. A Geocoder shadow serves every instance from one static
 * answer list. The fixtures also grant permissions, push GPS fixes and reach the main web screen's
 * web view. Tests fill answers before a screen asks for them, then use waitFor or Geo.join until
 * background lookups have finished and their results have been applied on the main looper.
 */
package com.seltenex.dms;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the device's geocoder and location, waiting for background work, the main screen's web view. */
public final class TestSupport {
    public static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /** The device's geocoder: every Geocoder answers from one list, and name lookups are recorded. */
    @Implements(Geocoder.class)
    public static class ShadowSharedGeocoder {
        /**
         * Both lists are static, so they persist across instances and tests until reset. The Geo
         * subclass's clear also empties them.
         */
        public static final List<Address> answers = new ArrayList<>();
        public static final List<String> names = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Ignores the coordinates and returns a new list of the first min(max, size) answers;
            // with two answers and max 1, only the first is returned. The list is a copy, so a
            // later answers.set does not change a result already handed out.
            return new ArrayList<>(answers.subList(0, Math.min(max, answers.size())));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            names.add(name);
            // Answers on the calling thread before returning by calling getFromLocation, which a
            // subclass such as Geo overrides. The name is recorded first, so names counts a lookup
            // even when it gets no answer.
            listener.onGeocode(getFromLocation(0, 0, max));
        }

        @Resetter
        public static void reset() {
            answers.clear();
            names.clear();
        }
    }

    public static Address address(String name, String line, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, line);
        // Every address gets locality 惠州 unless the test overrides it.
        a.setLocality("惠州");
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Turns GPS on and gives the device a fix. */
    public static void fix(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled first, and the fix carries the current time before it is passed to the
        // location listeners.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    /** Runs the main looper until done holds, while background threads work. */
    public static void waitFor(BooleanSupplier done) {
        // Runs up to 500 rounds with a 20 ms sleep, about ten seconds in all. The main looper is
        // idled before each check so that results posted back by background threads are applied.
        // An interrupt is turned into an AssertionError.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    public static WebView webView(AgentWebActivity activity) {
        return activity.mAgentWeb.getWebCreator().getWebView();
    }

    public static AgentWebActivity.Native_JS_Invoke js(AgentWebActivity activity) {
        return (AgentWebActivity.Native_JS_Invoke) shadowOf(webView(activity)).getJavascriptInterface("js_invoke");
    }

    /** The last page function the main screen called through quickCallJs. */
    public static String lastJs(AgentWebActivity activity) {
        // Idles first so that page calls still queued on the main looper are evaluated.
        ShadowLooper.idleMainLooper();
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }
}
