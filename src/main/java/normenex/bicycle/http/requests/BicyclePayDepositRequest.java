/*
 * Places a deposit order and turns the server's reply into payment parameters for the chosen
 * channel. The stored trade channel is used twice. It is the trade_channel field of the POST body,
 * and when the reply arrives it picks whether the data is parsed as a WeChat or an Alipay confirm
 * object. The caller's listener sees only the common ConfirmPay type.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.models.AliConfirmPay;
import normenex.bicycle.models.ConfirmPay;
import normenex.bicycle.models.WXConfirmPay;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 
 * 支付押金下单，trade_channel 0 支付宝 1 微信
 * 
 * 接口地址：/bicycle/pay_deposit
 * 
 */
public class BicyclePayDepositRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/pay_deposit";

	/**
	 * 0 Alipay, 1 WeChat per the class comment. Any value other than 1 is parsed as Alipay, so 2
	 * would still yield an AliConfirmPay.
	 */
	private int tradeChannel;

	private OnRequestFinishListener<ConfirmPay> mListener;

	public BicyclePayDepositRequest(int tradeChannel,
			OnRequestFinishListener<ConfirmPay> listener) {
		this.tradeChannel = tradeChannel;
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The only body field: no amount is sent for a deposit order.
		params.put("trade_channel", tradeChannel);
		return params;
	}

	@Override
	protected String getUrl() {
		return BicycleHttpHost.getHost() + url;
	}

	@Override
	protected int getMethod() {
		return Request.Method.POST;
	}

	@Override
	protected OnRequestFinishListener<JSONObject> getListener() {
		return new OnRequestFinishListener<JSONObject>() {
			@Override
			public void onRequestFinished(JSONObject jsonObj,
					ResponsAttachInfo info, VolleyError err) {
				ConfirmPay response = null;
				// The channel decides the class: 1 WeChat, otherwise Alipay.
				if (null != info && info.getCode() == 0) {
					Class<? extends ConfirmPay> clazz = tradeChannel == 1 ? WXConfirmPay.class : AliConfirmPay.class;
					// Parsing runs only on code 0. Whatever the parser returns is passed on to the
					// caller as is.
					response = JSONParser.getInstance().parserJSONObject(jsonObj, clazz);
				}
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}
