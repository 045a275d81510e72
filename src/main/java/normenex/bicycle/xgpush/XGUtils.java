/*
 * Removes every notification this app has posted from the notification bar, using the system
 * NotificationManager.
 */
package normenex.bicycle.xgpush;

import android.app.NotificationManager;
import android.content.Context;

public class XGUtils {

    /**
     * 清空通知管理中的通知消息
     *
     * @param context
     */
    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //clear all notification
        manager.cancelAll();
    }
}
