/*
 * Holds one GATT connection to a BLE device and forwards its events. connect replaces any previous
 * connection, opens a new one with the private connectCallback and stores the caller's callback.
 * connectCallback does its own work first and then passes each event on to that callback. On a
 * successful connect it starts service discovery itself, so callers receive onServicesDiscovered
 * without requesting it. disconnect drops the link but keeps the gatt object, while close releases
 * it and clears the device and the callback.
 */
package normenex.android.blelibrary;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2) public class ConnectGatt {

    private static final String TAG = "ConnectGatt";
    /* Gatt */
    private BluetoothGatt mBluetoothGatt;
    private BluetoothDevice mDevice;
    /* Gatt回调 */
    private BluetoothGattCallback mGattCallback;
    /**
     * Context passed to connectGatt; the constructor stores whatever it receives as is, without
     * converting it to the application context.
     */
    private Context appContext;
    private long time;

    public ConnectGatt(Context context) {
        appContext = context;
    }

    /**
     * Does nothing for a null device. The old gatt is closed before a new connection is opened, so
     * only one client object is held at a time. autoConnect is false, so the stack attempts a
     * direct connection instead of waiting for the device to appear. gattCallback may be null, in
     * which case events are handled here but not forwarded.
     */
    @TargetApi(Build.VERSION_CODES.M) public void connect(BluetoothDevice device, BluetoothGattCallback gattCallback) {
        if (device == null) return;
        mDevice = device;
        mGattCallback = gattCallback;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mBluetoothGatt = device.connectGatt(appContext, false, connectCallback);
        if (mBluetoothGatt != null) {
            mBluetoothGatt.connect();
        }
    }

    /**
     * Only asks the stack to drop the link. mBluetoothGatt stays set, so a later connect or close
     * can still release it. Any exception thrown here is caught and ignored.
     */
    public void disconnect() {
        try {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
                System.out.println("===========+++++mBluetoothGatt++++++++=====");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Releases the client and clears the forwarding target, so events arriving afterwards go
     * nowhere. After close, the object is used again only through a new connect call.
     */
    public void close() {
        if (mBluetoothGatt != null) mBluetoothGatt.close();
        mBluetoothGatt = null;
        mGattCallback = null;
        mDevice = null;
    }

    /**
     * The single callback given to every connectGatt call. Each override checks mGattCallback for
     * null before forwarding, because close, or a null argument to connect, leaves it empty.
     */
    private BluetoothGattCallback connectCallback = new BluetoothGattCallback() {
        /**
         * 当连接状态改变时调用
         * 调用{@link BluetoothGatt#connect}
         * {@link BluetoothGatt#STATE_CONNECTED}
         * {@link BluetoothGatt#STATE_DISCONNECTED}
         * @param gatt
         * @param status
         * @param newState
         */
        @Override public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only a successful change to the connected state stores the gatt and starts
            // discovery. Disconnects and error statuses are just forwarded, so the caller sees
            // every state change, including the one that led to discovery.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.STATE_CONNECTED) {
                mBluetoothGatt = gatt;
                mBluetoothGatt.discoverServices();
            }
            if (mGattCallback != null) {
                mGattCallback.onConnectionStateChange(gatt, status, newState);
            }
        }

        /**
         * 当发现服务时被调用
         * @param gatt
         * @param status
         */
        @Override public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Results of the discovery started in onConnectionStateChange arrive here.
            if (mGattCallback != null) {
                mGattCallback.onServicesDiscovered(gatt, status);
            }
        }

        /**
         * 当读取特征时返回
         * @param gatt
         * @param characteristic
         * @param status
         */
        @Override public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            int status) {
            if (mGattCallback != null) {
                mGattCallback.onCharacteristicRead(gatt, characteristic, status);
            }
        }

        /**
         * 当写特征时返回
         * @param gatt
         * @param characteristic
         * @param status
         */
        @Override public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            int status) {
            if (mGattCallback != null) {
                mGattCallback.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        /**
         * 当特征值发生改变是调用，但需要订阅特征的
         * {@link BluetoothGattCharacteristic#PROPERTY_NOTIFY}
         * {@link BluetoothGatt#setCharacteristicNotification}
         * @param gatt
         * @param characteristic
         */
        @Override public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Arrives only for characteristics whose notifications were enabled, and carries no
            // status argument.
            if (mGattCallback != null) {
                mGattCallback.onCharacteristicChanged(gatt, characteristic);
            }
        }

        /**
         * 当描述符读取时被调用
         * 调用{@link BluetoothGatt#readDescriptor}
         * @param gatt
         * @param descriptor
         * @param status
         */
        @Override public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (mGattCallback != null) {
                mGattCallback.onDescriptorRead(gatt, descriptor, status);
            }
        }

        /**
         * 当描述符写入时被调用
         * 调用{@link BluetoothGatt#writeDescriptor}
         * @param gatt
         * @param descriptor
         * @param status
         */
        @Override public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (mGattCallback != null) {
                mGattCallback.onDescriptorWrite(gatt, descriptor, status);
            }
        }

        /**
         * 当调用{@link BluetoothGatt#executeReliableWrite}能成功回调
         * @param gatt
         * @param status
         */
        @Override public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            if (mGattCallback != null) {
                mGattCallback.onReliableWriteCompleted(gatt, status);
            }
        }

        /**
         * 当调用{@link BluetoothGatt#readRemoteRssi}能成功回调
         * @param gatt
         * @param rssi
         * @param status
         */
        @Override public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (mGattCallback != null) {
                mGattCallback.onReadRemoteRssi(gatt, rssi, status);
            }
        }

        /**
         * 当调用{@link BluetoothGatt#requestMtu}能成功回调
         * @param gatt
         * @param mtu
         * @param status
         */
        @Override @TargetApi(Build.VERSION_CODES.LOLLIPOP) public void onMtuChanged(BluetoothGatt gatt, int mtu,
            int status) {
            // Invoked only on API 21 and later, where requestMtu exists.
            if (mGattCallback != null) {
                mGattCallback.onMtuChanged(gatt, mtu, status);
            }
        }
    };
}
