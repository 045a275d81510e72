/*
 * Asks the bicycle server which bicycle a lock MAC address belongs to, by POSTing mac_addr to the
 * host plus the fixed path. getListener adapts the framework's JSON reply for the caller. It
 * parses a BicycleMacAddr2IdResponse only when the result code is zero and otherwise hands on
 * null, together with the attach info and error.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.http.responses.BicycleMacAddr2IdResponse;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 
 * 车锁 MAC 地址换单车编号
 * 
 * 接口地址：/bicycle/mac_addr_to_id
 * 
 */
public class BicycleMacAddr2IdRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/mac_addr_to_id";

	private String macAddr;

	private OnRequestFinishListener<BicycleMacAddr2IdResponse> mListener;

	public BicycleMacAddr2IdRequest(String macAddr, OnRequestFinishListener<BicycleMacAddr2IdResponse> listener) {
		this.macAddr = macAddr;
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mac_addr", macAddr);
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
				BicycleMacAddr2IdResponse response = null;
				// A missing info or a non-zero code leaves the response null, and BeaconReceiver
				// treats that as a lookup to retry.
				if (null != info && info.getCode() == 0) {
					response = JSONParser.getInstance().parserJSONObject(
							jsonObj, BicycleMacAddr2IdResponse.class);
				}
				// The attach info and error pass through unchanged, so callers can read the server
				// message.
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}
