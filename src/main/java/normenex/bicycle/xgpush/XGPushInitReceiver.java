/*
 * Starts and stops push registration through broadcasts. initXGPush and destoryXGPush send the
 * start and stop actions, and onReceive then registers or unregisters with the push manager. After
 * successful registration, the token is rebroadcast only within this package, where
 * XGInitFinishedReceiver forwards it to the event bus. When a notification arrives, the callback
 * shows it and broadcasts the push-notice action, which PushNoticeReceiver turns into a lock
 * check. Nothing registers until code sends the start broadcast.
 */
package normenex.bicycle.xgpush;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.text.TextUtils;
import android.util.Log;

import com.normenex.bike.R;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

import lib.framework.hollo.utils.logger.Logger;

/**
 * @notice XG推送接收处理类
 * 注册及销毁操作都要手动在代码中调用，请注意
 */
public class XGPushInitReceiver extends BroadcastReceiver {

    public static final String XG_PUSH_START = "action.xg.push.init";
    public static final String XG_PUSH_STOP = "action.xg.push.destory";
    public static final String XG_REGISTE_FINISH = "action.xg.regist.finished";
    public static final String XG_INIT_FINISH = "action.xg.init.finished";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A new callback per broadcast, holding the application context rather than the receiver's
        // context.
        XGCallback xgCallback = new XGCallback(context.getApplicationContext());
        if (XG_PUSH_START.equals(action)) {
            Logger.d("信鸽推送服务进行初始化");
            XGPushConfig.enableDebug(context, true);
            XGPushManager.registerPush(context.getApplicationContext(), xgCallback);
            //设置通知到达回调
            XGPushManager.setNotifactionCallback(new XGNotifactionCallback(context));
        } else if (XG_PUSH_STOP.equals(action)) {
            Logger.d("信鸽推送服务进行销毁操作");
            // Unregistration reports back through the same callback type used for registration.
            XGPushManager.unregisterPush(context.getApplicationContext(), xgCallback);
        }

    }

    /**
     * 初始化自定义通知
     *
     * @param context
     */
    private void initCustomPushNotificationBuilder(Context context) {
        XGCustomPushNotificationBuilder build = new XGCustomPushNotificationBuilder();
        // Alarm ringtone, default vibration, and FLAG_NO_CLEAR so the user cannot clear the
        // notification.
        build.setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM))
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setFlags(Notification.FLAG_NO_CLEAR);

        // Maps the custom layout's text, title, icon and time views by id, so the builder can fill
        // them for each push.
        build.setLayoutId(R.layout.notification);
        build.setLayoutTextId(R.id.content);
        build.setLayoutTitleId(normenex.widgets.R.id.title);
        build.setLayoutIconId(normenex.widgets.R.id.icon);

        build.setLayoutIconDrawableId(R.mipmap.ic_my_location);

        build.setIcon(R.mipmap.ic_launcher);

        build.setLayoutTimeId(normenex.widgets.R.id.time);

        //指定打开的Activity
        Intent it = new Intent("push.open.activity");
        it.putExtra("From", "push");
        // Tapping opens whichever activity handles push.open.activity, with From set to push;
        // request code is -1000 and flags are 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, -1000, it, 0);
        build.setContentIntent(pendingIntent);
        // Stored under builder id 1000.
        XGPushManager.setPushNotificationBuilder(context, 1000, build);
    }


    /**
     * 信鸽回调处理类
     *
     */
    private class XGCallback implements XGIOperateCallback {

        private Context context;

        private XGCallback(Context context) {
            this.context = context;
        }


        /**
         * The token is read back from the library's stored config and broadcast only if it is
         * non-empty. setPackage limits delivery to receivers in this app.
         */
        @Override
        public void onSuccess(Object data, int flag) {
            Log.d("TPush", "注册成功");
            String token = XGPushConfig.getToken(context);
            if (!TextUtils.isEmpty(token)) {
                Intent intent = new Intent(XG_REGISTE_FINISH);
                intent.setPackage(context.getPackageName());
                intent.putExtra("Token", token);
                context.sendBroadcast(intent);
            }

        }

        @Override
        public void onFail(Object data, int errCode, String msg) {
            // Failure is only logged: no broadcast is sent, so no token event reaches the app.
            Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
        }
    }

    /**
     * 通知到达回调
     *
     */

    private class XGNotifactionCallback implements XGPushNotifactionCallback {

        private Context mContext;

        private XGNotifactionCallback(Context context) {
            // Keeps the application context, so the callback stored in the push manager does not
            // hold the caller's context.
            this.mContext = context.getApplicationContext();
        }

        @Override
        public void handleNotify(XGNotifaction xGNotifaction) {
            String title = xGNotifaction.getTitle();
            String content = xGNotifaction.getContent();
            String customContent = xGNotifaction.getCustomContent();
            System.out.println("=====XG信鸽==title:" + title);
            System.out.println("=====XG信鸽==content:" + content);
            System.out.println("=====XG信鸽==customContent:" + customContent);
            //事件处理
            xGNotifaction.setNotifyId(1);
            xGNotifaction.doNotify();
            // After showing the notification, it signals PushNoticeReceiver with an intent that
            // carries no extras.
            Intent intent = new Intent("normenex.bike.push_notice");
            mContext.sendBroadcast(intent);
        }
    }


    public static void initXGPush(Context context) {
        // Implicit broadcast; onReceive runs only where this receiver is registered for the start
        // action.
        Intent xgPushIntent = new Intent(XGPushInitReceiver.XG_PUSH_START);
        context.sendBroadcast(xgPushIntent);
    }


    public static void destoryXGPush(Context context) {
        // Triggers the unregister branch of onReceive in the same way.
        Intent xgPushIntent = new Intent(XGPushInitReceiver.XG_PUSH_STOP);
        context.sendBroadcast(xgPushIntent);
    }


}
