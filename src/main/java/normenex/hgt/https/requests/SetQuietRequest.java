/*
 * Saves the do-not-disturb settings with a POST to the set-quiet endpoint. getParams reads the
 * mode, start and end from the Quiet model into quiet_mode, start_time and end_time. The Quiet
 * object is held by reference and read only when getParams runs, so changes made to it before then
 * are what gets sent. The reply carries no data: code 0 yields an empty SuccessResponse, and
 * anything else yields null.
 */
package normenex.hgt.https.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.hgt.android.models.Quiet;
import normenex.hgt.https.response.SuccessResponse;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

import org.json.JSONObject;

/**
 * 设置免打扰
 *
 * 接口地址：/user/set_quiet
 */
public class SetQuietRequest extends BaseJsonRequest {

    private final static String URL = "/user/set_quiet";

    /**
     * Must not be null, because getParams dereferences it without a check.
     */
    private Quiet quiet;

    private OnRequestFinishListener<SuccessResponse> listener;

    public SetQuietRequest(Quiet quiet, OnRequestFinishListener<SuccessResponse> listener) {
        this.quiet = quiet;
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
        // Each value goes in as the type its Quiet getter returns; the times are not converted
        // here.
        params.put("quiet_mode", quiet.getQuietMode());
        params.put("start_time", quiet.getStartTime());
        params.put("end_time", quiet.getEndTime());
        return params;
    }

    @Override
    protected OnRequestFinishListener<JSONObject> getListener() {
        return new OnRequestFinishListener<JSONObject>() {
            @Override
            public void onRequestFinished(JSONObject jsonObj, ResponsAttachInfo info, VolleyError err) {
                SuccessResponse response = null;
                if (null != info && info.getCode() == 0) {
                    response = new SuccessResponse();
                }
                if (null != listener) {
                    listener.onRequestFinished(response, info, err);
                }
            }
        };
    }
}
