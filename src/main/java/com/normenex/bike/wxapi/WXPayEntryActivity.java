/*
 * Activity that the WeChat SDK starts with a payment response. It hands its intent to the SDK,
 * which calls onResp, and then closes itself.
 */
package com.normenex.bike.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lib.framework.hollo.FrameworkNormenex;
import lib.framework.hollo.wxpay.PayFruitEntity;

/**
 * 微信支付结果回调: 把结果以 PayFruitEntity("wx") 发到 EventBus 后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returning false means the intent held no WeChat response, so the activity
        // closes without posting anything.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // The SDK's errCode becomes the status, and no extra data is attached.
        FrameworkNormenex.getInstance().getEventBus().post(new PayFruitEntity("wx", resp.errCode, null));
        finish();
    }
}
