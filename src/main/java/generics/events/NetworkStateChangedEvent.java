package generics.events;

import android.content.Context;

/**
 * The network state changed; carries the receiver's context.
 */
public class NetworkStateChangedEvent {

	private Context appContext;

	public NetworkStateChangedEvent(Context context) {
		this.appContext = context;
	}

	public Context getAppContext() {
		return appContext;
	}
}
