package normenex.baidu.map.overlays;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class OverlayManager {

	/**
	 * Centres the map on the markers among overlays and zooms so that they span at most width x
	 * height pixels. Each zoom level doubles the scale, so the zoom changes by log2 of the ratio.
	 */
	public static void zoomToSpanOfMarkers(BaiduMap map, List<Overlay> overlays, int width, int height) {
		double south = 90, north = -90, west = 180, east = -180;
		boolean any = false;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				LatLng p = ((Marker) overlay).getPosition();
				south = Math.min(south, p.latitude);
				north = Math.max(north, p.latitude);
				west = Math.min(west, p.longitude);
				east = Math.max(east, p.longitude);
				any = true;
			}
		}
		if (!any) {
			return;
		}
		MapStatus.Builder builder = new MapStatus.Builder().target(new LatLng((south + north) / 2, (west + east) / 2));
		Point sw = map.getProjection().toScreenLocation(new LatLng(south, west));
		Point ne = map.getProjection().toScreenLocation(new LatLng(north, east));
		double ratio = Math.max(Math.abs(ne.x - sw.x) / (double) width, Math.abs(sw.y - ne.y) / (double) height);
		if (ratio > 0) {
			builder.zoom((float) (map.getMapStatus().zoom - Math.log(ratio) / Math.log(2)));
		}
		map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}
}
