/*
 * Map marker built from an inflated layout holding a text and an icon. The setters change the view
 * and the stored position. addMarkerToMap builds MarkerOptions from the view and the current
 * latLng and adds them, replacing any earlier marker. update re-adds the saved options at the new
 * latLng, so it does nothing until addMarkerToMap has run. hideMarker removes the marker but keeps
 * the options.
 */
package normenex.hgt.specialbus.modules;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.normenex.bike.R;

import normenex.baidu.map.MapTools;

/**
 * 简单的Marker，只有文字和图标
 *
 */
public class SimpleMarker {
	
	private TextView textView;
	private ImageView markerIcon;
	private View mView;
	private LatLng latLng;
	private Marker mMarker;
	private MarkerOptions markerOp;

	/**
	 * 
	 * @param context
	 */
	public SimpleMarker(Context context) {
		mView = View.inflate(context, R.layout.simple_marker_view, null);
		textView = (TextView)mView.findViewById(R.id.marker_text);
		markerIcon = (ImageView)mView.findViewById(R.id.marker_icon);
	}
	
	public void setIconRes(int iconRes) {
		markerIcon.setImageResource(iconRes);
	}
	
	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}
	
	public void setMsg(String msg) {
		textView.setText(msg);
	}
	
	/**
	 * 把marker添加到地图上
	 */
	public void addMarkerToMap(BaiduMap mBaiduMap) {
		if(mBaiduMap != null){
			// Removing the old marker first means each SimpleMarker has at most one overlay on the
			// map.
			if(mMarker != null ) {
				mMarker.remove();
			}
			markerOp = MapTools.createMarkerOptions(latLng, mView, 1, 0.5f, 1.0f);
			mMarker = (Marker) mBaiduMap.addOverlay(markerOp);
		}
	}
	
	/**
	 * 更新地图Marker到指定坐标位置
	 */
	public void update(BaiduMap mBaiduMap) {
		// markerOp is only set by addMarkerToMap, so before that first call this method does
		// nothing.
		if(markerOp != null) {
			if(mMarker != null)
				mMarker.remove();
			markerOp.position(latLng);
			mMarker = (Marker) mBaiduMap.addOverlay(markerOp);
		}
	}
	
	/**
	 * 把Marker从地图上移除
	 */
	public void hideMarker() {
		// mMarker is not cleared here, so getOverlay still returns the removed marker afterwards.
		if(mMarker != null)
			mMarker.remove();
	}
	
	/**
	 * 获取Marker视图
	 * @return
	 */
	public View getView() {
		return mView;
	}
	
	/**
	 * 获取Marker元素
	 * @return
	 */
	public Overlay getOverlay() {
		return mMarker;
	}
}
