// Stand-in for the Baidu Location SDK (not served): one position fix; address and POIs stay empty.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeServerError = 167;

    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private int locType = TypeGpsLocation;

    public BDLocation() {
    }

    public BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    /**
     * The address getters always return an empty string and getPoiList always returns a new empty
     * list, whatever the fix, whereas the Baidu SDK fills them from the located address when an
     * address was requested.
     */
    public String getCity() {
        return "";
    }

    public String getAddrStr() {
        return "";
    }

    public List<Poi> getPoiList() {
        return new ArrayList<Poi>();
    }
}
