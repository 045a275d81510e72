/*
 * Handles the heartbeat state in which a bike is locked but its ride is not settled. openHanlder
 * first fetches the unpaid order and reports false if there is none or its bicycle_locked flag is
 * not 1. Otherwise it copies the balance and charge into a LockResponse and reports the lock
 * result. The settlement dialog opens only when that reply's code is 0. Every callback path ends
 * by calling the listener, which must not be null.
 */
package normenex.bicycle.modules;

import android.content.Context;

import com.android.volley.VolleyError;

import normenex.bicycle.activities.BicycleLockedDialog;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.http.responses.LockResponse;
import normenex.bicycle.http.responses.UnpayContractResponse;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

/**
 * 心跳状态 2（已锁车未结算）：查询未支付订单，上报锁车结果并展示结算
 */
public class BicycleHeartStateHandler {

	public interface OnHandlerListener {
		void onHanldeSuccess(boolean isSuccess);
	}

	public static void openHanlder(final Context context, final boolean isNewTask,
			final OnHandlerListener listener) {
		BicycleHttpRequestHelper.unpayContractRequest(new OnRequestFinishListener<UnpayContractResponse>() {
			@Override
			public void onRequestFinished(UnpayContractResponse response, ResponsAttachInfo info,
					VolleyError err) {
				if (null == response || response.getBicycleLocked() != 1) {
					listener.onHanldeSuccess(false);
					return;
				}
				final LockResponse lockResponse = new LockResponse();
				lockResponse.setBalance(response.getBalance());
				lockResponse.setCharge(response.getCharge());
				BicycleHttpRequestHelper.lockResultRequest(new OnRequestFinishListener<Object>() {
					@Override
					public void onRequestFinished(Object jsonObj, ResponsAttachInfo info, VolleyError err) {
						// A null attach info counts as failure, and so does any nonzero code.
						boolean isSuccess = null != info && info.getCode() == 0;
						if (isSuccess) {
							BicycleLockedDialog.openDialog(context, lockResponse, isNewTask);
						}
						listener.onHanldeSuccess(isSuccess);
					}
				});
			}
		});
	}
}
