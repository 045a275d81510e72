/*
 * Exercises the BaiduLocationManager instance from getInstance against a GPS fix simulated in
 * setUp, with the main looper advanced in 3000 ms steps by nextFix. The tests add and remove
 * listeners and count the fixes each one receives. They check that fixes of error types are
 * dropped, that removeAllListeners forgets a queued removal and that a new span interval reaches
 * the running client. They also check that a notify wrapper stops after three calls.
 */
package normenex.baidu.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.mapapi.model.LatLng;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaiduLocationManagerTest {

    private final BaiduLocationManager manager = BaiduLocationManager.getInstance();

    @Before
    public void setUp() {
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Gives the location service a fix to report; the first test checks that this latitude
        // reaches the listener.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void nextFix() {
        // Each step is 3000 ms, the span the second test restores, so each call is expected to
        // bring one fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    private static BDLocation fixOfType(int type) {
        // The coordinates do not matter here; only the location type is under test.
        BDLocation location = new BDLocation(39.9, 116.4, 10);
        location.setLocType(type);
        return location;
    }

    @Test
    public void removalWaitsForTheNextGoodFixAndErrorFixesAreDropped() {
        final List<BDLocation> got = new ArrayList<>();
        BDLocationListener listener = got::add;
        manager.addLocationListener(listener);
        nextFix();
        assertEquals(1, got.size());
        assertEquals(39.9087, got.get(0).getLatitude(), 1e-9);

        // Removal is not immediate: the listener still gets the next good fix.
        manager.removeLocationListener(listener);
        // None of these three error types may reach the listener, and none counts as the fix that
        // completes the removal.
        manager.onReceiveLocation(fixOfType(BDLocation.TypeServerError));
        manager.onReceiveLocation(fixOfType(BDLocation.TypeNetWorkException));
        manager.onReceiveLocation(fixOfType(BDLocation.TypeCriteriaException));
        assertEquals(1, got.size());

        // The first good fix after removal arrives; the one after that does not.
        nextFix();
        assertEquals(2, got.size());
        nextFix();
        assertEquals(2, got.size());
    }

    @Test
    public void resetForgetsQueuedRemovalsAndANewSpanReachesTheRunningClient() {
        final List<BDLocation> got = new ArrayList<>();
        BDLocationListener listener = got::add;
        manager.addLocationListener(listener);
        manager.removeLocationListener(listener);
        // Also clears the queued removal, so the re-added listener stays registered.
        manager.removeAllListeners();
        manager.addLocationListener(listener);
        nextFix();
        assertEquals(2, got.size());

        // With a 6000 ms span, the two 3000 ms steps bring one more fix, taking the count from 2
        // to 3.
        manager.setSpanInterval(6000);
        nextFix();
        nextFix();
        // Restored so that later tests see the 3000 ms span again.
        manager.setSpanInterval(3000);
        assertEquals(3, got.size());
    }

    @Test
    public void notifyWrapperRemovesItselfAfterThreeCalls() {
        final int[] calls = new int[1];
        // A point 0.0003 degrees north of the simulated fix, roughly 33 m away.
        manager.setLocationNotify(new LatLng(39.9090, 116.3975), new BDNotifyListener() {
            @Override
            public void onNotify(BDLocation location, float distance) {
                calls[0]++;
            }
        }, 100);
        // Five steps but only three calls, because the wrapper removes itself after the third.
        for (int i = 0; i < 5; i++) {
            nextFix();
        }
        assertEquals(3, calls[0]);
    }
}
