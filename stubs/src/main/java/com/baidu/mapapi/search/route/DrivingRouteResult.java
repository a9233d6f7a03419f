// Stand-in for the Baidu Map search SDK (not served by any registry): a driving route result (never found offline).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
    DrivingRouteResult() {
        error = ERRORNO.RESULT_NOT_FOUND;
    }
}
