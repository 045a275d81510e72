/*
 * Posts the user's feedback text as a single content field to the feedback endpoint. The endpoint
 * returns no data, so the wrapped listener never reads the JSON body. It signals success with a
 * fresh SuccessResponse when the attach info carries code 0, and with null otherwise. Info and
 * error are passed through whenever a listener was given.
 */
package normenex.hgt.https.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.hgt.https.response.SuccessResponse;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

import org.json.JSONObject;

/**
 * 意见反馈
 *
 * 接口地址：/other/feedback
 */
public class PostFeedbackRequest extends BaseJsonRequest {

    private final static String URL = "/other/feedback";

    private String content;

    private OnRequestFinishListener<SuccessResponse> listener;

    public PostFeedbackRequest(String content, OnRequestFinishListener<SuccessResponse> listener) {
        this.content = content;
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
        // Null or empty content goes into the map as is; the shown code checks neither length nor
        // emptiness.
        params.put("content", content);
        return params;
    }

    @Override
    protected OnRequestFinishListener<JSONObject> getListener() {
        return new OnRequestFinishListener<JSONObject>() {
            @Override
            public void onRequestFinished(JSONObject jsonObj, ResponsAttachInfo info, VolleyError err) {
                SuccessResponse response = null;
                // Code 0 alone decides success; the body is not read.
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
