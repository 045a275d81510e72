/*
 * Reports how an unlock attempt turned out: lock id, password, unlock type and state, a
 * new-password flag, and optionally battery level and position. Required fields always enter the
 * POST body, and optional ones only when non-null. A code-0 reply is parsed into
 * UnlockFeedbackResponse for the caller.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import generics.models.Location;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.http.responses.UnlockFeedbackResponse;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 
 * 上报开锁结果
 * 
 * 接口地址：/bicycle/unlock_result
 * 
 */
public class UnlockResultRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/unlock_result";

	private String lockId;

	private String pwd;

	/**
	 * Passed through as an int code; this class defines no mapping from values to meanings.
	 */
	private int unlockType;

	private int unlockState;

	/**
	 * Sent as an int flag under set_new_pw; any value, not only 0 or 1, goes through unchanged.
	 */
	private int setNewPw;

	/**
	 * Boxed so it can be absent: null leaves battery_power out of the body entirely rather than
	 * sending 0.
	 */
	private Double batteryPower;

	private Location location;

	private OnRequestFinishListener<UnlockFeedbackResponse> mListener;

	public UnlockResultRequest(String lockId, String pwd, int unlockType, int unlockState, int setNewPw,
			Double batteryPower, Location location, OnRequestFinishListener<UnlockFeedbackResponse> listener) {
		this.lockId = lockId;
		this.pwd = pwd;
		this.unlockType = unlockType;
		this.unlockState = unlockState;
		this.setNewPw = setNewPw;
		this.batteryPower = batteryPower;
		this.location = location;
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// These five keys are always present; lockId and pwd are put in even when null.
		params.put("lock_id", lockId);
		params.put("pwd", pwd);
		params.put("unlock_type", unlockType);
		params.put("unlock_state", unlockState);
		params.put("set_new_pw", setNewPw);
		if (batteryPower != null) {
			params.put("battery_power", batteryPower);
		}
		// Latitude, longitude and address all come from the Location, or none of them is sent when
		// it is null.
		if (location != null) {
			params.put("lat", location.getLnglat().getLat());
			params.put("lng", location.getLnglat().getLng());
			params.put("address", location.getName());
		}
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
				UnlockFeedbackResponse response = null;
				// Parsed only on code 0; any other outcome passes null with the attach info and
				// error.
				if (null != info && info.getCode() == 0) {
					response = JSONParser.getInstance().parserJSONObject(
							jsonObj, UnlockFeedbackResponse.class);
				}
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}
