// Stand-in for Baidu's biking route result: never produced here (only driving routes are planned).
package com.baidu.mapapi.search.route;

public class BikingRouteResult {
}
