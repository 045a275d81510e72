// Stand-in for the Baidu Map SDK (not served): an icon at a position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    float anchorX;
    float anchorY;

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        this.position = position;
        if (map != null) {
            map.redraw();
        }
    }

    public LatLng getPosition() {
        return position;
    }
}
