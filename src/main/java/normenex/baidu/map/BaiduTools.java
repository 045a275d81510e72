/*
 * Opens walking directions in the Baidu map app through a baidumap URI. If no app handles it, the
 * same query is opened on Baidu's web direction page.
 */
package normenex.baidu.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

/**
 * 调起百度地图客户端
 */
public class BaiduTools {

	/**
	 * Opens walking navigation from startPt to endPt in the Baidu map app, or on Baidu's web map
	 * when the app is not installed.
	 */
	public static void openBaiduWalkNavigation(Context context, LatLng startPt, String startName, LatLng endPt, String endName) {
		// Coordinates are declared as bd09ll, Baidu's own lat/lng system, so points must already
		// be in that system.
		Uri appUri = new Uri.Builder().scheme("baidumap").authority("map").path("direction")
				.appendQueryParameter("origin", point(startPt, startName))
				.appendQueryParameter("destination", point(endPt, endName))
				.appendQueryParameter("mode", "walking")
				.appendQueryParameter("coord_type", "bd09ll")
				.appendQueryParameter("src", context.getPackageName())
				.build();
		try {
			startView(context, appUri);
		} catch (ActivityNotFoundException e) {
			// The web URI reuses the app URI's encoded query unchanged and adds the HTML output
			// parameters.
			Uri webUri = Uri.parse("http://api.map.baidu.com/direction").buildUpon()
					.encodedQuery(appUri.getEncodedQuery())
					.appendQueryParameter("region", "")
					.appendQueryParameter("output", "html")
					.build();
			startView(context, webUri);
		}
	}

	private static String point(LatLng latLng, String name) {
		String coordinate = latLng.latitude + "," + latLng.longitude;
		// For example, (39.9, 116.4) named "A" gives "latlng:39.9,116.4|name:A". Without a name it
		// gives just "39.9,116.4".
		return TextUtils.isEmpty(name) ? coordinate : "latlng:" + coordinate + "|name:" + name;
	}

	private static void startView(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// This flag is needed because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
