// Stand-in for the Baidu Location SDK (not served): told by LocationClient when a fix comes within
// the radius of the point set here.
package com.baidu.location;

public class BDNotifyListener {

    double notifyLatitude;
    double notifyLongitude;
    float notifyRadius;

    public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
        notifyLatitude = latitude;
        notifyLongitude = longitude;
        notifyRadius = radius;
    }

    public void onNotify(BDLocation location, float distance) {
    }
}
