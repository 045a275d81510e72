/*
 * POST request to the heart endpoint with no parameters, built on BaseJsonRequest; its result is
 * relayed to an optional listener.
 */
package lib.framework.hollo.network;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

/**
 * 心跳
 *
 * 接口地址：/other/heart
 */
public class HeartRequest extends BaseJsonRequest {

    private final static String url = "/other/heart";

    private OnRequestFinishListener mListener;

    public HeartRequest(OnRequestFinishListener listener) {
        mListener = listener;
    }

    @Override
    protected String getUrl() {
        // The path is appended to the host that BaseJsonRequest supplies.
        return getHost() + url;
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Map<String, Object> getParams() {
        return null;
    }

    @Override
    protected OnRequestFinishListener<JSONObject> getListener() {
        // A fresh wrapper on each call that forwards data, response info and error unchanged; a
        // null listener just means nothing is told.
        return new OnRequestFinishListener<JSONObject>() {
            @Override
            public void onRequestFinished(JSONObject data, ResponsAttachInfo info, VolleyError err) {
                if (mListener != null) {
                    mListener.onRequestFinished(data, info, err);
                }
            }
        };
    }
}
