package generics.activities;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import normenex.hgt.application.HgtAppActivity;

/**
 * Base of the map screens: the subclass sets a content view holding a MapView, which is then found
 * as mMapView (with its mBaiduMap) and given the activity's resume, pause and destroy.
 */
public class BaiduMapBaseActivity extends HgtAppActivity {

	protected MapView mMapView;
	protected BaiduMap mBaiduMap;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		mMapView = findMapView(findViewById(android.R.id.content));
		mBaiduMap = mMapView != null ? mMapView.getMap() : null;
	}

	private static MapView findMapView(View view) {
		if (view instanceof MapView) {
			return (MapView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				MapView found = findMapView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}
}
