// Stand-in for the Baidu Map search SDK (not served by any registry): the query is accepted; results do not depend on it.
package com.baidu.mapapi.search.geocode;

public final class GeoCodeOption {
    public GeoCodeOption city(String city) {
        return this;
    }

    public GeoCodeOption address(String address) {
        return this;
    }
}
