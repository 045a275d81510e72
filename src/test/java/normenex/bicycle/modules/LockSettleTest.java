/*
 * Robolectric tests for how a ride on a Bluetooth bicycle is settled from lock data held on the
 * phone. setUp gives the shadow LocationManager a GPS fix, starts TestBackend, signs in and waits
 * until the app reports a location. Each test opens a ride through openRideOnBluetoothBicycle,
 * stores a lock record in a DAO, and posts NetworkStateChangedEvent to make the app send it. The
 * test then checks the DAO row is gone and reads the BicycleLockedDialog intent. nextLockedDialog
 * takes entries off Robolectric's queue of started activities, so each dialog intent can be taken
 * only once.
 */
package normenex.bicycle.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.normenex.bike.R;

import generics.events.NetworkStateChangedEvent;

import normenex.bicycle.activities.BicycleLockedDialog;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.http.responses.LockResponse;
import normenex.bicycle.models.BikeLock;
import normenex.hgt.application.HgtApplication;
import normenex.hgt.dao.orms.BicycleLockInfoDao;
import normenex.hgt.dao.orms.BicycleSimpleDataDao;
import normenex.hgt.dao.vo.BicycleLockHistoryVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class LockSettleTest {

    /**
     * MAC address written into every lock record these tests store.
     */
    private static final String MAC = "C8:FD:19:00:00:02";
    private HgtApplication app;

    @Before
    public void setUp() {
        app = (HgtApplication) RuntimeEnvironment.getApplication();
        // The fix is placed in the shadow LocationManager before TestBackend starts; the unlock
        // requests below send app.getLocation(), so the app needs a last-known location to return.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9087);
        location.setLongitude(116.3975);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        TestBackend.start();
        TestBackend.signIn("13800000000", "123456");
        // Waits up to 5000 ms for the app to pick up that fix; starting a test earlier could send
        // a null location with the unlock request.
        TestBackend.idleUntil(() -> app.getLocation() != null, 5000);
    }

    @Test
    public void offlineLockHistoryUploadedOnceThenLockedRideSettledShowsChargeAndBalance() {
        openRideOnBluetoothBicycle();
        BicycleLockHistoryVo vo = new BicycleLockHistoryVo();
        vo.setMacAddr(MAC);
        // Lock timestamps are in seconds, hence the division of the millisecond clock by 1000.
        vo.setTimestamp(System.currentTimeMillis() / 1000);
        vo.setAction(0);
        vo.setPhone("13800000000");
        new BicycleLockInfoDao().insertLockHistory(vo);

        // The network event is what starts the upload of stored lock history; the wait ends when
        // the table is empty, which shows the rows were deleted after sending.
        app.getEventBus().post(new NetworkStateChangedEvent(app));
        TestBackend.idleUntil(() -> new BicycleLockInfoDao().findAllLockHistory().isEmpty(), 5000);
        assertTrue(new BicycleLockInfoDao().findAllLockHistory().isEmpty());

        // A one-element array lets the lambda store the callback result; null means the callback
        // has not run yet, so the wait can tell "not yet" apart from FALSE.
        final Boolean[] success = new Boolean[1];
        BicycleHeartStateHandler.openHanlder(app, true, isSuccess -> success[0] = isSuccess);
        TestBackend.idleUntil(() -> success[0] != null, 5000);
        assertEquals(Boolean.TRUE, success[0]);

        // The settled ride starts BicycleLockedDialog; building that intent into an activity lets
        // the test read the charge and balance texts the dialog fills in.
        Intent intent = nextLockedDialog();
        Activity dialog = Robolectric.buildActivity(BicycleLockedDialog.class, intent).setup().get();
        assertEquals("本次骑行费用：1元", text(dialog, R.id.locked_charge_text));
        assertEquals("账户余额：9元", text(dialog, R.id.locked_balance_text));

        // settled: a second handling finds nothing to settle
        success[0] = null;
        BicycleHeartStateHandler.openHanlder(app, true, isSuccess -> success[0] = isSuccess);
        TestBackend.idleUntil(() -> success[0] != null, 5000);
        assertEquals(Boolean.FALSE, success[0]);
    }

    @Test
    public void storedBikeLockSentOnReconnectAndKeptWhileServerRefuses() {
        BikeLock lock = new BikeLock();
        lock.setMacAddr(MAC);
        lock.setLockAt(System.currentTimeMillis() / 1000);
        // Stored under the key "10001", which is the key the assertions below look up.
        new BicycleSimpleDataDao().saveBikeLockInfo("10001", lock);

        // no open ride: the server refuses the lock, the record stays
        app.getEventBus().post(new NetworkStateChangedEvent(app));
        // The condition never holds, so this just runs the loopers for the full 1500 ms, long
        // enough for the refused request to come back before the record is checked.
        TestBackend.idleUntil(() -> false, 1500);
        assertNotNull(new BicycleSimpleDataDao().findBikeLockInfo("10001"));

        // With a ride now open, the same event sends the stored lock again; the record is removed
        // once the server accepts it. The locked dialog then carries the LockResponse as its
        // "data" extra.
        openRideOnBluetoothBicycle();
        app.getEventBus().post(new NetworkStateChangedEvent(app));
        TestBackend.idleUntil(() -> new BicycleSimpleDataDao().findBikeLockInfo("10001") == null, 5000);
        LockResponse response = (LockResponse) nextLockedDialog().getSerializableExtra("data");
        // Floats are compared with a 0.001 tolerance; these are the same charge of 1 and balance
        // of 9 that the first test reads from the dialog's texts.
        assertEquals(1.0f, response.getCharge(), 0.001f);
        assertEquals(9.0f, response.getBalance(), 0.001f);
    }

    /**
     * Runs the two requests in a chain: the unlockRequest callback supplies the lock id for
     * unlockResultRequest, so the second call only goes out after the first answers. done becomes
     * true only when the result carries a bicycle.
     */
    private void openRideOnBluetoothBicycle() {
        final boolean[] done = new boolean[1];
        BicycleHttpRequestHelper.unlockRequest(null, "1000000002", app.getLocation(), (info, attach, err) ->
                BicycleHttpRequestHelper.unlockResultRequest(info.getLockId(), null, 2, 1, 0, null, app.getLocation(),
                        (feedback, attach2, err2) -> done[0] = feedback.getBicycle() != null));
        TestBackend.idleUntil(() -> done[0], 5000);
        assertTrue(done[0]);
    }

    /**
     * Loops inside idleUntil because the dialog may be started only after later looper tasks.
     * Intents for other activities are taken off the queue and dropped along the way, so later
     * reads of the queue will not see them.
     */
    private Intent nextLockedDialog() {
        final Intent[] found = new Intent[1];
        TestBackend.idleUntil(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(BicycleLockedDialog.class.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, 5000);
        assertNotNull(found[0]);
        return found[0];
    }

    /**
     * Reads the text of the view with this id; the cast requires the view to be a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
