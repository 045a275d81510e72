/*
 * Signs in with a mobile number and password and returns the session. The constructor clears
 * isNeedToken, so this request goes out without a session token, and the two credentials are sent
 * as the mobile and password fields of a POST. On code 0 the JSON body is parsed into
 * SignInfoResponse, which carries the uid, the sid token and the account. On any other code, or
 * with a null info, the caller gets null together with the info and error.
 */
package normenex.hgt.https.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.hgt.https.response.SignInfoResponse;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 登录，不带令牌
 *
 * 接口地址：/user/sign_in
 */
public class SignInRequest extends BaseJsonRequest {

    private final static String URL = "/user/sign_in";

    private String mobile;

    private String password;

    private OnRequestFinishListener<SignInfoResponse> listener;

    public SignInRequest(String mobile, String password, OnRequestFinishListener<SignInfoResponse> listener) {
        // Of the requests here, only login clears this flag, so it can be sent before any session
        // exists.
        this.isNeedToken = false;
        this.mobile = mobile;
        this.password = password;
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
        params.put("mobile", mobile);
        params.put("password", password);
        return params;
    }

    @Override
    protected OnRequestFinishListener<JSONObject> getListener() {
        return new OnRequestFinishListener<JSONObject>() {
            @Override
            public void onRequestFinished(JSONObject jsonObj, ResponsAttachInfo info, VolleyError err) {
                SignInfoResponse response = null;
                if (null != info && info.getCode() == 0) {
                    // Parsing runs only on code 0, so an error body is never mapped onto
                    // SignInfoResponse.
                    response = JSONParser.getInstance().parserJSONObject(jsonObj, SignInfoResponse.class);
                }
                if (null != listener) {
                    listener.onRequestFinished(response, info, err);
                }
            }
        };
    }
}
