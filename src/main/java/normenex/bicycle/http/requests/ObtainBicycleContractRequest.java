/*
 * Fetches the user's current ride with a parameterless POST. A code-0 reply is parsed into
 * BicycleInfo. The caller must handle a null result both for having no ride and for failures, and
 * tells them apart by info and err.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.models.BicycleInfo;

import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 
 * 获取当前骑行，没有时 data 为 null
 * 
 * 接口地址：/bicycle/contract
 * 
 */
public class ObtainBicycleContractRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/contract";

	private OnRequestFinishListener<BicycleInfo> mListener;

	public ObtainBicycleContractRequest(OnRequestFinishListener<BicycleInfo> listener) {
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		// No parameters: this request carries no body fields.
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
				BicycleInfo response = null;
				// Code 0 with null data still reaches the parser, and the caller gets whatever it
				// returns.
				if (null != info && info.getCode() == 0) {
					response = JSONParser.getInstance().parserJSONObject(
							jsonObj, BicycleInfo.class);
				}
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}
