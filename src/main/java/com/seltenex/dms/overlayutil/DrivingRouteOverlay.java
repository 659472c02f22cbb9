/*
 * Draws a route on a BaiduMap and frames it. setData must come before addToMap, which reads the
 * route's starting and terminal nodes, adds two markers and a polyline, and keeps each returned
 * Overlay in mOverlayList. zoomToSpan builds bounds from the markers in that list, so it needs
 * addToMap first.
 */
package com.seltenex.dms.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws a driving route on a BaiduMap: start and end markers and a line through the route's points.
 */
public class DrivingRouteOverlay {
    private final BaiduMap mBaiduMap;
    private final List<Overlay> mOverlayList = new ArrayList<>();
    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    /**
     * Calling this twice adds a second set of overlays to both the list and the map; nothing here
     * removes them.
     */
    public void addToMap() {
        LatLng start = mRouteLine.getStarting().getLocation();
        LatLng end = mRouteLine.getTerminal().getLocation();
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(start)
                .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_start.png"))));
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(end)
                .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_end.png"))));
        // The polyline joins just the two end points and is drawn 10 wide in a translucent blue
        // with alpha 0xAA.
        mOverlayList.add(mBaiduMap.addOverlay(new PolylineOptions().points(Arrays.asList(start, end))
                .width(10).color(0xAA3A8CFF)));
    }

    /**
     * Fits the map to the markers, with the given padding in pixels.
     */
    public void zoomToSpan(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Only markers feed the bounds; the polyline adds nothing, since it lies between them.
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) builder.include(((Marker) overlay).getPosition());
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), paddingLeft, paddingTop, paddingRight, paddingBottom));
    }
}
