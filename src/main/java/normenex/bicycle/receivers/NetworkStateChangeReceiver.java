/*
 * Turns each network-state broadcast into a NetworkStateChangedEvent posted on the application's
 * event bus, so subscribers learn of the change without registering their own receivers.
 */
package normenex.bicycle.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import generics.events.NetworkStateChangedEvent;

import normenex.hgt.application.HgtApplication;

/**
 * 网络状态变化接收器
 *
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HgtApplication application = (HgtApplication) context.getApplicationContext();
        application.getEventBus().post(new NetworkStateChangedEvent(context));
    }

}
