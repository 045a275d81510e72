// Stand-in for JunkChen BleLib (not served): a small working replacement of its BleService over Android's
// Bluetooth API (LE scan, one GATT connection, characteristic read/write/notify). The LocalBinder carries
// the members the app's BleServiceManager calls; each GATT callback goes to the matching BleListener.
package com.junkchen.blelib;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

public class BleService extends Service {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final LocalBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private boolean mScanning;

    private BleListener.OnLeScanListener mOnLeScanListener;
    private BleListener.OnConnectionStateChangeListener mOnConnectListener;
    private BleListener.OnServicesDiscoveredListener mOnServicesDiscoveredListener;
    private BleListener.OnCharacteristicWriteListener mOnCharacteristicWriteListener;
    private BleListener.OnDescriptorWriteListener mOnDescriptorWriteListener;
    private BleListener.OnDataAvailableListener mOnDataAvailableListener;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mBinder.close();
        return super.onUnbind(intent);
    }

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (mOnLeScanListener != null) {
                mOnLeScanListener.onLeScan(device, rssi, scanRecord);
            }
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (mOnConnectListener != null) mOnConnectListener.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (mOnServicesDiscoveredListener != null) mOnServicesDiscoveredListener.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (mOnDataAvailableListener != null) mOnDataAvailableListener.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (mOnDataAvailableListener != null) mOnDataAvailableListener.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (mOnCharacteristicWriteListener != null) mOnCharacteristicWriteListener.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (mOnDescriptorWriteListener != null) mOnDescriptorWriteListener.onDescriptorWrite(gatt, descriptor, status);
        }
    };

    public class LocalBinder extends Binder {

        public boolean initialize() {
            if (mBluetoothAdapter == null) {
                BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                if (manager != null) mBluetoothAdapter = manager.getAdapter();
            }
            return mBluetoothAdapter != null;
        }

        public boolean enableBluetooth(boolean enable) {
            if (mBluetoothAdapter == null) return false;
            if (enable) {
                return mBluetoothAdapter.isEnabled() || mBluetoothAdapter.enable();
            }
            return !mBluetoothAdapter.isEnabled() || mBluetoothAdapter.disable();
        }

        public void scanLeDevice(boolean enable) {
            if (mBluetoothAdapter == null) return;
            if (enable && !mScanning) {
                mScanning = mBluetoothAdapter.startLeScan(mLeScanCallback);
            } else if (!enable && mScanning) {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }

        public void connect(String address) {
            if (mBluetoothAdapter == null || address == null) return;
            connect(mBluetoothAdapter.getRemoteDevice(address));
        }

        public void connect(BluetoothDevice device) {
            if (device == null) return;
            if (mBluetoothGatt != null) mBluetoothGatt.close();
            mBluetoothGatt = device.connectGatt(BleService.this, false, mGattCallback);
        }

        public void discoverService() {
            if (mBluetoothGatt != null) mBluetoothGatt.discoverServices();
        }

        public void disconnect() {
            if (mBluetoothGatt != null) mBluetoothGatt.disconnect();
        }

        public void close() {
            scanLeDevice(false);
            if (mBluetoothGatt != null) mBluetoothGatt.close();
            mBluetoothGatt = null;
        }

        public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
            if (mBluetoothGatt == null || characteristic == null) return;
            mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(descriptor);
            }
        }

        public void setCharacteristicNotification(String serviceUUID, String characteristicUUID, boolean enabled) {
            setCharacteristicNotification(find(mBluetoothGatt, serviceUUID, characteristicUUID), enabled);
        }

        public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
            if (mBluetoothGatt != null && characteristic != null) mBluetoothGatt.readCharacteristic(characteristic);
        }

        public void readCharacteristic(String serviceUUID, String characteristicUUID) {
            readCharacteristic(find(mBluetoothGatt, serviceUUID, characteristicUUID));
        }

        public void readCharacteristic(String address, String serviceUUID, String characteristicUUID) {
            if (mBluetoothGatt != null && mBluetoothGatt.getDevice().getAddress().equalsIgnoreCase(address)) {
                readCharacteristic(serviceUUID, characteristicUUID);
            }
        }

        public void writeCharacteristic(String serviceUUID, String characteristicUUID, String value) {
            writeCharacteristic(find(mBluetoothGatt, serviceUUID, characteristicUUID), value);
        }

        public void writeCharacteristic(String serviceUUID, String characteristicUUID, byte[] value) {
            writeCharacteristic(find(mBluetoothGatt, serviceUUID, characteristicUUID), value);
        }

        public void writeCharacteristic(BluetoothGattCharacteristic characteristic, String value) {
            if (value != null) writeCharacteristic(characteristic, value.getBytes());
        }

        public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
            if (mBluetoothGatt == null || characteristic == null) return;
            characteristic.setValue(value);
            mBluetoothGatt.writeCharacteristic(characteristic);
        }

        public void setOnLeScanListener(BleListener.OnLeScanListener l) {
            mOnLeScanListener = l;
        }

        public void setOnConnectListener(BleListener.OnConnectionStateChangeListener l) {
            mOnConnectListener = l;
        }

        public void setOnServicesDiscoveredListener(BleListener.OnServicesDiscoveredListener l) {
            mOnServicesDiscoveredListener = l;
        }

        public void setOnCharacteristicWriteListener(BleListener.OnCharacteristicWriteListener l) {
            mOnCharacteristicWriteListener = l;
        }

        public void setOnDescriptorWriteListener(BleListener.OnDescriptorWriteListener l) {
            mOnDescriptorWriteListener = l;
        }

        public void setOnDataAvailableListener(BleListener.OnDataAvailableListener l) {
            mOnDataAvailableListener = l;
        }
    }

    private static BluetoothGattCharacteristic find(BluetoothGatt gatt, String serviceUUID, String characteristicUUID) {
        if (gatt == null) return null;
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUUID));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUUID));
    }
}
