// Stand-in for the Tencent XG push SDK (a push server, not served): result of a clicked notification.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
