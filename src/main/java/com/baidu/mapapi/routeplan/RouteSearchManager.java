/*
 * Lazily created singleton that turns two coordinates into a walking route search with the Baidu
 * route planning SDK. It forwards the walking result to the caller's callback and ignores driving
 * results.
 */
package com.baidu.mapapi.routeplan;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

/**
 * 步行路线查询。Each search has its own RoutePlanSearch, so searches running at the same time each
 * answer their own listener; the search is released once it has answered.
 */
public class RouteSearchManager {

    private static RouteSearchManager instance;

    private RouteSearchManager() {
    }

    /**
     * Synchronized so that two threads calling at the same first moment cannot build two
     * instances.
     */
    public static synchronized RouteSearchManager getInstance() {
        if (instance == null) {
            instance = new RouteSearchManager();
        }
        return instance;
    }

    public void walkingRouteSearch(LatLng start, LatLng end, final OnGetWalkingRouteResult listener) {
        final RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                // The search is destroyed before the callback runs, so it is freed even if the
                // caller's listener throws.
                search.destroy();
                // A null listener is allowed: the search still runs and is released, but its
                // result is dropped.
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
            }
        });
        search.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(start)).to(PlanNode.withLocation(end)));
    }
}
