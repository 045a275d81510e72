/*
 * Carries the Bluetooth device of a lock that BeaconReceiver matched to a bicycle being ridden.
 */
package normenex.bicycle.ble;

import android.bluetooth.BluetoothDevice;

/**
 * 发现骑行中车辆的蓝牙锁，由HgtApplication交给LeLockTool锁车
 */
public class LeLockEvent {

	private BluetoothDevice device;

	public LeLockEvent(BluetoothDevice device) {
		this.device = device;
	}

	public BluetoothDevice getDevice() {
		return device;
	}
}
