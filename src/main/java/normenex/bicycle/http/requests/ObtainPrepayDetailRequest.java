/*
 * Fetches the prepayment breakdown of the current ride with an empty POST and returns it parsed as
 * PrepayDetailInfo. Success is code 0 in the attach info. On any other outcome the caller gets
 * null, with info and err to explain it.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.models.PrepayDetailInfo;

import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 
 * 当前骑行的预付明细
 * 
 * 接口地址：/bicycle/prepay_detail
 * 
 */
public class ObtainPrepayDetailRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/prepay_detail";

	private OnRequestFinishListener<PrepayDetailInfo> mListener;

	public ObtainPrepayDetailRequest(OnRequestFinishListener<PrepayDetailInfo> listener) {
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		// No parameters: the body carries no fields for this endpoint.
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
				PrepayDetailInfo response = null;
				// Parsed only on code 0; a null info or any other code leaves the response null.
				if (null != info && info.getCode() == 0) {
					response = JSONParser.getInstance().parserJSONObject(
							jsonObj, PrepayDetailInfo.class);
				}
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}
