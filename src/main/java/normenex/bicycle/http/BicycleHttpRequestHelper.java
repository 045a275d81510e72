/*
 * Gives the bicycle features one static entry point for each server call. Each method wraps its
 * arguments in its own request object, adds it to the shared VolleyRequestManager instance and
 * returns. Results reach the caller only through the OnRequestFinishListener, whose type parameter
 * fixes the parsed result for that endpoint. No state is kept here, and no method depends on
 * another having been called first.
 */
package normenex.bicycle.http;

import generics.models.Location;

import normenex.bicycle.http.requests.BicycleCheckBalanceRequest;
import normenex.bicycle.http.requests.BicycleMacAddr2IdRequest;
import normenex.bicycle.http.requests.BicycleNoticeAlipayRequest;
import normenex.bicycle.http.requests.BicycleNoticeWechatRequest;
import normenex.bicycle.http.requests.BicyclePayDepositRequest;
import normenex.bicycle.http.requests.BicycleRechargeRequest;
import normenex.bicycle.http.requests.BicycleRefundBalanceRequest;
import normenex.bicycle.http.requests.BicycleRefundDepositRequest;
import normenex.bicycle.http.requests.BicycleReportRequest;
import normenex.bicycle.http.requests.BicycleUserIdentityRequest;
import normenex.bicycle.http.requests.GetBicycleHistoryRequest;
import normenex.bicycle.http.requests.LockRequest;
import normenex.bicycle.http.requests.LockResultRequest;
import normenex.bicycle.http.requests.ObtainBicycleContractRequest;
import normenex.bicycle.http.requests.ObtainBicycleRequest;
import normenex.bicycle.http.requests.ObtainPrepayDetailRequest;
import normenex.bicycle.http.requests.UnlockRequest;
import normenex.bicycle.http.requests.UnlockResultRequest;
import normenex.bicycle.http.requests.UnpayContractRequest;
import normenex.bicycle.http.requests.UploadLocationRequest;
import normenex.bicycle.http.requests.UploadLockHistoryRequest;
import normenex.bicycle.http.responses.BicycleCheckBalanceResponse;
import normenex.bicycle.http.responses.BicycleMacAddr2IdResponse;
import normenex.bicycle.http.responses.BicycleRefundBalanceResponse;
import normenex.bicycle.http.responses.BicycleRefundDepositResponse;
import normenex.bicycle.http.responses.BicycleReportRespone;
import normenex.bicycle.http.responses.BicycleUserIdentityResponse;
import normenex.bicycle.http.responses.LockResponse;
import normenex.bicycle.http.responses.UnlockFeedbackResponse;
import normenex.bicycle.http.responses.UnpayContractResponse;
import normenex.bicycle.models.BicycleInfo;
import normenex.bicycle.models.BikeLock;
import normenex.bicycle.models.ConfirmPay;
import normenex.bicycle.models.PrepayDetailInfo;
import normenex.bicycle.models.UnlockInfo;
import normenex.hgt.dao.vo.BicycleLockHistoryVo;
import normenex.hgt.https.response.GetBicycleHistoryResponse;
import normenex.hgt.https.response.SuccessResponse;

import java.util.List;

import lib.framework.hollo.network.HttpRequestBaseHelper;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.VolleyRequestManager;

public class BicycleHttpRequestHelper extends HttpRequestBaseHelper {

    /**
     * Position is sent as raw latitude and longitude, and the listener receives the list of
     * bicycles parsed from the reply.
     */
    public static void obtainBicycles(double lat, double lng, OnRequestFinishListener<List<BicycleInfo>> listener) {
        ObtainBicycleRequest request = new ObtainBicycleRequest(lat, lng, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * lockId and bicycleId are passed separately along with a Location object, and the reply is
     * parsed into UnlockInfo.
     */
    public static void unlockRequest(String lockId, String bicycleId, Location location, OnRequestFinishListener<UnlockInfo> listener) {
        UnlockRequest request = new UnlockRequest(lockId, bicycleId, location, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * All eight values are forwarded in order. The int codes are passed as given, and batteryPower
     * is a boxed Double, so a null reaches UnlockResultRequest unchanged.
     */
    public static void unlockResultRequest(String lockId, String pwd, int unlockType, int unlockState, int setNewPw,
                                           Double batteryPower, Location location, OnRequestFinishListener<UnlockFeedbackResponse> listener) {
        UnlockResultRequest request = new UnlockResultRequest(lockId, pwd, unlockType, unlockState, setNewPw, batteryPower, location, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * All lock details travel in one BikeLock object instead of separate parameters.
     */
    public static void lockRequest(BikeLock bikeLock, OnRequestFinishListener<LockResponse> listener) {
        LockRequest request = new LockRequest(bikeLock, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * Needs nothing from the caller but the listener. The reply is parsed as a single BicycleInfo,
     * the same model the fragments read under "data".
     */
    public static void obtainBicycleContractRequest(OnRequestFinishListener<BicycleInfo> listener) {
        ObtainBicycleContractRequest request = new ObtainBicycleContractRequest(listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * Takes no arguments, and the reply is parsed into a PrepayDetailInfo.
     */
    public static void obtainPrepayDetailRequest(OnRequestFinishListener<PrepayDetailInfo> listener) {
        ObtainPrepayDetailRequest request = new ObtainPrepayDetailRequest(listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * value is a boxed Float and tradeChannel an int code. The listener receives a ConfirmPay, the
     * same type bicyclePayDepositRequest yields.
     */
    public static void bicycleRechargeRequest(Float value, int tradeChannel, OnRequestFinishListener<ConfirmPay> listener) {
        BicycleRechargeRequest request = new BicycleRechargeRequest(value, tradeChannel, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * Carries an extra result string that bicycleNoticeWechatRequest lacks. Both pass outTradeNo,
     * resultStatus and an int type, and both answer with a SuccessResponse.
     */
    public static void bicycleNoticeAlipayRequest(String outTradeNo, String resultStatus, String result, int type, OnRequestFinishListener<SuccessResponse> listener) {
        BicycleNoticeAlipayRequest request = new BicycleNoticeAlipayRequest(outTradeNo, resultStatus, result, type, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    public static void bicycleNoticeWechatRequest(String outTradeNo, String resultStatus, int type, OnRequestFinishListener<SuccessResponse> listener) {
        BicycleNoticeWechatRequest request = new BicycleNoticeWechatRequest(outTradeNo, resultStatus, type, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * contractId links the uploaded coordinates to one contract, and the answer is only a
     * SuccessResponse.
     */
    public static void uploadLocationRequest(String contractId, double lat, double lng, OnRequestFinishListener<SuccessResponse> listener) {
        UploadLocationRequest request = new UploadLocationRequest(contractId, lat, lng, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    public static void unpayContractRequest(OnRequestFinishListener<UnpayContractResponse> listener) {
        UnpayContractRequest request = new UnpayContractRequest(listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * Sends a single MAC address string and gets back a BicycleMacAddr2IdResponse.
     */
    public static void bicycleMacAddr2BicyckeId(String macAddr, OnRequestFinishListener<BicycleMacAddr2IdResponse> listener) {
        BicycleMacAddr2IdRequest request = new BicycleMacAddr2IdRequest(macAddr, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * repairType is an int array, so several categories can go in one report together with the
     * image strings and free text.
     */
    public static void reportBicycleRepair(String bicycleId, int[] repairType, List<String> imgArray, String reportText, OnRequestFinishListener<BicycleReportRespone> listener) {
        BicycleReportRequest request = new BicycleReportRequest(bicycleId, repairType, imgArray, reportText, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * The three paging values are forwarded in order. cursorId and timestamp are both long, so
     * swapping them would still compile.
     */
    public static void getBicycleHistory(long cursorId, long timestamp, int past, OnRequestFinishListener<GetBicycleHistoryResponse> listener) {
        GetBicycleHistoryRequest request = new GetBicycleHistoryRequest(cursorId, timestamp, past, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * Unlike bicycleRechargeRequest, no amount is passed, only the trade channel.
     */
    public static void bicyclePayDepositRequest(int tradeChannel, OnRequestFinishListener<ConfirmPay> listener) {
        BicyclePayDepositRequest request = new BicyclePayDepositRequest(tradeChannel, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * Balance and deposit refunds use separate request and response types, and neither takes
     * arguments.
     */
    public static void bicycleRefundBalanceRequest(OnRequestFinishListener<BicycleRefundBalanceResponse> listener) {
        BicycleRefundBalanceRequest request = new BicycleRefundBalanceRequest(listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    public static void bicycleRefundDepositRequest(OnRequestFinishListener<BicycleRefundDepositResponse> listener) {
        BicycleRefundDepositRequest request = new BicycleRefundDepositRequest(listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * name and id are both Strings, so the compiler will not catch them being swapped.
     */
    public static void bicycleUserIdentity(String name, String id, OnRequestFinishListener<BicycleUserIdentityResponse> listener) {
        BicycleUserIdentityRequest request = new BicycleUserIdentityRequest(name, id, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    public static void bicycleCheckBalanceRequest(OnRequestFinishListener<BicycleCheckBalanceResponse> listener) {
        BicycleCheckBalanceRequest request = new BicycleCheckBalanceRequest(listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * The listener is typed Object, so the result arrives without a dedicated model type.
     */
    public static void lockResultRequest(OnRequestFinishListener<Object> listener) {
        LockResultRequest request = new LockResultRequest(listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * Sends the whole list of BicycleLockHistoryVo records in one request, and the result is typed
     * Object as in lockResultRequest.
     */
    public static void uploadLockHistoryRequest(List<BicycleLockHistoryVo> vos, OnRequestFinishListener<Object> listener) {
        UploadLockHistoryRequest request = new UploadLockHistoryRequest(vos, listener);
        VolleyRequestManager.getInstance().addRequest(request);
    }
}
