// Stand-in for the Baidu Map SDK (not served): a walking route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class WalkingRouteLine extends RouteLine {

    WalkingRouteLine(int distance, int duration, List<LatLng> wayPoints) {
        super(distance, duration, wayPoints);
    }
}
