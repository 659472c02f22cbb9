// Stand-in for Baidu's location fix: a device fix plus the fields of its Geocoder address (empty when none).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Any POI here is the Geocoder's feature name with a fixed id of "0" and rank 1, whereas the Baidu
 * SDK fills this list from its own location service.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final Address address;
    private final String building;
    private final List<Poi> pois = new ArrayList<>();

    BDLocation(double latitude, double longitude, android.location.Address found) {
        this.latitude = latitude;
        this.longitude = longitude;
        String line = found == null ? null : found.getAddressLine(0);
        address = new Address(line == null ? "" : line);
        building = found == null || found.getFeatureName() == null ? "" : found.getFeatureName();
        if (!building.isEmpty()) pois.add(new Poi("0", building, 1));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getBuildingName() {
        return building;
    }

    public List<Poi> getPoiList() {
        return pois;
    }
}
