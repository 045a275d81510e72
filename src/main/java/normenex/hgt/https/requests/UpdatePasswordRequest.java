/*
 * Changes the account password by posting the old and new passwords as old_password and
 * new_password to the update-password endpoint. Both values are sent as given: the shown code
 * neither compares them nor checks their length. The wrapper maps code 0 to an empty
 * SuccessResponse, and everything else, including a missing attach info, to null. It then calls
 * the caller's listener.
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
 * 修改密码
 *
 * 接口地址：/user/update_password
 */
public class UpdatePasswordRequest extends BaseJsonRequest {

    private final static String URL = "/user/update_password";

    private String oldPassword;

    private String newPassword;

    private OnRequestFinishListener<SuccessResponse> listener;

    public UpdatePasswordRequest(String oldPassword, String newPassword, OnRequestFinishListener<SuccessResponse> listener) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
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
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        return params;
    }

    @Override
    protected OnRequestFinishListener<JSONObject> getListener() {
        return new OnRequestFinishListener<JSONObject>() {
            @Override
            public void onRequestFinished(JSONObject jsonObj, ResponsAttachInfo info, VolleyError err) {
                SuccessResponse response = null;
                // Whatever the server's reason, any nonzero code reaches the caller as a null
                // response, and that code can still be read from info.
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
