// Stand-in for Baidu's driving route result: one straight route line, or RESULT_NOT_FOUND with no lines.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> lines;

    DrivingRouteResult(DrivingRouteLine line) {
        super(line != null);
        lines = line == null ? null : Collections.singletonList(line);
    }

    public List<DrivingRouteLine> getRouteLines() {
        return lines;
    }
}
