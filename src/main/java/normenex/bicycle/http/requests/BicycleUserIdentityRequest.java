/*
 * Submits a real-name check with a name and an identity card number, and returns the parsed
 * verification result. The two constructor strings become the name and id_card fields of the POST
 * body. The wrapped listener parses a code-0 reply into BicycleUserIdentityResponse, and otherwise
 * passes null with the attach info and error.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.http.responses.BicycleUserIdentityResponse;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 
 * 实名认证
 * 
 * 接口地址：/bicycle/user_identity
 * 
 */
public class BicycleUserIdentityRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/user_identity";

	private String name;

	/**
	 * Sent under the key id_card, not id; renaming this field does not change the wire key.
	 */
	private String id;

	private OnRequestFinishListener<BicycleUserIdentityResponse> mListener;

	public BicycleUserIdentityRequest(String name, String id,
			OnRequestFinishListener<BicycleUserIdentityResponse> listener) {
		this.name = name;
		this.id = id;
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		params.put("id_card", id);
		// Neither value is checked for null or format here; whatever was passed goes to the
		// server.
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
				BicycleUserIdentityResponse response = null;
				// Only code 0 triggers parsing; any other code, or a null info, leaves the
				// response null.
				if (null != info && info.getCode() == 0) {
					response = JSONParser.getInstance().parserJSONObject(
							jsonObj, BicycleUserIdentityResponse.class);
				}
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}
