/*
 * Wraps binding to BleService for one target device and relays the binder's operations. The caller
 * sets listeners, plus a MAC filter for auto mode, before binding. onServiceConnected copies those
 * listeners onto the LocalBinder and initialises it. It then either scans until a device whose
 * address equals the filter is found, or connects straight to a given address. Every GATT
 * operation delegates to mLocalBinder and silently does nothing while it is null, which is before
 * the service connects or after unbinding. Listeners set after the connection is made are not
 * passed on until the next bind.
 */
package normenex.android.blelibrary.ble_new;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.junkchen.blelib.BleListener;
import com.junkchen.blelib.BleService;

/**
 * 蓝牙设备备搜索链接服务管理
 */
public class BleServiceManager {
    /* 绑定服务连接类，用于绑定ble设备连接服务 */
    private BleService.LocalBinder mLocalBinder;
    /**
     * Taken from getApplicationContext, so the manager holds the application context instead of
     * the caller's.
     */
    private Context appContext;
    /* 蓝牙设备Mac地址 */
    private String address;
    /* 需要连接的设备MAC地址，这里是过滤条件 */
    private String fillter;
    /**
     * 是自动搜索设备，然后找出相应的MAC地址设备
     * 否就是直接连接相应的MAC地址的设备
     */
    private boolean isAutoScanDevice = true;
    /**
     * Result of the last bindService call; doUnBindService unbinds only when it is true.
     */
    private boolean mIsBind;
    /**
     * 事件监听
     */
    private BleListener.OnConnectionStateChangeListener onConnectionStateChangeListener;
    private BleListener.OnServicesDiscoveredListener  onServicesDiscoveredListener;
    private BleListener.OnCharacteristicWriteListener onCharacteristicWriteListener;
    private BleListener.OnDescriptorWriteListener     onDescriptorWriteListener;
    private BleListener.OnDataAvailableListener       onDataAvailableListener;

    public BleServiceManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 绑定服务，设备自动搜索
     * 先通过设置MAC地址过滤器，然后找出相应的设备
     * 连接MAC连接的设备，进行连接
     */
    public void doBindServiceAuto() {
        // Auto mode needs a filter from setScanDeviceMacFillter; without one it throws before
        // touching the service.
        if (fillter == null || "".equals(fillter)) {
            throw new RuntimeException("=====开启ble设备扫描，缺少过滤条件=======");
        }
        isAutoScanDevice = true;
        //先解绑服务
        try {
            // Unbinding first drops any earlier binding, so onServiceConnected runs again with the
            // new mode. The exception thrown when nothing is bound is ignored.
            appContext.unbindService(serviceConnection);
        } catch (Exception e) {
        }
        Intent serviceIntent = new Intent(appContext, BleService.class);
        // BIND_AUTO_CREATE creates the service if needed. The scan or connect happens later,
        // asynchronously, in onServiceConnected.
        mIsBind = appContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 绑定服务，直接连接，无需ble设备扫描
     * 必须指定MAC地址
     */
    public void doBindService(String address) {
        // Direct mode stores the address and skips scanning; a null or empty address throws.
        if (address == null || "".equals(address)) {
            throw new RuntimeException("=====绑定ble蓝牙服务，没有可连接的MAC地址=======");
        }
        this.address = address;
        isAutoScanDevice = false;
        //先解绑服务
        try {
            appContext.unbindService(serviceConnection);
        } catch (Exception e) {
        }
        Intent serviceIntent = new Intent(appContext, BleService.class);
        mIsBind = appContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑服务
     */
    public void doUnBindService() {
        if (mIsBind) {
            try {
                appContext.unbindService(serviceConnection);
                // Clearing the binder turns every delegating method into a no-op.
                // onServiceDisconnected does not fire for an explicit unbind, so on this path the
                // binder is reset only here.
                mLocalBinder = null;
                mIsBind = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 重走搜索服务
     */
    public void discoverServices() {
        if (mLocalBinder != null) {
            mLocalBinder.discoverService();
        }
    }

    /**
     * 释放GATT资源
     */
    public void close() {
        if (mLocalBinder != null) {
            mLocalBinder.close();
        }
    }

    /**
     * 断开GATT连接
     */
    public void disconnect() {
        if (mLocalBinder != null) {
            mLocalBinder.disconnect();
        }
    }

    /**
     * 设置蓝牙扫描过滤条件，即MAC地址
     */
    public void setScanDeviceMacFillter(String deviceMac) {
        // Upper-cased because onLeScan compares it with equals against BluetoothDevice.getAddress,
        // which reports upper-case hex, so a lower-case filter still matches. A null argument
        // throws NullPointerException.
        fillter = deviceMac.toUpperCase();
    }

    /**
     * 通知/取消 characteristic
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // These overloads and the ones below differ only in how the target is named: by
        // characteristic object, or by service and characteristic UUID strings. Each call is
        // dropped silently while unbound.
        if (mLocalBinder != null) {
            mLocalBinder.setCharacteristicNotification(characteristic, enabled);
        }
    }

    /**
     * 通知/取消 characteristic
     */
    public void setCharacteristicNotification(String serviceUUID, String characteristicUUID, boolean enabled) {
        if (mLocalBinder != null) {
            mLocalBinder.setCharacteristicNotification(serviceUUID, characteristicUUID, enabled);
        }
    }

    /**
     * 读取 characteristic。
     * read()会调用onCharacteristicRead()回调函数
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mLocalBinder != null) {
            mLocalBinder.readCharacteristic(characteristic);
        }
    }

    /**
     * 读取 characteristic。
     * read()会调用onCharacteristicRead()回调函数
     */
    public void readCharacteristic(String serviceUUID, String characteristicUUID) {
        if (mLocalBinder != null) {
            mLocalBinder.readCharacteristic(serviceUUID, characteristicUUID);
        }
    }

    /**
     * 读取 characteristic。
     * read()会调用onCharacteristicRead()回调函数
     */
    public void readCharacteristic(String address, String serviceUUID, String characteristicUUID) {
        if (mLocalBinder != null) {
            mLocalBinder.readCharacteristic(address, serviceUUID, characteristicUUID);
        }
    }

    /**
     * 往serviceUUID和characteristicUUID写入data
     * 调用onCharacteristicWrite()回调函数
     */
    public void writeCharacteristic(String serviceUUID, String characteristicUUID, String value) {
        if (mLocalBinder != null) {
            mLocalBinder.writeCharacteristic(serviceUUID, characteristicUUID, value);
        }
    }

    /**
     * 往characteristic写入data
     * 调用onCharacteristicWrite()回调函数
     */
    public void writeCharacteristic(String serviceUUID, String characteristicUUID, byte[] value) {
        if (mLocalBinder != null) {
            mLocalBinder.writeCharacteristic(serviceUUID, characteristicUUID, value);
        }
    }

    /**
     * 往characteristic写入data
     * 调用onCharacteristicWrite()回调函数
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, String value) {
        if (mLocalBinder != null) {
            mLocalBinder.writeCharacteristic(characteristic, value);
        }
    }

    /**
     * 往characteristic写入data
     * 调用onCharacteristicWrite()回调函数
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (mLocalBinder != null) {
            mLocalBinder.writeCharacteristic(characteristic, value);
        }
    }

    /*****************************Listener事件***************************************/
    public void setOnConnectionStateChangeListener(BleListener.OnConnectionStateChangeListener listener) {
        onConnectionStateChangeListener = listener;
    }

    public void setOnServicesDiscoveredListener(BleListener.OnServicesDiscoveredListener listener) {
        onServicesDiscoveredListener = listener;
    }

    public void setOnDataAvailableListener(BleListener.OnDataAvailableListener listener) {
        onDataAvailableListener = listener;
    }

    public void setOnCharacteristicWriteListener(BleListener.OnCharacteristicWriteListener listener) {
        onCharacteristicWriteListener = listener;
    }

    public void setOnDescriptorWriteListener(BleListener.OnDescriptorWriteListener listener) {
        onDescriptorWriteListener = listener;
    }

    /****************************ServiceConnection****************************/
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for the in-process binder that BleService returns, which the
            // explicit BleService intent in the bind methods reaches.
            mLocalBinder = (BleService.LocalBinder) service;
            mLocalBinder.setOnLeScanListener(leScanListener);//设置查找设备回调监听
            mLocalBinder.setOnConnectListener(onConnectionStateChangeListener);//设置连接设备回调监听
            mLocalBinder.setOnServicesDiscoveredListener(onServicesDiscoveredListener);//设置搜索到了服务
            mLocalBinder.setOnCharacteristicWriteListener(onCharacteristicWriteListener);//特征写入
            mLocalBinder.setOnDescriptorWriteListener(onDescriptorWriteListener);//描述写入
            mLocalBinder.setOnDataAvailableListener(onDataAvailableListener);//数据回调
            // Nothing more happens if initialize returns false. In auto mode, scanning also needs
            // enableBluetooth to return true; otherwise the service stays bound but idle.
            if (mLocalBinder.initialize()) {
                if (isAutoScanDevice) {//是否自动扫描设备
                    if (mLocalBinder.enableBluetooth(true)) {
                        mLocalBinder.scanLeDevice(true);//自动扫描目标设备
                    }
                } else {
                    //开始连接
                    mLocalBinder.connect(address);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Fires when the service's process dies. Clearing both fields means a new doBind call
            // is needed to reconnect.
            mLocalBinder = null;
            mIsBind = false;
        }
    };

    /**
     * 设备扫描监听器
     */
    private BleListener.OnLeScanListener leScanListener = new BleListener.OnLeScanListener() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Each scan result is checked. The first whose address equals the filter stops the
            // scan, then connects using that device object rather than an address string.
            if (device != null && device.getAddress() != null) {
                if (fillter.equals(device.getAddress())) {
                    mLocalBinder.scanLeDevice(false);
                    mLocalBinder.connect(device);
                }
            }
        }
    };
}
