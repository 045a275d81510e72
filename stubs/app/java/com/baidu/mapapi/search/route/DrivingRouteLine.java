// Stand-in for the Baidu Map SDK (not served): a driving route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class DrivingRouteLine extends RouteLine {

    DrivingRouteLine(int distance, int duration, List<LatLng> wayPoints) {
        super(distance, duration, wayPoints);
    }
}
