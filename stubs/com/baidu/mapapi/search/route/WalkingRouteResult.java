// Stand-in for Baidu's walking route result: never produced here (only driving routes are planned).
package com.baidu.mapapi.search.route;

public class WalkingRouteResult {
}
