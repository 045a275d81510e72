/*
 * Loads and saves VersionStatusInfo in the private SharedPreferences file version_status, using
 * three keys. The keys are the same on both paths, so the values round-trip unchanged.
 */
package lib.framework.hollo.app_update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 版本信息的存储管理
 *
 */
class VersionStatusManager {
	private static final String VERSION_STATUS = "version_status";
	
	/**
	 * Missing keys default to "", 0 and 0. On a fresh install the ignore time is 0, so more than 3
	 * days always appear to have passed and nothing is suppressed.
	 */
	static VersionStatusInfo loadVersionStatusInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(VERSION_STATUS, Context.MODE_PRIVATE);
		VersionStatusInfo statusInfo = new VersionStatusInfo();
		statusInfo.setIgnoreVersionName(sp.getString("ignore_version_name", ""));
		statusInfo.setIgnoreTimeStamp(sp.getLong("ignore_time", 0));
		statusInfo.setIgnoreVersionCode(sp.getInt("ignore_version_code", 0));
		return statusInfo;
	}
	
	static void putVersionStatusInfo(final Context context, final VersionStatusInfo info) {
		SharedPreferences sp = context.getSharedPreferences(VERSION_STATUS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("ignore_time", info.getIgnoreTimeStamp());
		editor.putString("ignore_version_name", info.getIgnoreVersionName());
		editor.putInt("ignore_version_code", info.getIgnoreVersionCode());
		// commit writes synchronously, so the ignore state is stored before VersionWarnDialog
		// calls finish right afterwards.
		editor.commit();
	}
}
