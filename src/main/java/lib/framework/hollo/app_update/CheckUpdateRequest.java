/*
 * Sends a GET to the host plus /other/check_update with no parameters. Its JSON listener turns the
 * body into a VersionInfo and forwards that model, the attach info and the error to the listener
 * passed to the constructor.
 */
package lib.framework.hollo.app_update;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

class CheckUpdateRequest extends BaseJsonRequest {
	private static final String URL="/other/check_update";
	private OnRequestFinishListener<VersionInfo> listener;
	
	CheckUpdateRequest(OnRequestFinishListener<VersionInfo> listener) {
		this.listener = listener;
	}

	@Override
	protected String getUrl() {
		return getHost()+URL;
	}

	@Override
	protected int getMethod() {
		return Request.Method.GET;
	}

	@Override
	protected Map<String, Object> getParams() {
		return null;
	}

	@Override
	protected OnRequestFinishListener<JSONObject> getListener() {
		return new OnRequestFinishListener<JSONObject>() {

			@Override
			public void onRequestFinished(JSONObject jsonObj,
					ResponsAttachInfo info, VolleyError err) {
				VersionInfo model = null;
				// When info is null or its code is non-zero, the model stays null, and
				// AppCheckVersionUpdate then shows no dialog.
				if(info != null && info.getCode() == 0) {
					model = JSONParser.getInstance().parserJSONObject(jsonObj, VersionInfo.class);
				}
				// A null listener simply drops the result.
				if(listener != null) {
					listener.onRequestFinished(model, info, err);
				}
			}
		};
	}
}
