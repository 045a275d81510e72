/*
 * Shows a Baidu map with gestures on and the zoom and scale controls hidden, and keeps the newest
 * device location for subclasses. The location listener is added when the view is created and
 * removed when the view is destroyed. Each non-null fix is stored with its city and then passed to
 * the onLocationed hook. A POI search module is built with the fragment, and the map zooms to
 * level 14 once it has loaded.
 */
package lib.framework.hollo.baidumap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.search.core.PoiInfo;
import com.normenex.bike.R;

import normenex.baidu.map.BaiduLocationManager;
import normenex.hgt.android.modules.POISearchModule;
import normenex.hgt.application.HgtAppActivity;

public class BaiduLocationAndSearchFragment extends MyMapFragment implements BaiduMap.OnMapLoadedCallback {

    protected BDLocation mBdLocation;

    protected int mPageNum = 10;

    /**
     * Hook for subclasses, called on each accepted fix after mBdLocation and the city have been
     * updated; it does nothing here.
     */
    protected void onLocationed(BDLocation mBdLocation) {

    }

    protected POISearchModule mPoiSearchModule;

    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes that arrive while the fragment is not added are dropped, and a null fix leaves
            // the last stored location in place.
            if (isAdded()) {
                if (bdLocation == null)
                    return;
                mBdLocation = bdLocation;
                curCity = mBdLocation.getCity();
                onLocationed(bdLocation);
            }
        }

    };

    private String curCity = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be an HgtAppActivity or the cast throws; the module exists before
        // onViewCreated runs.
        mPoiSearchModule = POISearchModule.createInstance((HgtAppActivity) getActivity(), R.id.poi_search_container, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated, so the listener lives exactly as long as
        // the fragment's view.
        BaiduLocationManager.getInstance().removeLocationListener(bdLocationListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaiduLocationManager.getInstance().addLocationListener(bdLocationListener);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mUisetting.setRotateGesturesEnabled(true);
        mUisetting.setAllGesturesEnabled(true);
        mBaidumap.setMyLocationEnabled(true);
        mBaidumap.setOnMapLoadedCallback(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionBar actionBar = ((HgtAppActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(resources.getString(R.string.tab_hm_title));
        actionBar.show();
    }

    protected void onPoiSearched(PoiInfo poiInfo) {

    }

    @Override
    public void onMapLoaded() {
        mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
    }


}
