// Stand-in for the Baidu Map search SDK (not served by any registry): the query is accepted; results do not depend on it.
package com.baidu.mapapi.search.route;

public final class DrivingRoutePlanOption {
    public enum DrivingPolicy { ECAR_FEE_FIRST }

    public DrivingRoutePlanOption from(PlanNode node) {
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode node) {
        return this;
    }

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        return this;
    }
}
