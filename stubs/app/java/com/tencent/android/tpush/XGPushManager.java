// Stand-in for the Tencent XG push SDK (a push server, not served): registration hands out a generated
// token; deliver() plays the part of the push server handing the device a notification.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    private static XGPushNotifactionCallback notifactionCallback;
    private static XGCustomPushNotificationBuilder notificationBuilder;

    public static void registerPush(Context context, final XGIOperateCallback cb) {
        if (XGPushConfig.token == null) {
            XGPushConfig.token = UUID.randomUUID().toString().replace("-", "");
        }
        final String token = XGPushConfig.token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onSuccess(token, 0);
                }
            }
        });
    }

    public static void unregisterPush(Context context, final XGIOperateCallback cb) {
        XGPushConfig.token = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onSuccess(null, 0);
                }
            }
        });
    }

    public static void setNotifactionCallback(XGPushNotifactionCallback cb) {
        notifactionCallback = cb;
    }

    public static void setPushNotificationBuilder(Context context, int builderId, XGCustomPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void onActivityStoped(Activity activity) {
    }

    /** A notification arriving from the push server: the app's callback gets it, or it is shown as is. */
    public static void deliver(Context context, String title, String content, String customContent) {
        XGNotifaction notifaction = new XGNotifaction(context, title, content, customContent);
        if (notifactionCallback != null) {
            notifactionCallback.handleNotify(notifaction);
        } else {
            notifaction.doNotify();
        }
    }
}
