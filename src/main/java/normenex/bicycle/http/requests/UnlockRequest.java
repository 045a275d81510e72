/*
 * Asks the server to unlock a bicycle, identified either by a scanned lock id or by a typed
 * bicycle number, and returns the parsed UnlockInfo. getParams adds only the identifiers that were
 * supplied, plus the position and address when a Location is given. The reply is parsed only on
 * code 0.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import generics.models.Location;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.models.UnlockInfo;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 
 * 开锁：扫码传 lock_id，输入车身编码传 bicycle_id
 * 
 * 接口地址：/bicycle/unlock
 * 
 */
public class UnlockRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/unlock";

	/**
	 * Set when the lock is scanned; leave it null when using bicycleId, since a null value means
	 * the key is omitted.
	 */
	private String lockId;

	private String bicycleId;

	private Location location;

	private OnRequestFinishListener<UnlockInfo> mListener;

	public UnlockRequest(String lockId, String bicycleId, Location location,
			OnRequestFinishListener<UnlockInfo> listener) {
		this.lockId = lockId;
		this.bicycleId = bicycleId;
		this.location = location;
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Keys are added only for non-null values, so a scan sends lock_id alone and typed entry
		// sends bicycle_id alone. Passing both sends both, and passing neither sends neither.
		if (lockId != null) {
			params.put("lock_id", lockId);
		}
		if (bicycleId != null) {
			params.put("bicycle_id", bicycleId);
		}
		// Coordinates come from getLnglat and the address from the location's name. Without a
		// location none of the three keys is sent.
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
				UnlockInfo response = null;
				// Parsing happens only on code 0; otherwise the caller receives null with info and
				// err.
				if (null != info && info.getCode() == 0) {
					response = JSONParser.getInstance().parserJSONObject(
							jsonObj, UnlockInfo.class);
				}
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}
