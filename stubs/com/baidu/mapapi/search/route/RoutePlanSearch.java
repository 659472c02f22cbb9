// Stand-in for Baidu's RoutePlanSearch: Geocoder-resolved ends joined by one straight driving line.
package com.baidu.mapapi.search.route;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.GeoLookup;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Each end is the first Geocoder match for "city place", looked up one after the other, and an
     * end without coordinates gives RESULT_NOT_FOUND with null route lines; the Baidu SDK instead
     * plans a route along roads on its own service.
     */
    public void drivingSearch(DrivingRoutePlanOption option) {
        final PlanNode from = option.from, to = option.to;
        GeoLookup.byName(from.city + " " + from.place, 1, start -> GeoLookup.byName(to.city + " " + to.place, 1, end -> {
            RouteNode a = node(start, from), b = node(end, to);
            if (listener != null) {
                listener.onGetDrivingRouteResult(new DrivingRouteResult(a == null || b == null ? null : new DrivingRouteLine(a, b)));
            }
        }));
    }

    public void destroy() {
        listener = null;
    }

    private static RouteNode node(List<Address> found, PlanNode plan) {
        if (found.isEmpty() || !found.get(0).hasLatitude() || !found.get(0).hasLongitude()) return null;
        return new RouteNode(new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude()), plan.place);
    }
}
