// Stand-in for the Tencent XG push SDK (a push server, not served): called when a notification arrives.
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {
    void handleNotify(XGNotifaction notification);
}
