/*
 * Request for the signed-in user's profile, sent by POST with no parameters, with a successful
 * answer parsed straight into Account. The JSON listener from getListener wraps the caller's
 * listener. It hands that listener the parsed Account, or null, together with the attach info and
 * any VolleyError.
 */
package normenex.hgt.https.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.hgt.android.models.Account;

import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONObject;

/**
 * 获取个人账户信息
 *
 * 接口地址：/user/profile
 */
public class GetProfileRequest extends BaseJsonRequest {

    private final static String URL = "/user/profile";

    /**
     * May be null, in which case the wrapper drops the result.
     */
    private OnRequestFinishListener<Account> listener;

    public GetProfileRequest(OnRequestFinishListener<Account> listener) {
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
        return null;
    }

    @Override
    protected OnRequestFinishListener<JSONObject> getListener() {
        return new OnRequestFinishListener<JSONObject>() {
            @Override
            public void onRequestFinished(JSONObject jsonObj, ResponsAttachInfo info, VolleyError err) {
                Account response = null;
                // Only an answer whose attach info exists and has code 0 is parsed; any other
                // outcome gives null.
                if (null != info && info.getCode() == 0) {
                    // The whole JSON object is mapped onto Account, whose bike account comes from
                    // the key "bicycle_account".
                    response = JSONParser.getInstance().parserJSONObject(jsonObj, Account.class);
                }
                if (null != listener) {
                    listener.onRequestFinished(response, info, err);
                }
            }
        };
    }
}
