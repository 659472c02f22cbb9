// Not a Baidu class: the search stand-ins' android.location.Geocoder lookups, run off the main thread, answered on it.
package com.baidu.mapapi.search.core;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.seltenex.dms.DmsApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GeoLookup {
    public interface Answer {
        void found(List<Address> addresses);
    }

    public static void byPoint(final double lat, final double lng, final int max, final Answer answer) {
        new Thread(() -> {
            List<Address> found = null;
            try {
                found = new Geocoder(DmsApplication.getContext()).getFromLocation(lat, lng, max);
            } catch (IOException | IllegalArgumentException e) {
                // nothing found
            }
            post(answer, found);
        }).start();
    }

    public static void byName(final String name, final int max, final Answer answer) {
        new Thread(() -> {
            Geocoder geocoder = new Geocoder(DmsApplication.getContext());
            if (Build.VERSION.SDK_INT >= 33) {
                geocoder.getFromLocationName(name, max, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        post(answer, addresses);
                    }

                    @Override
                    public void onError(String message) {
                        post(answer, null);
                    }
                });
                return;
            }
            List<Address> found = null;
            try {
                found = geocoder.getFromLocationName(name, max);
            } catch (IOException | IllegalArgumentException e) {
                // nothing found
            }
            post(answer, found);
        }).start();
    }

    private static void post(final Answer answer, List<Address> found) {
        final List<Address> copy = found == null ? new ArrayList<Address>() : new ArrayList<>(found);
        new Handler(Looper.getMainLooper()).post(() -> answer.found(copy));
    }
}
