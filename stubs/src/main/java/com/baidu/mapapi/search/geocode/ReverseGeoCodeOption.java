// Stand-in for the Baidu Map search SDK (not served by any registry): the query is accepted; results do not depend on it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public final class ReverseGeoCodeOption {
    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
