/*
 * Builds the POST that fetches the global app configuration: getUrl joins the host from getHost
 * with the endpoint path, getParams sends the single type field, and getListener wraps the
 * caller's listener. The wrapper parses the JSON body into ObtainConfigResponse only when the
 * attach info reports code 0. In every other case it hands on null together with the info and
 * error, so the caller can tell failure apart.
 */
package normenex.hgt.https.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.hgt.https.response.ObtainConfigResponse;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 获取全局配置
 *
 * 接口地址：/other/config
 */
public class ObtainConfigRequest extends BaseJsonRequest {

    private final static String URL = "/other/config";

    /**
     * Sent unchanged as the type parameter; the shown code puts no range on it.
     */
    private int type;

    private OnRequestFinishListener<ObtainConfigResponse> listener;

    public ObtainConfigRequest(int type, OnRequestFinishListener<ObtainConfigResponse> listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected String getUrl() {
        return getHost() + URL;
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        return params;
    }

    @Override
    protected OnRequestFinishListener<JSONObject> getListener() {
        return new OnRequestFinishListener<JSONObject>() {
            @Override
            public void onRequestFinished(JSONObject jsonObj, ResponsAttachInfo info, VolleyError err) {
                // On a nonzero code or a missing info this stays null, and the caller gets it
                // alongside the same info and error.
                ObtainConfigResponse response = null;
                if (null != info && info.getCode() == 0) {
                    response = JSONParser.getInstance().parserJSONObject(jsonObj, ObtainConfigResponse.class);
                }
                // A null listener is allowed, and the result is then dropped.
                if (null != listener) {
                    listener.onRequestFinished(response, info, err);
                }
            }
        };
    }
}
