/*
 * Reports that a bicycle has been locked, copying the identifiers, lock time and position out of a
 * BikeLock model into the POST body. When the server returns code 0, the reply is parsed into
 * LockResponse. Otherwise the caller receives null together with the attach info and any network
 * error.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.http.responses.LockResponse;
import normenex.bicycle.models.BikeLock;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 
 * 锁车
 * 
 * 接口地址：/bicycle/lock
 * 
 */
public class LockRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/lock";

	/**
	 * Values are read from this object only when getParams runs, not in the constructor, so
	 * changes made to it before the body is built are what get sent.
	 */
	private BikeLock bikeLock;

	private OnRequestFinishListener<LockResponse> mListener;

	public LockRequest(BikeLock bikeLock, OnRequestFinishListener<LockResponse> listener) {
		this.bikeLock = bikeLock;
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// All six keys come from the model's getters, and each key is put into the map even when
		// its getter returns null.
		params.put("bicycle_id", bikeLock.getBicycleId());
		params.put("lock_id", bikeLock.getLockId());
		params.put("mac_addr", bikeLock.getMacAddr());
		params.put("lock_at", bikeLock.getLockAt());
		params.put("lat", bikeLock.getLat());
		params.put("lng", bikeLock.getLng());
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
				LockResponse response = null;
				if (null != info && info.getCode() == 0) {
					// Parsed only on code 0; otherwise the listener gets null alongside info and
					// err.
					response = JSONParser.getInstance().parserJSONObject(
							jsonObj, LockResponse.class);
				}
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}
