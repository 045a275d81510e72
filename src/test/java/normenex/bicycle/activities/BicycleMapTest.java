/*
 * Checks how the main map screen fetches nearby bicycles, shows them as markers and reacts to a
 * tap on one, running under Robolectric against TestBackend. setUp gives the device a GPS
 * position, starts the backend, builds BicycleMainActivity and waits until exactly two bicycle
 * markers exist, so both tests begin from that state. bicycles() reads the markers back through
 * the MarkerAction each one carries in its extra info, so the assertions compare the actions the
 * activity attached rather than marker objects. One test moves the map centre to check when a new
 * fetch happens; the other taps a marker and checks the walking-time text, the distance text and
 * the navigation intent.
 */
package normenex.bicycle.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.normenex.bike.R;

import java.util.ArrayList;
import java.util.List;

import lib.framework.hollo.app_update.VersionWarnDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class BicycleMapTest {

    /**
     * BIKE1 is the bicycle tapped in the marker test. BIKE3 is about 0.071 degrees of latitude,
     * roughly 7.9 km, north of the seeded device position, far enough to force a new fetch.
     */
    private static final LatLng BIKE1 = new LatLng(39.9093, 116.3980);
    private static final LatLng BIKE3 = new LatLng(39.9800, 116.4500);
    private BicycleMainActivity activity;
    private BaiduMap map;

    @Before
    public void setUp() {
        // The device knows its position before TestBackend.start idles the looper: that runs the app's first
        // location poll, and the next one (3 s later) never comes on the paused clock.
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation records the position as last known and passes it to any registered
        // listener.
        shadowOf(lm).simulateLocation(fix);
        TestBackend.start();
        activity = Robolectric.buildActivity(BicycleMainActivity.class).setup().get();
        map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        // Every test relies on this count of two bicycle markers from the first fetch, waiting up
        // to 10 s.
        TestBackend.idleUntil(() -> bicycles().size() == 2, 10000);
    }

    private List<BicycleMainActivity.MarkerAction> bicycles() {
        List<BicycleMainActivity.MarkerAction> actions = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            // Markers without extra info are skipped, and only actions of type BICYCLE are kept,
            // so markers such as the screen-centre marker drop out of the list.
            if (m.getExtraInfo() != null) {
                BicycleMainActivity.MarkerAction a = (BicycleMainActivity.MarkerAction) m.getExtraInfo().getSerializable("Marker");
                if (a.markerType == BicycleMainActivity.MarkerType.BICYCLE) {
                    actions.add(a);
                }
            }
        }
        return actions;
    }

    @Test
    public void refetchesOnlyAfterMovingFiveHundredMetresAndReusesMarkers() {
        // Later checks compare against this list, so they depend on how MarkerAction defines
        // equals.
        List<BicycleMainActivity.MarkerAction> first = bicycles();
        assertEquals(2, first.size());

        // 0.0036 degrees of latitude is about 0.0036 × 111 km ≈ 400 m, under the 500 m in the test
        // name, so the marker list must stay equal to the first one.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9087 + 0.0036, 116.3975)));
        assertEquals(first, bicycles());

        map.setMapStatus(MapStatusUpdateFactory.newLatLng(BIKE3));
        // Moving about 7.9 km empties the bicycle markers at once, before any answer to the new
        // fetch arrives.
        assertEquals(0, bicycles().size());
        TestBackend.idleUntil(() -> bicycles().size() == 1, 10000);
        // The one bicycle found around BIKE3 must carry an action equal to one from the first
        // fetch.
        assertTrue(first.contains(bicycles().get(0)));
        // The marker added last must sit at BIKE3's latitude, to within 1e-9 degrees.
        assertEquals(BIKE3.latitude, map.getMarkers().get(map.getMarkers().size() - 1).getPosition().latitude, 1e-9);
    }

    @Test
    public void markerClickShowsWalkingMinutesAndDistanceThenNavigates() {
        // BIKE1 is projected to screen pixels so the touch below lands on its marker.
        Point p = map.getProjection().toScreenLocation(BIKE1);
        MapView mapView = (MapView) activity.findViewById(R.id.bmapView);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, form a tap that the MapView passes on
        // to the marker.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        TestBackend.idleUntil(() -> mapView.findViewById(R.id.minute_text) != null, 5000);

        LatLng centre = null;
        // The distance is measured from the SCREEN_CENTER marker, not from the device position. If
        // several such markers exist, the last one found wins.
        for (Marker m : map.getMarkers()) {
            if (m.getExtraInfo() != null && ((BicycleMainActivity.MarkerAction) m.getExtraInfo().getSerializable("Marker")).markerType == BicycleMainActivity.MarkerType.SCREEN_CENTER) {
                centre = m.getPosition();
            }
        }
        double metres = DistanceUtil.getDistance(centre, BIKE1);
        TextView minutes = (TextView) mapView.findViewById(R.id.minute_text);
        TextView distance = (TextView) mapView.findViewById(R.id.distance_text);
        // metres / 1.2 gives seconds at 1.2 m/s, rounded and then cut to whole minutes. For 100 m:
        // round(83.3) = 83 s, and 83 / 60 = 1. The distance is rounded metres followed by the 米
        // suffix.
        assertEquals(String.valueOf(Math.round(metres / 1.2) / 60), minutes.getText().toString());
        assertEquals(Math.round(metres) + "米", distance.getText().toString());

        ((android.view.View) minutes.getParent().getParent()).performClick();
        Intent nav = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A VersionWarnDialog launch can be recorded ahead of the navigation intent, so such
        // launches are skipped.
        while (nav.getComponent() != null && nav.getComponent().getClassName().equals(VersionWarnDialog.class.getName())) {
            nav = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The navigation URI must start from the seeded device position and end at BIKE1's
        // coordinates.
        assertEquals("baidumap", nav.getData().getScheme());
        assertTrue(nav.getData().getQueryParameter("origin").contains("39.9087,116.3975"));
        assertTrue(nav.getData().getQueryParameter("destination").contains(BIKE1.latitude + "," + BIKE1.longitude));
    }
}
