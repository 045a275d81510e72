// Stand-in for the overlayutil piece of Baidu's map sample sources (not served): turns a walking
// route into marker options at each of its points.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlay {

    private final BaiduMap map;
    private WalkingRouteLine line;

    public WalkingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(WalkingRouteLine line) {
        this.line = line;
    }

    public List<OverlayOptions> getOverlaiesForLine() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (line != null && line.getWayPoints() != null) {
            for (LatLng point : line.getWayPoints()) {
                options.add(new MarkerOptions().position(point).anchor(0.5f, 0.5f));
            }
        }
        return options;
    }
}
