/*
 * Sends an Alipay payment outcome to the notice endpoint and reports back only whether the server
 * accepted it. The constructor stores the order number, status, result text and type. getParams
 * turns them into the POST body and getUrl joins the path to the host from BicycleHttpHost.
 * getListener wraps the caller's listener so it receives a bare SuccessResponse instead of the raw
 * JSON.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.hgt.https.response.SuccessResponse;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

import org.json.JSONObject;

/**
 * 
 * 支付宝支付结果通知，type 0 充值 1 押金
 * 
 * 接口地址：/bicycle/notice_alipay
 * 
 */
public class BicycleNoticeAlipayRequest extends BaseJsonRequest {

	/**
	 * Path only; the host is read from BicycleHttpHost at each getUrl call rather than stored
	 * here.
	 */
	private final static String url = "/bicycle/notice_alipay";

	private String outTradeNo;

	private String resultStatus;

	private String result;

	/**
	 * Payment purpose, sent unchanged: 0 for balance recharge, 1 for deposit, per the class
	 * comment.
	 */
	private int type;

	private OnRequestFinishListener<SuccessResponse> mListener;

	public BicycleNoticeAlipayRequest(String outTradeNo, String resultStatus, String result, int type,
			OnRequestFinishListener<SuccessResponse> listener) {
		this.outTradeNo = outTradeNo;
		this.resultStatus = resultStatus;
		this.result = result;
		this.type = type;
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("out_trade_no", outTradeNo);
		params.put("result_status", resultStatus);
		params.put("result", result);
		// The int is autoboxed into the map. Unlike the WeChat notice, this body also carries the
		// raw result string.
		params.put("type", type);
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
				SuccessResponse response = null;
				// Code 0 in the attach info is the only success case. The response body is
				// ignored, and an empty SuccessResponse stands for acceptance. On any other code
				// or a null info the caller gets null, alongside info and err.
				if (null != info && info.getCode() == 0) {
					response = new SuccessResponse();
				}
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}
