/*
 * Looks up bicycles near a coordinate and returns them as a list. The latitude and longitude go in
 * the POST body. Because the listener must accept array data, it is built over Object and cast to
 * the JSONObject listener type the base class expects. On success each array element is parsed
 * into a BicycleInfo.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.models.BicycleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 附近的单车，data 为数组
 * 
 * 接口地址：/bicycle/nearby
 * 
 */
public class ObtainBicycleRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/nearby";

	private double lat;

	private double lng;

	private OnRequestFinishListener<List<BicycleInfo>> mListener;

	public ObtainBicycleRequest(double lat, double lng,
			OnRequestFinishListener<List<BicycleInfo>> listener) {
		this.lat = lat;
		this.lng = lng;
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The doubles are autoboxed with no range check, so a 0,0 position is sent as is.
		params.put("lat", lat);
		params.put("lng", lng);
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

	/**
	 * The data arrives as a JSONArray, so the listener takes Object rather than JSONObject.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected OnRequestFinishListener<JSONObject> getListener() {
		// The raw cast compiles only with the suppressed warnings. The instanceof check below is
		// what keeps non-array data from being cast.
		return (OnRequestFinishListener) new OnRequestFinishListener<Object>() {
			@Override
			public void onRequestFinished(Object data,
					ResponsAttachInfo info, VolleyError err) {
				List<BicycleInfo> response = null;
				// Success also requires the data to be a JSONArray. Code 0 with object or null
				// data gives the caller null, not an empty list, while an empty array gives an
				// empty list.
				if (null != info && info.getCode() == 0 && data instanceof JSONArray) {
					JSONArray array = (JSONArray) data;
					response = new ArrayList<BicycleInfo>();
					for (int i = 0; i < array.length(); i++) {
						// optJSONObject gives null for an element that is not an object, and any
						// null parse result is dropped. For example, three elements with one
						// unparseable yield a list of two.
						BicycleInfo bicycleInfo = JSONParser.getInstance().parserJSONObject(
								array.optJSONObject(i), BicycleInfo.class);
						if (bicycleInfo != null) {
							response.add(bicycleInfo);
						}
					}
				}
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}
