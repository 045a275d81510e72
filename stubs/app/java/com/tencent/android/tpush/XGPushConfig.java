// Stand-in for the Tencent XG push SDK (a push server, not served): keeps the token handed out by
// XGPushManager.registerPush and the debug flag.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static String token;
    static boolean debug;

    public static String getToken(Context context) {
        return token;
    }

    public static void enableDebug(Context context, boolean debug) {
        XGPushConfig.debug = debug;
    }
}
