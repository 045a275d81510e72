package generics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own flags (first-start hints and the like).
 */
public class AppSharedPreferences {

	private static AppSharedPreferences instance;

	private final Context appContext;
	private final SharedPreferences preferences;

	private AppSharedPreferences(Context appContext) {
		this.appContext = appContext;
		preferences = appContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
	}

	public static synchronized AppSharedPreferences getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new AppSharedPreferences(appContext);
		}
		return instance;
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
