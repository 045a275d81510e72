/*
 * Posts a lock-result report with no body fields and hands the raw reply straight to the caller.
 * The listener does no parsing and no code check, so the caller must inspect info and err itself
 * to tell success from failure.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;

import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

import org.json.JSONObject;

/**
 * 
 * 锁车未结算时手动上报锁车结果
 * 
 * 接口地址：/bicycle/lock_result
 * 
 */
public class LockResultRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/lock_result";

	private OnRequestFinishListener<Object> mListener;

	public LockResultRequest(OnRequestFinishListener<Object> listener) {
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		// Returns null rather than an empty map; how an absent body is encoded is left to
		// BaseJsonRequest.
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
				// Called on every outcome with the unparsed JSONObject and the attach info, with
				// no code filtering.
				if (null != mListener) {
					mListener.onRequestFinished(jsonObj, info, err);
				}
			}
		};
	}
}
