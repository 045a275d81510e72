/*
 * Wraps one Alipay order. pay() runs the SDK's blocking payment call on a new thread and turns the
 * returned map into a status code and raw result. It then posts that from the main thread to the
 * bus set beforehand.
 */
package lib.framework.hollo.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.google.common.eventbus.EventBus;

import java.util.Map;

import lib.framework.hollo.wxpay.PayFruitEntity;

/**
 * 支付宝支付: 在子线程调起支付, 结果以 PayFruitEntity("ali") 在主线程发到 EventBus
 */
public class AlipayHelper {

	private Activity activity;
	private String sign;
	private EventBus eventBus;

	public AlipayHelper(Activity activity, String sign) {
		this.activity = activity;
		this.sign = sign;
	}

	public void setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
	}

	public void pay() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// payV2 blocks until the user finishes, so it cannot run on the main thread; true
				// lets the SDK show its loading UI.
				Map<String, String> result = new PayTask(activity).payV2(sign, true);
				int stateCode;
				try {
					stateCode = Integer.parseInt(result.get("resultStatus"));
				} catch (NumberFormatException e) {
					// A missing or non-numeric resultStatus becomes -1.
					stateCode = -1;
				}
				final PayFruitEntity entity = new PayFruitEntity("ali", stateCode, result.get("result"));
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If setEventBus was never called, the result is dropped.
						if (eventBus != null) {
							eventBus.post(entity);
						}
					}
				});
			}
		}).start();
	}
}
