/*
 * Starts account and app API calls: each static method builds one request object, adds it to
 * VolleyRequestManager's queue and returns at once. Results arrive later through the listener the
 * caller passes in, which the request classes call with the parsed answer or null. The helper
 * keeps no state besides its lazily created instance.
 */
package normenex.hgt.https;

import normenex.hgt.android.models.Account;
import normenex.hgt.https.requests.GetNoticesRequest;
import normenex.hgt.https.requests.GetProfileRequest;
import normenex.hgt.https.requests.ObtainConfigRequest;
import normenex.hgt.https.requests.PostFeedbackRequest;
import normenex.hgt.https.requests.SetPushTokenRequest;
import normenex.hgt.https.requests.SignInRequest;
import normenex.hgt.https.requests.UpdatePasswordRequest;
import normenex.hgt.https.response.GetNoticesResponse;
import normenex.hgt.https.response.ObtainConfigResponse;
import normenex.hgt.https.response.SignInfoResponse;
import normenex.hgt.https.response.SuccessResponse;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.VolleyRequestManager;

/**
 * Account and app requests on HttpHost.HOST; used both through getInstance() and statically.
 */
public class VolleyRequestHelper {

    /**
     * Created on the first getInstance() call; the request methods are static and do not use it.
     */
    private static VolleyRequestHelper instance;

    /**
     * synchronized, so two threads calling at once still get the same instance.
     */
    public static synchronized VolleyRequestHelper getInstance() {
        if (instance == null) {
            instance = new VolleyRequestHelper();
        }
        return instance;
    }

    /**
     * The listener gets a SignInfoResponse, the same type that SignInfoDao stores.
     */
    public static void signIn(String mobile, String password, OnRequestFinishListener<SignInfoResponse> listener) {
        VolleyRequestManager.getInstance().addRequest(new SignInRequest(mobile, password, listener));
    }

    public static void updatePassword(String oldPassword, String newPassword, OnRequestFinishListener<SuccessResponse> listener) {
        VolleyRequestManager.getInstance().addRequest(new UpdatePasswordRequest(oldPassword, newPassword, listener));
    }

    /**
     * LoadAppConfig calls this with type 0 and saves the config from a non-null answer.
     */
    public static void obtainConfig(int type, OnRequestFinishListener<ObtainConfigResponse> listener) {
        VolleyRequestManager.getInstance().addRequest(new ObtainConfigRequest(type, listener));
    }

    /**
     * Unlike the other calls, the listener gets the Account itself; GetProfileRequest passes null
     * unless the answer code is 0.
     */
    public static void getProfile(OnRequestFinishListener<Account> listener) {
        VolleyRequestManager.getInstance().addRequest(new GetProfileRequest(listener));
    }

    public static void setPushToken(String token, OnRequestFinishListener<SuccessResponse> listener) {
        VolleyRequestManager.getInstance().addRequest(new SetPushTokenRequest(token, listener));
    }

    public static void postFeedback(String text, OnRequestFinishListener<SuccessResponse> listener) {
        VolleyRequestManager.getInstance().addRequest(new PostFeedbackRequest(text, listener));
    }

    /**
     * The listener gets null instead of a GetNoticesResponse unless the answer code is 0, as
     * GetNoticesRequest decides.
     */
    public static void getNotices(OnRequestFinishListener<GetNoticesResponse> listener) {
        VolleyRequestManager.getInstance().addRequest(new GetNoticesRequest(listener));
    }
}
