/*
 * Starts a WeChat payment. It registers the order's app id with the WeChat SDK, copies the
 * server-issued order fields into a PayReq, and sends it to the WeChat app.
 */
package lib.framework.hollo.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: 把服务器下发的订单交给微信, 结果由 wxapi.WXPayEntryActivity 以 PayFruitEntity("wx") 发出
 */
public class WXPaymentHelper {

	private Activity activity;

	public WXPaymentHelper(Activity activity) {
		this.activity = activity;
	}

	public void payment(WxPayinfo info) {
		// The API object is created and registered for each payment with the app id from the order
		// itself.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, info.getAppId());
		api.registerApp(info.getAppId());
		PayReq req = new PayReq();
		req.appId = info.getAppId();
		req.partnerId = info.getPartnerId();
		req.prepayId = info.getPrepayId();
		req.packageValue = info.getPackageValue();
		req.nonceStr = info.getNonceStr();
		req.timeStamp = info.getTimeStamp();
		req.sign = info.getSign();
		// sendReq only hands the request over to WeChat. The outcome of the payment does not come
		// back through this method.
		api.sendReq(req);
	}
}
