/*
 * Request for the notice list, given to BaseJsonRequest as a URL, the POST method, no parameters
 * and a JSON listener. That listener parses a successful answer into GetNoticesResponse and hands
 * it, or null, to the caller's listener.
 */
package normenex.hgt.https.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.hgt.https.response.GetNoticesResponse;

import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 消息通知列表
 *
 * 接口地址：/other/notices
 */
public class GetNoticesRequest extends BaseJsonRequest {

    private final static String URL = "/other/notices";

    private OnRequestFinishListener<GetNoticesResponse> listener;

    public GetNoticesRequest(OnRequestFinishListener<GetNoticesResponse> listener) {
        this.listener = listener;
    }

    @Override
    protected String getUrl() {
        // The path is appended to the host supplied by the base request.
        return getHost() + URL;
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Map<String, Object> getParams() {
        // The call sends no parameters.
        return null;
    }

    @Override
    protected OnRequestFinishListener<JSONObject> getListener() {
        return new OnRequestFinishListener<JSONObject>() {
            @Override
            public void onRequestFinished(JSONObject jsonObj, ResponsAttachInfo info, VolleyError err) {
                GetNoticesResponse response = null;
                // Parses only when the attach info exists and its code is 0; otherwise the
                // response stays null.
                if (null != info && info.getCode() == 0) {
                    response = JSONParser.getInstance().parserJSONObject(jsonObj, GetNoticesResponse.class);
                }
                // Without a caller listener the result is dropped.
                if (null != listener) {
                    // info and err are passed on too, so the caller can tell a failed call (err)
                    // from a non-zero answer code.
                    listener.onRequestFinished(response, info, err);
                }
            }
        };
    }
}
