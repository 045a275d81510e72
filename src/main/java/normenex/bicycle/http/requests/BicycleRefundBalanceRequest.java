/*
 * Sends a POST with no parameters to the bicycle host's refund_balance path and parses the JSON
 * reply into a BicycleRefundBalanceResponse. The wrapper from getListener converts the raw
 * JSONObject and forwards it, with the info and the error, to the listener given in the
 * constructor.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.http.responses.BicycleRefundBalanceResponse;

import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 
 * 自行车退余额
 * 
 * 接口地址：/bicycle/refund_balance
 * 
 */
public class BicycleRefundBalanceRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/refund_balance";

	private OnRequestFinishListener<BicycleRefundBalanceResponse> mListener;

	public BicycleRefundBalanceRequest(
			OnRequestFinishListener<BicycleRefundBalanceResponse> listener) {
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		return null;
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
				BicycleRefundBalanceResponse response = null;
				// Parsing happens only for a present info with code 0; in every other case the
				// caller receives a null response and must rely on info and err.
				if (null != info && info.getCode() == 0) {
					response = JSONParser.getInstance().parserJSONObject(
							jsonObj, BicycleRefundBalanceResponse.class);
				}
				// Exceptions thrown by the caller's listener are not caught here and leave this
				// callback.
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}
