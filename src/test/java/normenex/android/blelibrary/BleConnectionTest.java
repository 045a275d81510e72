/*
 * Checks how BleServiceManager and ConnectGatt open GATT connections on Robolectric's Bluetooth
 * shadows. setUp builds a real BleService and registers its binder, so the manager's bindService
 * reaches it. The first test binds in auto mode with a MAC filter. It expects the adapter to be
 * switched on, a non-matching device to be ignored, the matching one to be connected, and scanning
 * to stop. The second binds straight to an address and expects a connection with no scan and a
 * call to the state listener. The third checks ConnectGatt's callback relay before and after
 * close.
 */
package normenex.android.blelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.junkchen.blelib.BleService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import normenex.android.blelibrary.ble_new.BleServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleConnectionTest {

    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The shadow answers bindService for BleService with this binder; without it the manager's
        // binding would never connect.
        BleService service = Robolectric.buildService(BleService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
            service.onBind(null));
    }

    @Test
    public void autoScanConnectsOnlyTheDeviceWithTheFilteredAddress() {
        // Starts disabled so the test can check that auto mode switches Bluetooth on.
        adapter.disable();
        BleServiceManager manager = new BleServiceManager(app);
        // A lowercase filter, matched against the uppercase device address below.
        manager.setScanDeviceMacFillter("aa:bb:cc:dd:ee:01");
        manager.doBindServiceAuto();
        // Lets the service connection and the scan start run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.isEnabled());

        BluetoothDevice other = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
        BluetoothDevice lock = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        scan.onLeScan(other, -50, new byte[0]);
        // No GATT may be opened for the non-matching device.
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        scan.onLeScan(lock, -60, new byte[0]);

        // Exactly one connection to the matching device, and scanning has stopped once it was
        // found.
        assertEquals(1, shadowOf(lock).getBluetoothGatts().size());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void directModeConnectsWithoutScanningAndHandsOnTheListeners() {
        adapter.enable();
        final List<Integer> states = new ArrayList<>();
        BleServiceManager manager = new BleServiceManager(app);
        manager.setOnConnectionStateChangeListener((gatt, status, newState) -> states.add(newState));
        // Direct mode with a known address; no filter is set.
        manager.doBindService("AA:BB:CC:DD:EE:03");
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:03");
        assertEquals(1, shadowOf(device).getBluetoothGatts().size());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // The listener set before binding must receive the change, and only STATE_CONNECTED.
        assertEquals(List.of(BluetoothProfile.STATE_CONNECTED), states);
    }

    @Test
    public void connectGattDiscoversServicesOnConnectAndDropsCallbacksAfterClose() {
        final UUID serviceUuid = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:04");
        // Each connect adds a primary service, so the callback's lookup by UUID finds it.
        shadowOf(device).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(
            new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)));
        final List<String> events = new ArrayList<>();
        ConnectGatt connectGatt = new ConnectGatt(app);
        connectGatt.connect(device, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                events.add("state " + newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                events.add("services " + gatt.getService(serviceUuid).getUuid());
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                events.add("changed");
            }
        });
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The relay is the callback ConnectGatt registered with the GATT; calling it directly
        // shows what reaches the test's callback.
        BluetoothGattCallback relay = shadowOf(gatt).getGattCallback();
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(serviceUuid, 0, 0);
        // A notification sent before close must pass through.
        relay.onCharacteristicChanged(gatt, c);
        // The shadow reports the discovery at once; a device reports it after the connection.
        assertTrue(events.containsAll(List.of("state 2", "services " + serviceUuid, "changed")));
        // Exactly three events: state 2 is STATE_CONNECTED, then the discovered service, then the
        // notification.
        assertEquals(3, events.size());

        // After close the GATT is closed and the relay drops both notifications and state changes,
        // so the count stays 3.
        connectGatt.close();
        assertTrue(shadowOf(gatt).isClosed());
        relay.onCharacteristicChanged(gatt, c);
        relay.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(3, events.size());
    }
}
