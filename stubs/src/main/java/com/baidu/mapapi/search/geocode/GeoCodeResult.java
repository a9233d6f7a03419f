// Stand-in for the Baidu Map search SDK (not served by any registry): a geocode result (never found offline).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    GeoCodeResult() {
        error = ERRORNO.RESULT_NOT_FOUND;
    }
}
