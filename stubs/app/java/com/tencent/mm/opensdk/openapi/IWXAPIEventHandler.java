// Stand-in for the WeChat Open SDK (billing, not served): receives WeChat's answer in the app's callback activity.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
