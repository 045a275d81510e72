/*
 * Reacts to the push-notice broadcast, which XGPushInitReceiver's notification callback sends, by
 * running a lock check. It also offers a helper that broadcasts a bare action with no extras.
 */
package normenex.bicycle.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import normenex.bicycle.modules.BicycleLockChecked;

/**
 * @notice 推送消息广播
 *
 */
public class PushNoticeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any action other than the push-notice one is ignored.
        if ("normenex.bike.push_notice".equals(action)) {
            loadHeart(context.getApplicationContext());
        }
    }

    private void loadHeart(Context context) {
        // Passes the application context and true; BicycleLockChecked decides what that flag
        // selects.
        BicycleLockChecked.newInstance(context).checkLocked(true);
    }

    public static void sendBroadcast(Context context, String action) {
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

}
