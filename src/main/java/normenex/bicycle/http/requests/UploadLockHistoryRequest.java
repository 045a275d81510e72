/*
 * Uploads lock history records as one JSON array. Each BicycleLockHistoryVo is serialized by
 * JSONParser to a string, reparsed into a JSONObject and appended to the histories array in list
 * order. The raw reply is passed to the caller without a code check or parsing.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.hgt.dao.vo.BicycleLockHistoryVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 上传从车锁读出的离线锁车记录
 * 
 * 接口地址：/bicycle/upload_lock_history
 * 
 */
public class UploadLockHistoryRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/upload_lock_history";

	private List<BicycleLockHistoryVo> vos;

	private OnRequestFinishListener<Object> mListener;

	public UploadLockHistoryRequest(List<BicycleLockHistoryVo> vos,
			OnRequestFinishListener<Object> listener) {
		this.vos = vos;
		mListener = listener;
	}

	/**
	 * Each record goes as the JSON object of its fields (mac_addr, timestamp, action, phone).
	 */
	@Override
	protected Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		JSONArray histories = new JSONArray();
		// A null list sends an empty histories array rather than omitting the key.
		if (vos != null) {
			for (BicycleLockHistoryVo vo : vos) {
				try {
					// The round trip through a string turns the model into a JSONObject the array
					// can hold. If the string does not parse, JSONException is caught and logged
					// and only that record is skipped, so 5 records with one bad one give 4
					// entries.
					histories.put(new JSONObject(JSONParser.getInstance().toJSONString(vo)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		params.put("histories", histories);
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
				// No parsing and no code check: the caller gets the raw JSONObject with info and
				// err on every outcome.
				if (null != mListener) {
					mListener.onRequestFinished(jsonObj, info, err);
				}
			}
		};
	}
}
