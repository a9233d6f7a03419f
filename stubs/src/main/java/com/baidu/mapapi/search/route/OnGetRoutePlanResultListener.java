// Stand-in for the Baidu Map search SDK (not served by any registry): receives route results.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetDrivingRouteResult(DrivingRouteResult result);
}
