// Stand-in for the Tencent XG push SDK (a push server, not served): the register/unregister callback.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
