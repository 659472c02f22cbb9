// Stand-in for Baidu's reverse geocode result: the places the Geocoder found near the point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final List<PoiInfo> pois;

    ReverseGeoCodeResult(List<PoiInfo> pois) {
        super(!pois.isEmpty());
        this.pois = pois;
    }

    public List<PoiInfo> getPoiList() {
        return pois;
    }
}
