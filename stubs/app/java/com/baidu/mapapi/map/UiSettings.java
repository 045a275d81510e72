// Stand-in for the Baidu Map SDK (not served): gesture switches; MapView pans only while scrolling
// gestures are on.
package com.baidu.mapapi.map;

public class UiSettings {

    boolean scrollEnabled = true;
    boolean rotateEnabled = true;

    public void setRotateGesturesEnabled(boolean b) {
        rotateEnabled = b;
    }

    public void setAllGesturesEnabled(boolean b) {
        scrollEnabled = b;
        rotateEnabled = b;
    }
}
