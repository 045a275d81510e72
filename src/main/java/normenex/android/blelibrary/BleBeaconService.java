/*
 * Runs beacon discovery as a started Android Service. onCreate wires a DiscoveryActuator to the
 * inner DiscoverHandle listener. onStartCommand reads an optional serialized DiscoverParam from
 * the intent extras to choose scan interval, timeout and filter mode, and each beacon or timeout
 * is rebroadcast as an intent. The static isStarted flag lets other code see whether an instance
 * exists, and onDestroy stops discovery and disconnects the ConnectGatt.
 */
package normenex.android.blelibrary;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import normenex.android.blelibrary.discovery.Discover;
import normenex.android.blelibrary.discovery.DiscoveryActuator;
import normenex.android.blelibrary.discovery.DiscoveryFilters;

import java.util.List;

public class BleBeaconService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy; because it is static, it is shared across the
     * process rather than held per instance.
     */
    public static boolean isStarted = false;
    private Discover mDiscover;
    private DiscoverHandle mDiscoverHandle;
    private DiscoveryActuator mDiscoveryActuator;
    private ConnectGatt mConnectGatt;

    @Override
    public void onCreate() {
        super.onCreate();
        mDiscoveryActuator = new DiscoveryActuator(this);
        mDiscoverHandle = new DiscoverHandle();
        mDiscoveryActuator.setOnBeaconListener(mDiscoverHandle);
        mConnectGatt = new ConnectGatt(this);
        isStarted = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /** 搜索开始 */
        if (null != mDiscoveryActuator) {
            Bundle bundle = intent.getExtras();
            // Without the discover_param extra, discovery starts with the actuator's current
            // settings.
            if (!bundle.containsKey("discover_param")) {
                mDiscoveryActuator.startDiscovery();
            } else {
                DiscoverParam param = (DiscoverParam)bundle.getSerializable("discover_param");
                if (param != null) {
                    /** 过虑分类 */
                    List<String> filters = param.getFilters();
                    DiscoveryFilters.FilterType filterType = param.getFilterType();
                    /** 扫描间隔 */
                    mDiscoveryActuator.setScanInterval(param.getInterval());
                    /** 扫描超时 */
                    mDiscoveryActuator.setDiscoveryTimeOut(param.getTimeOut());
                    /** 开始搜索 */
                    if (filters == null || filters.size() == 0) {
                        mDiscoveryActuator.startDiscovery();
                    } else if (filterType == DiscoveryFilters.FilterType.MAC_ADDR) {
                        mDiscoveryActuator.startDiscoveryForMacAddr(filters);
                    } else if (filterType == DiscoveryFilters.FilterType.UUID) {
                        mDiscoveryActuator.startDiscoveryForUuids(filters);
                    } else if (filterType == DiscoveryFilters.FilterType.DERVICE_NAME) {
                        mDiscoveryActuator.startDiscoveryForDerviceNames(filters);
                    }
                } else {
                    mDiscoveryActuator.startDiscovery();
                }
            }
        }
        // START_REDELIVER_INTENT makes the system restart a killed service with the last delivered
        // intent, so the same parameters are applied again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDiscoveryActuator.stopDiscovery();
        mConnectGatt.disconnect();
        isStarted = false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class DiscoverHandle implements DiscoveryActuator.OnBeaconListener {
        /**
         * Keeps the latest result in mDiscover and broadcasts the device as a Parcelable and the
         * beacon as a Serializable, under the keys device and beacon.
         */
        @Override public void onBreacon(BluetoothDevice device, Discover discover) {
            mDiscover = discover;
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("device", device);
            mBundle.putSerializable("beacon", discover);
            Intent intent = new Intent("normenex.ble.ACTION_BEACON_RESULT");
            intent.putExtras(mBundle);
            getApplicationContext().sendBroadcast(intent);
        }

        @Override
        public void onTimeOut() {
            Intent intent = new Intent("normenex.ble.ACTION_BEACON_TIMEOUT");
            getApplicationContext().sendBroadcast(intent);
            // A discovery timeout also ends the service; since onBind returns null there are no
            // bound clients, so onDestroy follows and resets isStarted.
            stopSelf();
        }
    }
}
