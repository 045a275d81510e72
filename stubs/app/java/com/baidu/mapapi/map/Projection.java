// Stand-in for the Baidu Map SDK (not served): converts between map positions and view pixels
// around the map centre; each zoom level halves the metres per pixel (1 m at level 18).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private static final double METRES_PER_DEGREE = 111320.0;
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double metresPerPixel() {
        return Math.pow(2, 18 - status.zoom);
    }

    private double lngScale() {
        return METRES_PER_DEGREE * Math.cos(Math.toRadians(status.target.latitude));
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = (latLng.longitude - status.target.longitude) * lngScale() / metresPerPixel();
        double y = (latLng.latitude - status.target.latitude) * METRES_PER_DEGREE / metresPerPixel();
        return new Point((int) Math.round(width / 2.0 + x), (int) Math.round(height / 2.0 - y));
    }

    public LatLng fromScreenLocation(Point point) {
        double dx = (point.x - width / 2.0) * metresPerPixel();
        double dy = (height / 2.0 - point.y) * metresPerPixel();
        return new LatLng(status.target.latitude + dy / METRES_PER_DEGREE, status.target.longitude + dx / lngScale());
    }
}
