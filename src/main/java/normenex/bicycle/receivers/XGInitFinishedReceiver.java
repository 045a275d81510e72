/*
 * Relays the push token to the rest of the app. The token from the init-finished or
 * registration-finished broadcast is wrapped in a ReceivePushTokenEvent and posted on the
 * application's event bus.
 */
package normenex.bicycle.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import normenex.hgt.android.events.ReceivePushTokenEvent;
import normenex.hgt.application.HgtApplication;

public class XGInitFinishedReceiver extends BroadcastReceiver {

    /**
     * Same string that XGPushInitReceiver's registration callback uses when it broadcasts the
     * token.
     */
    public static final String XG_REGISTE_FINISH = "action.xg.regist.finished";
    public static final String XG_INIT_FINISH = "action.xg.init.finished";


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (XG_INIT_FINISH.equals(action) || XG_REGISTE_FINISH.equals(action)) {
            // Null if the broadcast carries no Token extra; the event is still posted with that
            // null token.
            String token = intent.getStringExtra("Token");
            ReceivePushTokenEvent event = new ReceivePushTokenEvent();
            event.setPushToken(token);
            ((HgtApplication) context.getApplicationContext()).getEventBus().post(event);
        }
    }


}
