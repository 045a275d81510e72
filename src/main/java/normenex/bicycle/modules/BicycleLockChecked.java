/*
 * Reports a bike lock result and opens BicycleLockedDialog when the server confirms it. checking
 * stops beacon scanning, then looks up a stored BikeLock for the current user. If one exists, it
 * sends the lock request and deletes the stored record on success; otherwise it falls back to the
 * unpay-contract query. checkLocked goes straight to that query. Its reply lands in
 * onRequestFinished, which may upload a lock result or send a beacon broadcast. The isNewTask
 * value set by either entry point is handed to the dialog.
 */
package normenex.bicycle.modules;

import android.content.Context;

import com.android.volley.VolleyError;

import normenex.bicycle.activities.BicycleLockedDialog;
import normenex.bicycle.ble.BeaconReceiver;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.http.responses.LockResponse;
import normenex.bicycle.http.responses.UnpayContractResponse;
import normenex.bicycle.models.BikeLock;
import normenex.hgt.android.models.Account;
import normenex.hgt.android.models.Heart;
import normenex.hgt.application.HgtApplication;
import normenex.hgt.dao.orms.BicycleSimpleDataDao;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

public class BicycleLockChecked implements
		OnRequestFinishListener<UnpayContractResponse> {

	/**
	 * The single shared instance from newInstance; the context passed on the first call is kept
	 * for its lifetime.
	 */
	private static BicycleLockChecked instance;

	private Context mContext;

	/**
	 * Set by checking or checkLocked and read later in asynchronous callbacks, so a second call
	 * before a reply arrives changes the value the dialog receives.
	 */
	private boolean isNewTask;

	private BicycleLockChecked(Context context) {
		this.mContext = context;
	}

	public void checking(boolean isNew) {
		this.isNewTask = isNew;

		BeaconReceiver.beaconStop(mContext);

		// Nothing is sent unless there is an account with a user, because the stored lock is keyed
		// by the user's uid.
		final Account account = ((HgtApplication) mContext.getApplicationContext())
				.getAccount();
		if (null != account && null != account.getUser()) {
			final BicycleSimpleDataDao dao = new BicycleSimpleDataDao();
			BikeLock bikeLock = dao.findBikeLockInfo(account.getUser()
					.getUid());
			if (null != bikeLock) {
				BicycleHttpRequestHelper.lockRequest(bikeLock,
						new OnRequestFinishListener<LockResponse>() {

							@Override
							public void onRequestFinished(
									LockResponse response,
									ResponsAttachInfo info, VolleyError err) {
								// The stored lock record is removed only when the server answers
								// with code 0; after a failure it stays for the next check.
								if (null != info && info.getCode() == 0) {
									dao.removeBikeLockInfo(account.getUser()
											.getUid());
									if (null != mContext) {
										BicycleLockedDialog.openDialog(
												mContext, response, isNewTask);
									}
								}
							}
						});
			} else {
				BicycleHttpRequestHelper.unpayContractRequest(this);
			}
		}
	}

	public void checkLocked(boolean isNewTask) {
		this.isNewTask = isNewTask;
		BicycleHttpRequestHelper.unpayContractRequest(this);
	}

	@Override
	public void onRequestFinished(UnpayContractResponse response,
			ResponsAttachInfo info, VolleyError err) {
		// Nothing happens unless a response object was produced.
		if (null != response) {
			Heart heart = info.getHeart();
			if (null != heart && null != heart.getBicycle()) {
				// When the heart's bicycle value is 2 and the reply's locked flag is 1, a
				// LockResponse is built from the reply's balance and charge. The lock result is
				// then uploaded, and the dialog opens only if that upload returns code 0.
				if (heart.getBicycle() == 2
						&& response.getBicycleLocked() == 1) {
					// 手动上传锁车结果
					final LockResponse lockResponse = new LockResponse();
					lockResponse.setBalance(response.getBalance());
					lockResponse.setCharge(response.getCharge());
					BicycleHttpRequestHelper
							.lockResultRequest(new OnRequestFinishListener<Object>() {

								@Override
								public void onRequestFinished(Object jsonObj,
										ResponsAttachInfo info, VolleyError err) {
									if (null != info && info.getCode() == 0) {
										BicycleLockedDialog.openDialog(mContext,
												lockResponse, isNewTask);
									}
								}
							});
				} else if (heart.getBicycle() == 3) {
					// For a bicycle value of 3, a broadcast goes out with null as its second
					// argument; any other value does nothing.
					BeaconReceiver.sendBroadcast(mContext, null);
				}
			}
		}

	}

	public static BicycleLockChecked newInstance(Context context) {
		// Created on first use; later calls return the existing instance and ignore their context
		// argument.
		if (null == instance) {
			instance = new BicycleLockChecked(context);
		}
		return instance;
	}

}
