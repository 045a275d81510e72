/*
 * Fetches the user's unpaid ride order with a parameterless POST and returns it parsed as
 * UnpayContractResponse. The caller's listener is wrapped so that it receives a typed object only
 * when the attach info has code 0. Otherwise it receives null, alongside the info and error for
 * telling failure kinds apart.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.http.responses.UnpayContractResponse;

import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 
 * 未支付的骑行订单
 * 
 * 接口地址：/bicycle/unpay_contract
 * 
 */
public class UnpayContractRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/unpay_contract";

	private OnRequestFinishListener<UnpayContractResponse> mListener;

	public UnpayContractRequest(OnRequestFinishListener<UnpayContractResponse> listener) {
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		// No parameters: nothing is put in the body.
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
				UnpayContractResponse response = null;
				// A code-0 reply is parsed; a null info or any other code leaves the response
				// null.
				if (null != info && info.getCode() == 0) {
					response = JSONParser.getInstance().parserJSONObject(
							jsonObj, UnpayContractResponse.class);
				}
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}
