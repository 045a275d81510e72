/*
 * Static helpers for Bluetooth state. They get the adapter from the BluetoothManager system
 * service, check for BLE support and whether Bluetooth is on, and ask the system to turn it on.
 */
package normenex.android.blelibrary;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 蓝牙状态工具
 */
public class BluetoothUtil {

    /**
     * True only if the device reports the BLE feature and an adapter is also available.
     */
    public static boolean isSupportBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
            && getAdapter(context) != null;
    }

    public static boolean isBluetoothEndable(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        // A missing adapter counts as off, so callers need no separate null check.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 请求系统打开蓝牙，结果在onActivityResult中返回
     */
    public static void openBleForResult(Activity activity, int requestCode) {
        // The system shows its own prompt to the user.
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    public static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Returns null when the Bluetooth service or the adapter is missing. The other helpers
        // treat that as unsupported or off.
        return manager == null ? null : manager.getAdapter();
    }
}
