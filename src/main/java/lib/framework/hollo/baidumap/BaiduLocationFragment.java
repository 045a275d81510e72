/*
 * Shows a Baidu map whose my-location layer follows the device, drawing each location update with
 * a marker that turns with the reported direction. The location listener is added in onCreate and
 * removed in onDestroy, so it spans the fragment's whole life rather than each view. Every update
 * becomes MyLocationData pushed to the map, and the map zooms to level 19.5 once loaded.
 */
package lib.framework.hollo.baidumap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.normenex.bike.R;

import normenex.baidu.map.BaiduLocationManager;
import normenex.hgt.application.HgtAppActivity;

public class BaiduLocationFragment extends MyMapFragment implements BaiduMap.OnMapLoadedCallback {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaidumap.setMyLocationEnabled(true);
        mBaidumap.setOnMapLoadedCallback(this);
        // Sets the launcher icon as the marker each time the view is created, so an icon passed to
        // setLocationMarkerIcon before this point is replaced.
        initLocation(R.mipmap.ic_launcher);
    }


    private void initLocation(int markserIcon) {
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(markserIcon);
        // FOLLOWING keeps the map centred on the location, and true lets the marker rotate with
        // the reported direction.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
        mBaidumap.setMyLocationConfigeration(config);
    }

    public void setLocationMarkerIcon(int markserIcon) {
        initLocation(markserIcon);
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionBar actionBar = ((HgtAppActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(resources.getString(R.string.tab_hm_title));
        actionBar.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaiduLocationManager.getInstance().removeLocationListener(bdLocationListener);
    }

    /**
     * Copies radius as accuracy, plus direction, latitude and longitude, into MyLocationData.
     * Updates are ignored while the fragment is not added, and nothing is pushed while the map is
     * unset.
     */
    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (isAdded()) {
                MyLocationData.Builder builder = new MyLocationData.Builder();
                builder.accuracy(bdLocation.getRadius());
                builder.direction(bdLocation.getDirection());
                builder.latitude(bdLocation.getLatitude());
                builder.longitude(bdLocation.getLongitude());
                if (mBaidumap != null) {
                    mBaidumap.setMyLocationData(builder.build());
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaiduLocationManager.getInstance().addLocationListener(bdLocationListener);
    }

    @Override
    public void onMapLoaded() {
        mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomTo(19.5f));
    }


}
