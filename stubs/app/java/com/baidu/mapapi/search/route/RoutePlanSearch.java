// Stand-in for the Baidu Map SDK (not served; its route server is not rebuilt): answers on the main
// thread with one straight step per leg, the great-circle length from DistanceUtil and the time at
// walking (1.2 m/s) or driving (30 km/h) speed. A missing start or end gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private static final double WALKING_SPEED = 1.2;
    private static final double DRIVING_SPEED = 30 / 3.6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        List<LatLng> points = points(option.from, null, option.to);
        if (points == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            double d = length(points);
            result.routeLines.add(new WalkingRouteLine((int) Math.round(d), (int) Math.round(d / WALKING_SPEED), points));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        List<LatLng> points = points(option.from, option.passBy, option.to);
        if (points == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            double d = length(points);
            result.routeLines.add(new DrivingRouteLine((int) Math.round(d), (int) Math.round(d / DRIVING_SPEED), points));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Only clears the listener, so a result already posted is dropped when it runs; the SDK's
     * destroy also releases the search object itself.
     */
    public void destroy() {
        listener = null;
    }

    private static List<LatLng> points(PlanNode from, List<PlanNode> passBy, PlanNode to) {
        List<PlanNode> nodes = new ArrayList<PlanNode>();
        nodes.add(from);
        if (passBy != null) {
            nodes.addAll(passBy);
        }
        nodes.add(to);
        List<LatLng> points = new ArrayList<LatLng>();
        for (PlanNode node : nodes) {
            if (node == null || node.getLocation() == null) {
                return null;
            }
            points.add(node.getLocation());
        }
        return points;
    }

    private static double length(List<LatLng> points) {
        double d = 0;
        for (int i = 1; i < points.size(); i++) {
            d += DistanceUtil.getDistance(points.get(i - 1), points.get(i));
        }
        return d;
    }
}
