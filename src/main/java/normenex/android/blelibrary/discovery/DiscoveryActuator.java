/*
 * Runs a BLE scan through the legacy LeScanCallback API. Each result is parsed into a Discover,
 * checked against the current filters, and passed to the listener on the main thread. Every start
 * stops the previous scan and timers first. An optional restart task stops and restarts the scan
 * every interval. An optional timeout task stops everything and calls onTimeOut. All state changes
 * and callbacks run on the main-looper Handler.
 */
package normenex.android.blelibrary.discovery;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import normenex.android.blelibrary.BluetoothUtil;

import java.util.List;

/**
 * BLE广播搜索：按过滤条件上报匹配的设备，每隔扫描间隔重启一次扫描，到超时结束并通知
 */
public class DiscoveryActuator {

    private BluetoothAdapter mAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnBeaconListener mListener;
    /**
     * The default filters accept every result.
     */
    private DiscoveryFilters mFilters = new DiscoveryFilters(null, null);
    /* 扫描间隔（毫秒），<=0 不重启扫描 */
    private long mScanInterval;
    /* 搜索超时（毫秒），<=0 不超时 */
    private long mTimeOut;
    private boolean mScanning;

    public interface OnBeaconListener {
        void onBreacon(BluetoothDevice device, Discover discover);

        void onTimeOut();
    }

    public DiscoveryActuator(Context context) {
        // The adapter may be null. Then start() does nothing and no timers are posted.
        mAdapter = BluetoothUtil.getAdapter(context);
    }

    public void setOnBeaconListener(OnBeaconListener listener) {
        mListener = listener;
    }

    public void setScanInterval(long interval) {
        mScanInterval = interval;
    }

    public void setDiscoveryTimeOut(long timeOut) {
        mTimeOut = timeOut;
    }

    public void startDiscovery() {
        start(new DiscoveryFilters(null, null));
    }

    public void startDiscoveryForMacAddr(List<String> macAddrs) {
        start(new DiscoveryFilters(DiscoveryFilters.FilterType.MAC_ADDR, macAddrs));
    }

    public void startDiscoveryForUuids(List<String> uuids) {
        start(new DiscoveryFilters(DiscoveryFilters.FilterType.UUID, uuids));
    }

    public void startDiscoveryForDerviceNames(List<String> names) {
        start(new DiscoveryFilters(DiscoveryFilters.FilterType.DERVICE_NAME, names));
    }

    public void stopDiscovery() {
        // Both timer tasks are removed first, so a stopped search does not restart or report a
        // timeout.
        mHandler.removeCallbacks(mRestart);
        mHandler.removeCallbacks(mTimeOutTask);
        // mScanning is true only after a successful startLeScan on a non-null adapter, so this
        // call has an adapter.
        if (mScanning) {
            mScanning = false;
            mAdapter.stopLeScan(mScanCallback);
        }
    }

    private void start(DiscoveryFilters filters) {
        // Stopping first clears the scan and timers of any earlier search. Without it, two
        // timeouts or restart loops could run.
        stopDiscovery();
        mFilters = filters;
        if (mAdapter == null) return;
        mScanning = mAdapter.startLeScan(mScanCallback);
        // The interval and timeout are read at start. Setting them later takes effect on the next
        // start.
        if (mScanInterval > 0) mHandler.postDelayed(mRestart, mScanInterval);
        if (mTimeOut > 0) mHandler.postDelayed(mTimeOutTask, mTimeOut);
    }

    /**
     * This task is posted only after the null check on the adapter in start(). It reposts itself
     * until stopDiscovery removes it.
     */
    private final Runnable mRestart = new Runnable() {
        @Override public void run() {
            if (mScanning) mAdapter.stopLeScan(mScanCallback);
            // If the restart fails, mScanning becomes false and results are dropped until the next
            // restart succeeds.
            mScanning = mAdapter.startLeScan(mScanCallback);
            mHandler.postDelayed(this, mScanInterval);
        }
    };

    private final Runnable mTimeOutTask = new Runnable() {
        @Override public void run() {
            // The search is stopped before the listener is told, so the listener may start a new
            // search from onTimeOut.
            stopDiscovery();
            if (mListener != null) mListener.onTimeOut();
        }
    };

    private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Results may come on a binder thread; the listener is called on the main thread.
            mHandler.post(new Runnable() {
                @Override public void run() {
                    // Results posted before stopDiscovery can still run afterwards. This check
                    // drops them.
                    if (!mScanning) return;
                    Discover discover = new Discover(device.getAddress(), device.getName(), rssi, scanRecord);
                    if (mFilters.accept(discover) && mListener != null) {
                        mListener.onBreacon(device, discover);
                    }
                }
            });
        }
    };
}
