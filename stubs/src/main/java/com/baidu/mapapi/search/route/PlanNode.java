// Stand-in for the Baidu Map search SDK (not served by any registry): a route end point.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public final class PlanNode {
    public static PlanNode withLocation(LatLng location) {
        return new PlanNode();
    }
}
