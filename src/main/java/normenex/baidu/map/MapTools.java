/*
 * Builds Baidu MarkerOptions from a position, an icon and a z-index. The icon comes from a View, a
 * BitmapDescriptor or a drawable resource. The options carry either an anchor or a Bundle of extra
 * info.
 */
package normenex.baidu.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 生成地图Marker选项
 */
public class MapTools {

	public static MarkerOptions createMarkerOptions(LatLng latLng, View view, int zIndex, float anchorX, float anchorY) {
		// The view is rendered to a bitmap once, so later changes to the view do not change the
		// marker. The anchor is a fraction of the icon size, so (0.5, 1) puts the bottom centre on
		// the position.
		return new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(view))
				.zIndex(zIndex).anchor(anchorX, anchorY);
	}

	/** The Bundle becomes the marker's extra info, read back in the marker click listener. */
	public static MarkerOptions createMarkerOptions(LatLng latLng, BitmapDescriptor icon, int zIndex, Bundle extraInfo) {
		return new MarkerOptions().position(latLng).icon(icon).zIndex(zIndex).extraInfo(extraInfo);
	}

	public static MarkerOptions createMarkerOptions(LatLng latLng, int iconRes, int zIndex, Bundle extraInfo) {
		// Delegates to the BitmapDescriptor variant.
		return createMarkerOptions(latLng, BitmapDescriptorFactory.fromResource(iconRes), zIndex, extraInfo);
	}
}
