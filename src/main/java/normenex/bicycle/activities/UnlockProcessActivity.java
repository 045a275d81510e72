/*
 * Unlock screen driven by a required UnlockInfo extra. For a Bluetooth lock it binds
 * BleServiceManager and chains connection, service discovery and a write of the unlock frame, with
 * a 30-second timeout racing the write callback. For any other lock type it shows the password and
 * reports success at once. reportUnlockResult runs once: it tears down Bluetooth and sends the
 * result to the server. On a confirmed unlock it posts BicycleUnlockedEvent and opens
 * UnlockChargeActivity, and the screen finishes when the report returns.
 */
package normenex.bicycle.activities;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.junkchen.blelib.BleListener;
import com.normenex.bike.R;

import generics.models.Location;

import normenex.android.blelibrary.ble_new.BleServiceManager;
import normenex.bicycle.ble.Utils;
import normenex.bicycle.dialogs.CircleProgressDialog;
import normenex.bicycle.events.BicycleUnlockedEvent;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.http.responses.UnlockFeedbackResponse;
import normenex.bicycle.models.UnlockInfo;
import normenex.hgt.android.utils.ShowToastTool;
import normenex.hgt.application.HgtAppActivity;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

/**
 * 开锁过程：密码锁显示密码，蓝牙锁通过蓝牙开锁；上报开锁结果后进入骑行页面
 */
public class UnlockProcessActivity extends HgtAppActivity {

    /**
     * Lock type value that selects the Bluetooth path; every other value is treated as a password
     * lock.
     */
    private static final int LOCK_TYPE_BLE = 2;
    private static final long BLE_TIME_OUT = 30 * 1000;

    private UnlockInfo mUnlockInfo;
    private CircleProgressDialog mProgressDialog;
    private BleServiceManager mBleServiceManager;
    /**
     * Created on the main thread with the activity. It carries both the timeout and the write
     * result, so reporting happens on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by the first reportUnlockResult call, so the timeout and the write callback cannot both
     * report.
     */
    private boolean isReported;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_unlock_process);
        getSupportActionBar().setTitle("开锁");
        // Required, because the lines below dereference it; openActivity stores it under the same
        // key.
        mUnlockInfo = (UnlockInfo) getIntent().getSerializableExtra("data");
        TextView bicycleIdText = (TextView) findViewById(R.id.unlock_bicycle_id_text);
        TextView passwordText = (TextView) findViewById(R.id.unlock_password_text);
        bicycleIdText.setText("车辆编号：" + mUnlockInfo.getBicycleId());

        mProgressDialog = CircleProgressDialog.showDialog(this);
        if (mUnlockInfo.getLockType() == LOCK_TYPE_BLE) {
            mProgressDialog.setProgressStateText("正在连接车锁…");
            unlockByBle();
        } else {
            passwordText.setText("车锁密码：" + mUnlockInfo.getPassword());
            mProgressDialog.setProgressStateText("正在开锁…");
            // A password lock needs no device exchange, so success is reported immediately and the
            // password stays visible until the report returns.
            reportUnlockResult(true);
        }
    }

    private void unlockByBle() {
        mBleServiceManager = new BleServiceManager(this);
        mBleServiceManager.setOnConnectionStateChangeListener(new BleListener.OnConnectionStateChangeListener() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // Only the connected state is handled. A failed or dropped connection is left to
                // the timeout, which reports failure.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    mProgressDialog.setProgressStateText("正在开锁…");
                    mBleServiceManager.discoverServices();
                }
            }
        });
        mBleServiceManager.setOnServicesDiscoveredListener(new BleListener.OnServicesDiscoveredListener() {
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // The unlock frame carries the mobile number from UnlockInfo, packed by Utils into
                // five bytes after the unlock flag.
                mBleServiceManager.writeCharacteristic(Utils.LOCK_SERVICE_UUID, Utils.LOCK_WRITE_UUID,
                        Utils.unlockCommand(mUnlockInfo.getMobile()));
            }
        });
        mBleServiceManager.setOnCharacteristicWriteListener(new BleListener.OnCharacteristicWriteListener() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
                // The write callback is moved onto mHandler's thread, so isReported and the dialog
                // are only touched there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportUnlockResult(status == BluetoothGatt.GATT_SUCCESS);
                    }
                });
            }
        });
        mBleServiceManager.doBindService(mUnlockInfo.getMacAddr());
        // If no write result arrives within BLE_TIME_OUT (30 s), the unlock is reported as failed.
        // reportUnlockResult cancels this timeout when the write answers first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportUnlockResult(false);
            }
        }, BLE_TIME_OUT);
    }

    /**
     * 上报开锁结果（只报一次）；成功则进入骑行页面
     */
    private void reportUnlockResult(final boolean isOpened) {
        if (isReported) {
            return;
        }
        isReported = true;
        // Removing all callbacks cancels the pending timeout, so it cannot fire after this report.
        mHandler.removeCallbacksAndMessages(null);
        if (mBleServiceManager != null) {
            mBleServiceManager.disconnect();
            mBleServiceManager.doUnBindService();
        }
        Location location = getGenericsLocation();
        // The result flag is 1 when opened and 0 otherwise, and the current location from
        // getGenericsLocation is sent with it.
        BicycleHttpRequestHelper.unlockResultRequest(mUnlockInfo.getLockId(), mUnlockInfo.getPassword(),
                mUnlockInfo.getLockType(), isOpened ? 1 : 0, 0, null, location,
                new OnRequestFinishListener<UnlockFeedbackResponse>() {
                    @Override
                    public void onRequestFinished(UnlockFeedbackResponse response, ResponsAttachInfo info, VolleyError err) {
                        mProgressDialog.dismiss();
                        // Counts as unlocked only when isOpened is true and the code is zero. A
                        // null bicycle in the reply makes UnlockChargeActivity query the ongoing
                        // ride itself.
                        if (isOpened && info != null && info.getCode() == 0) {
                            getEventBus().post(new BicycleUnlockedEvent());
                            UnlockChargeActivity.openActivity(UnlockProcessActivity.this,
                                    response != null ? response.getBicycle() : null);
                        } else if (info != null && info.getCode() != 0) {
                            ShowToastTool.showMsgLong(UnlockProcessActivity.this, info.getMsg());
                        } else {
                            ShowToastTool.showMsgLong(UnlockProcessActivity.this, "开锁失败，请稍后再试！");
                        }
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending timeout, so nothing reports after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mBleServiceManager != null) {
            mBleServiceManager.doUnBindService();
        }
    }

    public static void openActivity(Context context, UnlockInfo unlockInfo) {
        Intent intent = new Intent(context, UnlockProcessActivity.class);
        intent.putExtra("data", unlockInfo);
        context.startActivity(intent);
    }
}
