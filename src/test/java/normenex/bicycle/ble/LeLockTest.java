/*
 * Follows one ride end to end, from starting it to locking the bicycle over Bluetooth. The test
 * starts a ride on lock L0002 over HTTP and sets up a GATT device exposing the lock service with
 * notify and write characteristics. It then triggers the beacon scan through BeaconReceiver and
 * feeds scan results, checking that the app connects only to the lock, stops the scan service and
 * writes the lock command. Two AES-encrypted notifications, a history record and an end frame, are
 * fed next. The test then checks the stored history, the closed GATT and the BikeLock record that
 * lasts until the server settles the ride and BicycleLockedDialog opens. next() filters the
 * recorded intents.
 */
package normenex.bicycle.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import generics.models.Location;
import normenex.android.blelibrary.BleBeaconService;
import normenex.android.blelibrary.command.Command;
import normenex.android.blelibrary.tools.AES;
import normenex.android.blelibrary.tools.Tool;
import normenex.bicycle.activities.BicycleLockedDialog;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.hgt.android.models.LngLat;
import normenex.hgt.application.HgtApplication;
import normenex.hgt.dao.orms.BicycleLockInfoDao;
import normenex.hgt.dao.orms.BicycleSimpleDataDao;
import normenex.hgt.dao.vo.BicycleLockHistoryVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class LeLockTest {

    private static final String LOCK_MAC = "C8:FD:19:00:00:02";

    @Test
    public void beaconOfTheRidesLockLocksOverBluetoothStoresHistoryAndSettlesTheRide() {
        HgtApplication app = (HgtApplication) RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.signIn("13800000000", "123456");
        Location loc = new Location();
        loc.setLnglat(new LngLat(116.3975, 39.9087));
        // riding holds the unlock-result response; it is non-null once the ride is open.
        final Object[] riding = new Object[1];
        // The result request is sent only from inside the unlock callback, so the two calls always
        // run in that order.
        BicycleHttpRequestHelper.unlockRequest("L0002", null, loc, (info, attach, err) ->
            BicycleHttpRequestHelper.unlockResultRequest("L0002", "", 2, 1, 0, null, loc,
                (result, a, e) -> riding[0] = result));
        TestBackend.idleUntil(() -> riding[0] != null, 20000);
        assertNotNull(riding[0]);

        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter is enabled so the app's LE scan and connection can run.
        adapter.enable();
        BluetoothDevice lock = adapter.getRemoteDevice(LOCK_MAC);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(Utils.LOCK_NOTIFY_UUID),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // 00002902 is the standard Client Characteristic Configuration descriptor, which the app
        // writes to turn on notifications.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
            BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(Utils.LOCK_SERVICE_UUID),
            BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(Utils.LOCK_WRITE_UUID),
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // The service is added whenever the app connects, so service discovery on any GATT to the
        // lock finds it.
        shadowOf(lock).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));

        // During a ride the lock check starts the beacon scan; only advertisers of the lock service count.
        BeaconReceiver.sendBroadcast(app, null);
        Intent start = next(() -> shadowOf(app).getNextStartedService());
        // The service is built from the recorded start intent and started here, because
        // Robolectric only records startService.
        Robolectric.buildService(BleBeaconService.class, start).create().startCommand(0, 1);
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        BluetoothDevice stranger = adapter.getRemoteDevice("C8:FD:19:00:00:09");
        // The stranger has the stronger signal (-40 against -60) yet gets no GATT, so the choice
        // rests on the advertisement content, not on RSSI.
        scan.onLeScan(stranger, -40, new byte[] {2, 1, 6});
        scan.onLeScan(lock, -60, new byte[] {2, 1, 6, 3, 3, (byte) 0xE7, (byte) 0xFE});
        TestBackend.idleUntil(() -> !shadowOf(lock).getBluetoothGatts().isEmpty(), 20000);
        assertTrue(shadowOf(stranger).getBluetoothGatts().isEmpty());
        // Finding the lock must also stop the beacon service.
        assertNotNull(next(() -> shadowOf(app).getNextStoppedService()));

        BluetoothGatt gatt = shadowOf(lock).getBluetoothGatts().get(0);
        // The latest write must be exactly the framed lock command carrying the compressed phone
        // number.
        assertArrayEquals(Utils.toFrame(new Command(Utils.FLAG_LOCK, Utils.compressionPhone("13800000000"))),
            shadowOf(gatt).getLatestWrittenBytes());

        // The lock answers with its history, encrypted under the app's (redacted) key, then the end marker.
        byte[] key = Tool.compressionHexStr2Byte("YOUR_AES_KEY_HEX_PLACEHOLDER");
        // ByteBuffer writes big-endian by default: the flag byte, timestamp 1760000000, action 1
        // and the compressed phone, with the rest of the 16 bytes zero. The end frame holds only
        // the flag and -1.
        ByteBuffer record = ByteBuffer.allocate(16).put(Utils.FLAG_LOCK).putInt(1760000000).put((byte) 1)
            .put(Utils.compressionPhone("13800000000"));
        ByteBuffer end = ByteBuffer.allocate(16).put(Utils.FLAG_LOCK).putInt(-1);
        for (ByteBuffer frame : new ByteBuffer[] {record, end}) {
            notify.setValue(AES.encryptAES(frame.array(), key));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }

        // Only the record is stored, not the end frame, and the GATT must be closed afterwards.
        List<BicycleLockHistoryVo> history = new BicycleLockInfoDao().findAllLockHistory();
        assertEquals(1, history.size());
        assertEquals(LOCK_MAC, history.get(0).getMacAddr());
        assertEquals(1760000000L, history.get(0).getTimestamp());
        assertEquals(1, history.get(0).getAction());
        assertEquals("13800000000", history.get(0).getPhone());
        assertTrue(shadowOf(gatt).isClosed());

        // The BikeLock is kept until the server has settled the ride; then the result dialog opens.
        BicycleSimpleDataDao dao = new BicycleSimpleDataDao();
        // The BikeLock saved under 10001 keeps the lock's MAC until the server's settlement
        // removes it, up to 20 s later.
        assertEquals(LOCK_MAC, dao.findBikeLockInfo("10001").getMacAddr());
        TestBackend.idleUntil(() -> dao.findBikeLockInfo("10001") == null, 20000);
        assertNull(dao.findBikeLockInfo("10001"));
        Intent dialog = next(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(BicycleLockedDialog.class.getName(), dialog.getComponent().getClassName());
    }

    /** The next recorded intent, skipping those of other components. */
    private static Intent next(Supplier<Intent> recorded) {
        // Each call consumes intents until a BleBeaconService or BicycleLockedDialog one appears.
        // Others are dropped, an intent without a component maps to an empty name that never
        // matches, and null is returned once the queue is empty.
        for (Intent i = recorded.get(); i != null; i = recorded.get()) {
            String name = i.getComponent() == null ? "" : i.getComponent().getClassName();
            if (name.equals(BleBeaconService.class.getName()) || name.equals(BicycleLockedDialog.class.getName())) {
                return i;
            }
        }
        return null;
    }
}
