/*
 * Drives BleBeaconService through a MAC-filtered discovery on Robolectric's Bluetooth shadows,
 * watching the result and timeout broadcasts it sends. The test registers a receiver for both
 * actions and starts the service with a DiscoverParam. It feeds the scan callback one device that
 * does not match and one that does, then advances the main looper past the timeout. It checks that
 * only the matching device is reported and that the timeout broadcast follows. It also checks that
 * the service stopped itself, its scan callback is gone, and later results are ignored.
 */
package normenex.android.blelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import normenex.android.blelibrary.discovery.Discover;
import normenex.android.blelibrary.discovery.DiscoveryFilters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BleBeaconServiceTest {

    @Test
    public void macFilteredDiscoveryReportsOnlyTheMatchingDeviceThenTimesOut() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Enabled first, so the service finds Bluetooth switched on when it starts.
        adapter.enable();
        final List<Intent> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter("normenex.ble.ACTION_BEACON_RESULT");
        filter.addAction("normenex.ble.ACTION_BEACON_TIMEOUT");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);

        // The filter address is lowercase while the devices below use uppercase, so matching must
        // ignore case.
        DiscoverParam param = new DiscoverParam(DiscoveryFilters.FilterType.MAC_ADDR,
            Arrays.asList("aa:bb:cc:dd:ee:01"), 1000, 5000);
        Intent start = new Intent(app, BleBeaconService.class).putExtra("discover_param", param);
        ServiceController<BleBeaconService> service = Robolectric.buildService(BleBeaconService.class, start)
            .create().startCommand(0, 1);

        BluetoothDevice lock = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        BluetoothDevice other = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
        // The scan is restarted every second; results still arrive through the same callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Fetched after 2500 ms, once the scan has been restarted; it must still be the single
        // registered callback.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        scan.onLeScan(other, -40, new byte[0]);
        // Only this result matches the filter, and its scan record must yield the name and RSSI
        // asserted below.
        scan.onLeScan(lock, -70, new byte[] {2, 1, 6, 5, 9, 'L', 'o', 'c', 'k'});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(lock, received.get(0).getParcelableExtra("device"));
        Discover discover = (Discover) received.get(0).getSerializableExtra("beacon");
        assertEquals("Lock", discover.getName());
        assertEquals(-70, discover.getRssi());

        // Another 2500 ms brings the total since start to 5000 ms, which must produce the timeout
        // broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(2, received.size());
        assertEquals("normenex.ble.ACTION_BEACON_TIMEOUT", received.get(1).getAction());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Stopping must also unregister the scan callback.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // Nothing is reported once the discovery has timed out.
        scan.onLeScan(lock, -70, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
    }
}
