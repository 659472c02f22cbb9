// Stand-in for Baidu's forward geocode result: never produced here (the app does no forward geocoding).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
