// Stand-in for the WeChat Open SDK (billing, not served): no WeChat app is reached; a payment is
// answered, as WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity, with the user
// cancelled (-2). Only test code may set `paid`, and then an order with a prepay id answers 0.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {

    private static final String EXTRA_ERR_CODE = "wx_resp_err_code";

    static boolean paid;

    private final Context context;
    private String appId;

    IWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    public boolean sendReq(PayReq req) {
        int errCode;
        if (req == null || TextUtils.isEmpty(req.prepayId)) {
            errCode = BaseResp.ERR_COMM;
        } else {
            errCode = paid ? BaseResp.ERR_OK : BaseResp.ERR_USER_CANCEL;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_COMM);
        handler.onResp(resp);
        return true;
    }
}
