/*
 * Posts cursor_id, timestamp and past to the bicycle host's history_list path and parses the reply
 * into a GetBicycleHistoryResponse. The three values are fixed at construction, and getParams
 * sends them unchanged. The listener wrapper parses the reply only on code 0 and shields the
 * request machinery from exceptions thrown by the caller's listener.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.hgt.https.response.GetBicycleHistoryResponse;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

public class GetBicycleHistoryRequest extends BaseJsonRequest {

	private final static String URL = "/bicycle/history_list";

	/**
	 * cursorId, timestamp and past are stored as given, with no range check, and sent under their
	 * snake_case keys.
	 */
	private long cursorId;

	private long timestamp;

	private int past;

	private OnRequestFinishListener<GetBicycleHistoryResponse> listener;

	public GetBicycleHistoryRequest(long cursorId, long timestamp, int past,
			OnRequestFinishListener<GetBicycleHistoryResponse> listener) {
		this.cursorId = cursorId;
		this.timestamp = timestamp;
		this.past = past;
		this.listener = listener;
	}

	@Override
	protected String getUrl() {
		return BicycleHttpHost.getHost() + URL;
	}

	@Override
	protected int getMethod() {
		return Request.Method.POST;
	}

	@Override
	protected Map<String, Object> getParams() {
		// A new map is built on every call; the longs are boxed as Long and past as Integer before
		// being put into the map.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cursor_id", cursorId);
		params.put("timestamp", timestamp);
		params.put("past", past);
		return params;
	}

	@Override
	protected OnRequestFinishListener<JSONObject> getListener() {
		return new OnRequestFinishListener<JSONObject>() {

			@Override
			public void onRequestFinished(JSONObject jsonObj,
					ResponsAttachInfo info, VolleyError err) {
				GetBicycleHistoryResponse response = null;
				// A null info or a non-zero code leaves response null, and the caller still gets
				// info and err so it can tell the failure apart.
				if (null != info && info.getCode() == 0) {
					response = JSONParser.getInstance().parserJSONObject(
							jsonObj, GetBicycleHistoryResponse.class);
				}
				// Any exception thrown by the caller's listener is caught and its stack trace printed.
				try {
					if (null != listener) {
						listener.onRequestFinished(response, info, err);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

}
