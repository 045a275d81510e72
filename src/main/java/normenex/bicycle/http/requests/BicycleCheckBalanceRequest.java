/*
 * Sends a POST with no parameters to the bicycle host's refund_check_balance path and turns the
 * JSON reply into a BicycleCheckBalanceResponse for the caller. The base request class builds the
 * call from getUrl, getMethod, getParams and getListener. The wrapper listener from getListener
 * parses the reply only when the attached info reports code 0. Otherwise it passes null to the
 * caller, along with the info and the error.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.http.responses.BicycleCheckBalanceResponse;

import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 
 * 自行车退押金-获取可退金额
 * 
 * 接口地址：/bicycle/refund_check_balance
 * 
 */
public class BicycleCheckBalanceRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/refund_check_balance";

	private OnRequestFinishListener<BicycleCheckBalanceResponse> mListener;

	public BicycleCheckBalanceRequest(
			OnRequestFinishListener<BicycleCheckBalanceResponse> listener) {
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		// Returning null means this request adds no body parameters of its own.
		return null;
	}

	@Override
	protected String getUrl() {
		// The host is read from BicycleHttpHost each time the URL is built, so the address follows
		// whatever host it returns then.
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
				BicycleCheckBalanceResponse response = null;
				// A missing info or any non-zero code leaves response null, so the caller's
				// listener must check for null before reading fields.
				if (null != info && info.getCode() == 0) {
					response = JSONParser.getInstance().parserJSONObject(
							jsonObj, BicycleCheckBalanceResponse.class);
				}

				// Any exception thrown by the caller's listener is caught here and its stack trace printed.
				try {
					if (null != mListener) {
						mListener.onRequestFinished(response, info, err);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

}
