/*
 * Drives one Bluetooth lock-and-settle exchange for a single device. lock() connects through
 * ConnectGatt. After services are found, notifications on the notify characteristic are enabled,
 * and only then is the lock frame written. Each later notification is parsed against the sent
 * command: ordinary ones become stored history rows, and the finish marker ends the exchange and
 * triggers the saved, retried lock request. mLockCommand and mFinished together decide which
 * notifications are handled.
 */
package normenex.bicycle.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;

import normenex.android.blelibrary.ConnectGatt;
import normenex.android.blelibrary.command.Command;
import normenex.bicycle.activities.BicycleLockedDialog;
import normenex.bicycle.ble.notices.ReadHistoryNotice;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.http.responses.LockResponse;
import normenex.bicycle.models.BikeLock;
import normenex.hgt.android.models.Account;
import normenex.hgt.application.HgtApplication;
import normenex.hgt.dao.orms.BicycleLockInfoDao;
import normenex.hgt.dao.orms.BicycleSimpleDataDao;
import normenex.hgt.dao.vo.BicycleLockHistoryVo;

import java.util.UUID;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

/**
 * 蓝牙锁车：连接锁，发送锁车指令，把锁回传的历史记录存入BicycleLockInfoDao，
 * 收到结束标记后保存BikeLock并发送锁车请求，请求成功后删除BikeLock
 */
public class LeLockTool {

	/**
	 * Standard client configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it switches
	 * on notifications from the lock.
	 */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private Context mContext;
	private BluetoothDevice mDevice;
	private ConnectGatt mConnectGatt;
	private Command mLockCommand;
	/**
	 * Set at the finish marker, so later notifications cannot save or send the lock a second time.
	 */
	private boolean mFinished;

	public LeLockTool(Context context, BluetoothDevice device) {
		// The application context is kept because it outlives any screen and is cast to
		// HgtApplication for the account and location.
		this.mContext = context.getApplicationContext();
		this.mDevice = device;
		this.mConnectGatt = new ConnectGatt(mContext);
	}

	public void lock() {
		mConnectGatt.connect(mDevice, mGattCallback);
	}

	private Account getAccount() {
		return ((HgtApplication) mContext).getAccount();
	}

	private void writeLockCommand(BluetoothGatt gatt) {
		// Both callers reach this only after onServicesDiscovered has found the lock service, so
		// the service is non-null here.
		BluetoothGattService service = gatt.getService(UUID.fromString(Utils.LOCK_SERVICE_UUID));
		BluetoothGattCharacteristic write = service.getCharacteristic(UUID.fromString(Utils.LOCK_WRITE_UUID));
		Account account = getAccount();
		// With no signed-in user the mobile stays null, and compressionPhone packs it as zero.
		String mobile = account != null && account.getUser() != null ? account.getUser().getMobile() : null;
		mLockCommand = new Command(Utils.FLAG_LOCK, Utils.compressionPhone(mobile));
		write.setValue(Utils.toFrame(mLockCommand));
		gatt.writeCharacteristic(write);
	}

	private void onHistoryNotice(byte[] value) {
		ReadHistoryNotice notice = new ReadHistoryNotice(mLockCommand);
		notice.setCommandValue(value);
		// Every notice before the finish marker is one history record for this lock's address and
		// is stored locally without any network use.
		if (!notice.isFinished()) {
			BicycleLockHistoryVo vo = new BicycleLockHistoryVo();
			vo.setMacAddr(mDevice.getAddress());
			vo.setTimestamp(notice.getTimestamp());
			vo.setAction(notice.getAction());
			vo.setPhone(notice.getPhoneStr());
			new BicycleLockInfoDao().insertLockHistory(vo);
			return;
		}
		mFinished = true;
		mConnectGatt.close();
		final Account account = getAccount();
		// Without a signed-in user nothing is saved or sent, but the connection is already closed.
		if (account == null || account.getUser() == null) {
			return;
		}
		BikeLock bikeLock = new BikeLock();
		bikeLock.setMacAddr(mDevice.getAddress());
		// Seconds, not milliseconds: for example, 12,345 ms becomes 12.
		bikeLock.setLockAt(System.currentTimeMillis() / 1000);
		BDLocation location = ((HgtApplication) mContext).getBDLocation();
		if (location != null) {
			bikeLock.setLat(location.getLatitude());
			bikeLock.setLng(location.getLongitude());
		}
		// 锁车记录先保存，请求失败时在网络恢复或回到主界面时重发
		final BicycleSimpleDataDao dao = new BicycleSimpleDataDao();
		// The record is saved under the user id before the request, so the lock survives a failed
		// request. Only a zero result code removes it.
		dao.saveBikeLockInfo(account.getUser().getUid(), bikeLock);
		BicycleHttpRequestHelper.lockRequest(bikeLock, new OnRequestFinishListener<LockResponse>() {
			@Override
			public void onRequestFinished(LockResponse response, ResponsAttachInfo info, VolleyError err) {
				if (info != null && info.getCode() == 0) {
					dao.removeBikeLockInfo(account.getUser().getUid());
					// NEW_TASK is needed because mContext is the application context.
					BicycleLockedDialog.openDialog(mContext, response, true);
				}
			}
		});
	}

	private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mConnectGatt.close();
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(UUID.fromString(Utils.LOCK_SERVICE_UUID));
			// A failed discovery, or a lock without the expected service, ends the attempt without
			// writing anything.
			if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
				mConnectGatt.close();
				return;
			}
			BluetoothGattCharacteristic notify = service.getCharacteristic(UUID.fromString(Utils.LOCK_NOTIFY_UUID));
			gatt.setCharacteristicNotification(notify, true);
			BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
			if (descriptor != null) {
				// 通知打开后（onDescriptorWrite）再发送锁车指令
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(descriptor);
			} else {
				writeLockCommand(gatt);
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			writeLockCommand(gatt);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Notices are ignored once finished, before any command has been built, and when they
			// come from any other characteristic.
			if (!mFinished && mLockCommand != null && UUID.fromString(Utils.LOCK_NOTIFY_UUID).equals(characteristic.getUuid())) {
				onHistoryNotice(characteristic.getValue());
			}
		}
	};
}
