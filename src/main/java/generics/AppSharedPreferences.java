/*
 * Process-wide singleton over one private preferences file holding boolean flags; a key that was
 * never written reads as false.
 */
package generics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own flags (first-start hints and the like).
 */
public class AppSharedPreferences {

	private static AppSharedPreferences instance;

	private final SharedPreferences preferences;

	private AppSharedPreferences(Context appContext) {
		preferences = appContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
	}

	public static synchronized AppSharedPreferences getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so that the singleton does not hold on to an
			// activity.
			instance = new AppSharedPreferences(context.getApplicationContext());
		}
		return instance;
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		// apply writes to disk in the background, while the in-memory value is visible to
		// getBoolean at once.
		preferences.edit().putBoolean(key, value).apply();
	}
}
