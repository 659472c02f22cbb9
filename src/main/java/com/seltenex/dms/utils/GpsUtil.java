/*
 * Reports whether location is switched on: true when either the GPS or the network provider is
 * enabled, so network-only location counts as on.
 */
package com.seltenex.dms.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {

    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
