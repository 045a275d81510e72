/*
 * Uploads the rider's current position for a ride contract and reports only acceptance. The
 * contract id and coordinates become the POST body. A code-0 reply is turned into an empty
 * SuccessResponse, and the reply's JSON content is not read.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.hgt.https.response.SuccessResponse;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

import org.json.JSONObject;

/**
 * 
 * 骑行中上传位置
 * 
 * 接口地址：/bicycle/upload_location
 * 
 */
public class UploadLocationRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/upload_location";

	/**
	 * Identifies which ride the point belongs to; it is sent under contract_id even when null.
	 */
	private String contractId;

	private double lat;

	private double lng;

	private OnRequestFinishListener<SuccessResponse> mListener;

	public UploadLocationRequest(String contractId, double lat, double lng,
			OnRequestFinishListener<SuccessResponse> listener) {
		this.contractId = contractId;
		this.lat = lat;
		this.lng = lng;
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contract_id", contractId);
		// Coordinates are autoboxed doubles with no range or zero check.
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

	@Override
	protected OnRequestFinishListener<JSONObject> getListener() {
		return new OnRequestFinishListener<JSONObject>() {
			@Override
			public void onRequestFinished(JSONObject jsonObj,
					ResponsAttachInfo info, VolleyError err) {
				SuccessResponse response = null;
				// Success is code 0 only; the caller gets null otherwise and must read info or
				// err.
				if (null != info && info.getCode() == 0) {
					response = new SuccessResponse();
				}
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}
