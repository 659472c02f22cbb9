// Stand-in for Baidu's GeoCoder: reverse geocodes a point with android.location.Geocoder (addresses found = POI list).
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.GeoLookup;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        GeoLookup.byPoint(point.latitude, point.longitude, 10, found -> {
            List<PoiInfo> pois = new ArrayList<>();
            for (Address a : found) {
                PoiInfo poi = new PoiInfo();
                poi.address = a.getAddressLine(0);
                poi.name = a.getFeatureName() != null ? a.getFeatureName() : poi.address;
                poi.city = a.getLocality();
                poi.location = a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : point;
                pois.add(poi);
            }
            if (listener != null) listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(pois));
        });
    }
}
