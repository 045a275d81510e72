/*
 * Runs the main map screen of the bicycle feature on a Baidu map. It shows the user's position, a
 * pin that follows the screen centre, and bicycle markers fetched from the server around the map
 * centre. Tapping a bicycle opens an info window with walking time and distance, and draws a
 * walking route from the centre pin. Location fixes arrive on the event bus and are passed to the
 * user marker, the bicycle list and the centre pin; the map listeners and the buttons share the
 * inherited mBaiduMap and the centre pin's isActive flag. The wallet button, the open-lock button
 * and sign-in events send the user to a sign-in, deposit, identity, charge or scan screen based on
 * the account's verify status, balance and stored heart value.
 */
package normenex.bicycle.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.routeplan.OnGetWalkingRouteResult;
import com.baidu.mapapi.routeplan.RouteSearchManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.common.eventbus.Subscribe;
import com.normenex.bike.R;

import generics.AppSharedPreferences;
import generics.activities.BaiduMapBaseActivity;
import generics.events.BaiduLocationEvent;
import generics.models.Location;
import generics.utils.TwiceBackExitTool;

import normenex.baidu.map.BaiduTools;
import normenex.baidu.map.MapTools;
import normenex.baidu.map.overlays.OverlayManager;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.models.BicycleAccount;
import normenex.bicycle.models.BicycleInfo;
import normenex.bicycle.modules.BicycleHeartStateHandler;
import normenex.bicycle.modules.BicycleLockChecked;
import normenex.bicycle.receivers.NetworkStateChangeReceiver;
import normenex.bicycle.views.BicycleSettingWindow;
import normenex.hgt.android.events.UserSignedEvent;
import normenex.hgt.android.models.Account;
import normenex.hgt.android.models.Heart;
import normenex.hgt.android.utils.ShowToastTool;
import normenex.hgt.android.view_route.ViewRoute;
import normenex.hgt.dao.orms.AppGeneralDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.framework.hollo.app_update.AppCheckVersionUpdate;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.utils.DeviceUtils;
import lib.framework.hollo.utils.PhoneUtils;
import lib.framework.hollo.widgets.FrmkProgressDialog;

public class BicycleMainActivity extends BaiduMapBaseActivity implements View.OnClickListener {

    private UserMarker mUserMarker;
    private Bicycles mBicycles;
    private ScreenCenterMarker mScreenCenterMarker;
    private OpenLockButton mOpenLockButton;
    private BicycleInfoWindow mBicycleInfoWindow;
    private int width;
    private int height;
    /**
     * Sizes in dp; onCreate converts them to pixels into width and height, which bound the area
     * the map zooms to when a walking route is drawn.
     */
    private int widthDp = 250;
    private int heightDp = 400;
    /**
     * Static, so one icon descriptor is built when the class loads and is shared by every bicycle
     * marker, including ClusterItem.getBitmapDescriptor.
     */
    private static BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_bicycle);
    private ClusterManager<BicycleMarker> mClusterManager;
    private ImageView locationBtn;
    /**
     * Holds the most recent fix from onBaiduLocationEvent.
     */
    private BDLocation mBDLocation;
    private NetworkStateChangeReceiver mNetReceiver;
    /**
     * Refreshed in onResume, in both click paths and in onUserSignedEvent; it may be null when
     * there is no account or it has no bicycle account.
     */
    private BicycleAccount mBicycleAccount;
    private ImageView repairBtn;
    private ImageView walletBtn;
    private ImageView popupView;
    private BicycleSettingWindow settingWindow;
    private TwiceBackExitTool mTwiceBackExitTool;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // mMapView and mBaiduMap are inherited; from here on the helpers below read mBaiduMap in
        // their constructors.
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(this, R.layout.ac_bicycle_main, null);
        setContentView(rootView);

        locationBtn = (ImageView) rootView.findViewById(R.id.location_btn);     //定位
        repairBtn   = (ImageView)rootView.findViewById(R.id.repair_btn);       //报修
        // Looked up on the activity rather than on rootView; both resolve in the same tree because
        // setContentView has already run.
        walletBtn   =(ImageView) findViewById(R.id.wallet_btn);              //钱包

        locationBtn.setOnClickListener(this);
        repairBtn.setOnClickListener(this);
        walletBtn.setOnClickListener(this);

        width = PhoneUtils.dip2px(this, widthDp);
        height = PhoneUtils.dip2px(this, heightDp);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(resources.getString(R.string.main_bicycle));
        // The helpers are built before initMapView registers the map listeners, because every
        // listener dereferences them. OpenLockButton must come after setContentView because its
        // field initializer calls findViewById.
        mBicycleInfoWindow = new BicycleInfoWindow();
        mOpenLockButton =  new OpenLockButton();
        mScreenCenterMarker = new ScreenCenterMarker();
        mClusterManager = new ClusterManager<>(this, mBaiduMap);
        mUserMarker = new UserMarker();
        mBicycles = new Bicycles();
        initMapView();
        initMenuPop();
        // Registered after all helpers exist, so the @Subscribe handlers never see a null helper.
        getEventBus().register(this);

        AppCheckVersionUpdate checkVersionUpdate = new AppCheckVersionUpdate(this);
        checkVersionUpdate.doCheckVersion();

        getHgtApplication().bindPushToken();

        // The connectivity receiver registered here is unregistered in onDestroy.
        registerNetworkReceiver();
        mTwiceBackExitTool = new TwiceBackExitTool(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards saved state to the map view so it can restore its own status.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Reuses the receiver instance if one exists, then listens only for CONNECTIVITY_ACTION
     * broadcasts.
     */
    private void registerNetworkReceiver() {
        if (mNetReceiver == null) {
            mNetReceiver = new NetworkStateChangeReceiver();
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetReceiver, mFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handed to TwiceBackExitTool, which decides whether to exit;
        // any other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mTwiceBackExitTool.onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The stored flag is read, then set to true straight away. The help pages therefore appear at
     * most once, on the first map load where the flag was still false.
     */
    private void showHelpDialog() {
        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance(this);
        final boolean isShowDialog = sharedPreferences.getBoolean("bicycle_first_start");
        sharedPreferences.putBoolean("bicycle_first_start", true);
        if (!isShowDialog) {
            // The three help pages are shown in this order, and the dialog opens 2000 ms after the
            // map has loaded.
            final ArrayList<BicycleHelperDialog.HelpType> types = new ArrayList<>();
            types.add(BicycleHelperDialog.HelpType.UNLOCK_HELP);
            types.add(BicycleHelperDialog.HelpType.BLE_HELP);
            types.add(BicycleHelperDialog.HelpType.RETURN_HELP);
            final Handler delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BicycleHelperDialog.openDialog(BicycleMainActivity.this, types);
                    delayHandler.removeCallbacks(this);
                }
            }, 2000);
        }
    }

    /**
     * Builds the image view that onCreateOptionsMenu installs as the action view of the menu item.
     * settingWindow is assigned after the listener is set, but it is read only when the view is
     * clicked.
     */
    private void initMenuPop() {
        View popupWrapView = LayoutInflater.from(this).inflate(R.layout.bicycle_action_setting, null);
        popupView = (ImageView)popupWrapView.findViewById(R.id.popup_view);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingWindow.showSettingWindow(v);
            }
        });
        settingWindow = new BicycleSettingWindow(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(getAccount()!=null){
            mBicycleAccount = getAccount().getBicycleAccount();
        }
        // The lock state is checked again each time the screen returns to the foreground.
        BicycleLockChecked bicycleLockChecked = BicycleLockChecked.newInstance(this);
        bicycleLockChecked.checking(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bicycle_integral, menu);
        MenuItem menuItem = menu.findItem(R.id.bicycle_featrue);
        // Relies on initMenuPop having created popupView in onCreate, which happens before the
        // menu is built.
        menuItem.setActionView(popupView);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View view) {
        // Wallet routing by verify status, traced: with no account the sign-in view opens; with no
        // bicycle account or status 3 the deposit payment opens; status 2 opens identity; any
        // other status of 2 or more except 4 (such as 5) does nothing; statuses below 2, and 4,
        // open BicycleDepositActivity2.
        switch (view.getId()){
            case R.id.repair_btn:       //报修
                Intent intent = new Intent(this,FeatureRepairActivity.class);
                startActivity(intent);
                break;
            case R.id.wallet_btn:        //钱包
                Account account =  getAccount();
                if(account==null){
                    ViewRoute.goDestView(this, ViewRoute.RouteViewType.VIEW_SIGN, null);
                    return;
                }

                //未认证
                if(account.getBicycleAccount()==null||account.getBicycleAccount().getVerifyStatus()==3){
                    startActivity(new Intent(this, BicycleDepositPayActivity.class));
                }else{
                    mBicycleAccount = account.getBicycleAccount();
                    if (mBicycleAccount.getVerifyStatus() >= 2 && mBicycleAccount.getVerifyStatus() != 4 ) {
                        if (mBicycleAccount.getVerifyStatus() == 2) {
                            startActivity(new Intent(this, BicycleIdentityActivity.class));
                        }
                        return;
                    }else{
                        startActivity(new Intent(this, BicycleDepositActivity2.class));
                    }

                }
                break;
            case R.id.location_btn:     //定位
                // Pans the map back to the user's last known position.
                mUserMarker.onLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Base for the map markers. Each subclass puts itself into its own bundle under "Marker", and
     * that bundle is attached to the marker as extra info so markerClickListener can find the
     * object again. The hooks do nothing unless a subclass overrides them.
     */
    abstract class MarkerAction implements Serializable{
        protected Marker mMarker;
        protected MarkerOptions options;
        protected Bundle bundle = new Bundle();
        protected MarkerType markerType;
        protected void onMarkerClick(){}
        protected void hideInfowindow(){}
        protected void  remove(){}

    }

    /**
     * Hides the built-in zoom and scale controls, then wires the load, marker-click, status-change
     * and map-click listeners.
     */
    private void initMapView(){
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);

        mBaiduMap.setOnMapLoadedCallback(mapLoadedListener);
        mBaiduMap.setOnMarkerClickListener(markerClickListener);
        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        mBaiduMap.setOnMapClickListener(mapOnClickListener);
    }

    /**
     * A tap on empty map clears every drawn route, closes the info window and lets the centre pin
     * follow the map centre again.
     */
    private BaiduMap.OnMapClickListener mapOnClickListener = new BaiduMap.OnMapClickListener() {

        @Override
        public void onMapClick(LatLng latLng) {
            mBicycles.onRemoveRouteOverlays();
            mBaiduMap.hideInfoWindow();
            mScreenCenterMarker.isActive=true;
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            // Returning false leaves POI taps unconsumed.
            return false;
        }
    };

    /**
     * Zooms to level 20 and, if a stored location exists, centres on it; otherwise only the zoom
     * changes. The centre pin is created here, so a bicycle tap, which reads its mMarker, depends
     * on this callback having run.
     */
    private BaiduMap.OnMapLoadedCallback mapLoadedListener = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            if(mBaiduMap!=null){
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.zoom(20.0f);
                Location location = getGenericsLocation();
                if (location != null) {
                    builder.target(location.getLatlng());
                }
                final MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
                mScreenCenterMarker.onMapLoaded();
                mUserMarker.onMapLoaded();
                showHelpDialog();
            }
        }
    };

    private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            //移动屏幕中心图标
            mScreenCenterMarker.onMapStatusChange(mapStatus);
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Reads the current status from the map rather than the argument, and fetches bicycles
            // only when a gesture or animation finishes, not on every frame.
            mBicycles.onMapStatusChanged(mBaiduMap.getMapStatus());
        }
    };

    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Returns false only when the marker has extra info but no "Marker" entry. Markers
            // without extra info, and the SCREEN_CENTER type that neither branch handles, still
            // return true.
            boolean isClick = true;
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null) {
                MarkerAction action = (MarkerAction) bundle.getSerializable("Marker");
                if (action == null) {
                    isClick = false;
                } else {
                    if (MarkerType.LOCATION == action.markerType) {
                        UserMarker userMarker = (UserMarker) action;
                        userMarker.onMarkerClick();
                    } else if (MarkerType.BICYCLE == action.markerType) {
                        BicycleMarker bicycleMarker = (BicycleMarker) action;
                        bicycleMarker.onMarkerClick();
                    }
                    isClick = true;
                }
            }
            return isClick;
        }
    };

    //设置位置标签
    private class UserMarker extends MarkerAction {
        private MyLocationData mMyLocationData;
        private LatLng mLatLng;
        private Location mLocation = new Location();

        /**
         * Turns on the my-location layer with the bicycle-location icon in NORMAL mode. The
         * marker's own bundle entry is set up like the other MarkerAction subclasses.
         */
        private UserMarker() {
            markerType = MarkerType.LOCATION;
            bundle.putSerializable("Marker", this);
            mBaiduMap.setMyLocationEnabled(true);
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.ic_bicycle_location);
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
            mBaiduMap.setMyLocationConfigeration(config);
        }

        /**
         * Animates only the map centre; the zoom level is kept.
         */
        private void onLocation(){
            if(mLocation!=null){
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mLocation.getLatlng()));
            }
        }

        /**
         * Replaces mLocation with the stored location, which may be null. In that case nothing is
         * drawn, and onBDLocation later creates a fresh Location.
         */
        private void onMapLoaded() {
            mLocation = getGenericsLocation();
            if (mLocation != null) {
                MyLocationData.Builder builder = new MyLocationData.Builder();
                // The stored location carries no accuracy, so a fixed 100 is used for the accuracy
                // circle.
                builder.accuracy(100.0f);
                builder.latitude(mLocation.getLnglat().getLat());
                builder.longitude(mLocation.getLnglat().getLng());
                mBaiduMap.setMyLocationData(builder.build());
            }
        }

        /**
         * Uses the fix's radius as the accuracy, then copies the address and coordinates into
         * mLocation. onLocation and the info window's navigation start therefore use the latest
         * fix.
         */
        private void onBDLocation(BDLocation bdLocation) {
            if(mLocation==null){
                mLocation = new Location();
            }

            MyLocationData.Builder builder = new MyLocationData.Builder();
            builder.accuracy(bdLocation.getRadius());
            builder.latitude(bdLocation.getLatitude());
            builder.longitude(bdLocation.getLongitude());
            mBaiduMap.setMyLocationData(builder.build());

            mLocation.setName(bdLocation.getAddrStr());
            mLocation.getLnglat().setLat(bdLocation.getLatitude());
            mLocation.getLnglat().setLng(bdLocation.getLongitude());
        }


        @Override
        protected void onMarkerClick() {

        }

        private Location getLocation() {
            return mLocation;
        }
    }

    //获取自行车信息
    private class Bicycles implements OnRequestFinishListener<List<BicycleInfo>> {
        private List<BicycleMarker> bicycleMarkers = new ArrayList<>();
        private LatLng mapStatusLatLng;
        private BDLocation bdLocation;
        /**
         * Only the first location event triggers a fetch; later fetches come from map movement.
         */
        private boolean isFirstLocation = true;

        private void onBDLocation(BDLocation bdLocation) {
            if (isFirstLocation) {
                isFirstLocation=false;
                BicycleHttpRequestHelper.obtainBicycles(bdLocation.getLatitude(), bdLocation.getLongitude(), Bicycles.this);
                this.bdLocation = bdLocation;
            }
        }

        /**
         * The first call always fetches. After that, a fetch happens only when the map centre is
         * at least 500 m from the last fetch point. The anchor moves only when a fetch happens, so
         * small moves add up: three 200 m pans in one direction reach 600 m on the third and
         * fetch.
         */
        private void onMapStatusChanged(MapStatus mapStatus) {
            LatLng target = mapStatus.target;
            if (mapStatusLatLng == null) {
                BicycleHttpRequestHelper.obtainBicycles(target.latitude, target.longitude, Bicycles.this);
                mapStatusLatLng = target;
            } else if (DistanceUtil.getDistance(target, mapStatusLatLng) >= 500) {
                // Clears markers, the info window and routes before refetching, then snaps the
                // centre pin to the new centre and makes it follow again.
                hideAllMarkers();
                mBaiduMap.hideInfoWindow();
                onRemoveRouteOverlays();
                mScreenCenterMarker.isActive=true;
                mScreenCenterMarker.onMapStatusChange(mapStatus);
                BicycleHttpRequestHelper.obtainBicycles(target.latitude, target.longitude, Bicycles.this);
                mapStatusLatLng=target;
            }
        }

        /**
         * remove() takes each marker off the map but keeps it in the list, flagged as removed, so
         * newMarksers can reuse it.
         */
        private void hideAllMarkers() {
            for (BicycleMarker marker : bicycleMarkers) {
                marker.remove();
            }
        }

        @Override
        public void onRequestFinished(List<BicycleInfo> bicycleInfos, ResponsAttachInfo responsAttachInfo, VolleyError error) {
            // A null or empty result, which also covers a failed request, leaves the current
            // markers as they are.
            if (bicycleInfos != null&&bicycleInfos.size()!=0) {
                newMarksers(bicycleInfos);
            }
        }

        /**
         * Reuses marker objects by index and never shrinks the list. With 5 existing markers and 3
         * results, markers 0 to 2 are updated and markers 3 and 4 are removed from the map but
         * stay in the list. With 2 existing markers and 5 results, both are updated and 3 new
         * markers are created and appended.
         */
        private void newMarksers(List<BicycleInfo> bicycleInfos) {
            int count = 0;
            List<BicycleMarker> clusterMarkers = new ArrayList<>();
            if(bicycleMarkers.size()>= bicycleInfos.size()){
                int index = 0;
                for (BicycleMarker marker : bicycleMarkers) {
                    if(index>= bicycleInfos.size()){
                        break;
                    }
                    marker.updateBicycleInfo(bicycleInfos.get(index));
                    clusterMarkers.add(marker);
                    index++;
                }
                count = bicycleMarkers.size()-bicycleInfos.size();
                if(count>0){
                    for(int i = bicycleInfos.size();i<bicycleMarkers.size();i++){
                        bicycleMarkers.get(i).remove();
                    }
                }
            }else{
                int index = 0;
                for (BicycleMarker marker : bicycleMarkers) {
                    marker.updateBicycleInfo(bicycleInfos.get(index));
                    clusterMarkers.add(marker);
                    index++;
                }
                for(int i = index; i< bicycleInfos.size(); i++){
                    BicycleMarker marker = new BicycleMarker();
                    marker.updateBicycleInfo(bicycleInfos.get(i));
                    bicycleMarkers.add(marker);
                    clusterMarkers.add(marker);
                }
            }
        }

        /**
         * Clears the walking route of every marker that is still on the map.
         */
        private void onRemoveRouteOverlays(){
            for(BicycleMarker marker: bicycleMarkers){
                marker.removeRouteOverlays();
            }
        }
    }

    //自行车标签
    private class BicycleMarker extends MarkerAction implements ClusterItem, OnGetWalkingRouteResult {
        private BicycleInfo mBicycleInfo;
        private WalkingRouteLine mWalkingRouteLine;
        private List<OverlayOptions> optionses;
        private List<Overlay> overlays;
        /**
         * True once remove() has taken the marker off the map; updateBicycleInfo then adds it back
         * instead of moving it.
         */
        private boolean isRemoved;

        private BicycleMarker() {
            markerType = MarkerType.BICYCLE;
            bundle.putSerializable("Marker", this);
        }

        /**
         * Three cases: on first use a marker overlay is created from fresh options; after removal
         * the saved options are repositioned and added as a new overlay; otherwise the existing
         * marker is just moved. In every case isRemoved ends up false.
         */
        private void updateBicycleInfo(BicycleInfo bicycleInfo){
            mBicycleInfo=bicycleInfo;
            if(mMarker==null){
                options = MapTools.createMarkerOptions(mBicycleInfo.getLocation().getLatlng(), bitmapDescriptor, 1, bundle);
                mMarker = (Marker) mBaiduMap.addOverlay(options);
            }else{
               if(isRemoved){
                   options.position(mBicycleInfo.getLocation().getLatlng());
                   mMarker = (Marker) mBaiduMap.addOverlay(options);
               }else{
                   mMarker.setPosition(mBicycleInfo.getLocation().getLatlng());
               }
            }
            isRemoved = false;
        }

        @Override
        protected void onMarkerClick() {
            // Two route searches start here: the info window runs its own search for time and
            // distance, and this marker runs one to draw the route. Both start from the centre
            // pin, so that pin must already exist.
            mBicycleInfoWindow.showInfoWindow(mBicycleInfo.getLocation());

            LatLng endLatLng = mBicycleInfo.getLocation().getLatlng();
            LatLng startLatLng = mScreenCenterMarker.mMarker.getPosition();
            RouteSearchManager.getInstance().walkingRouteSearch(startLatLng, endLatLng, this);
        }

        @Override
        protected void remove() {
            // Removes the marker and any route it drew, then drops the overlay list.
            mMarker.remove();
            isRemoved = true;
            if(overlays!=null){
                for(Overlay overlay: overlays){
                    overlay.remove();
                }
            }
            overlays=null;
        }

        private void removeRouteOverlays(){
            // Skipped for removed markers, because remove() has already cleared their overlays.
            if(!isRemoved){
                if(overlays!=null){
                    for(Overlay overlay: overlays){
                        overlay.remove();
                    }
                }
                overlays=null;
            }
        }

        @Override
        public LatLng getPosition() {
            return mBicycleInfo.getLocation().getLatlng();
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            return bitmapDescriptor;
        }

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            // Only the first route line is drawn.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<WalkingRouteLine> routeLines = result.getRouteLines();
                if (routeLines == null||routeLines.size()==0) {
                    return;
                }

                mWalkingRouteLine = routeLines.get(0);
                WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
                overlay.setData(mWalkingRouteLine);
                optionses = overlay.getOverlaiesForLine();
                // Freezes the centre pin before the map zooms to the route, so the status changes
                // caused by that zoom do not drag the pin to the new centre.
                mScreenCenterMarker.isActive = false;

                try{
                    // Clears routes on all markers first, so only one route is on the map at a
                    // time; any exception from adding the overlays or zooming is swallowed.
                    mBicycles.onRemoveRouteOverlays();
                    overlays = mBaiduMap.addOverlays(optionses);
                    OverlayManager.zoomToSpanOfMarkers(mBaiduMap, overlays, width, height);
                }catch (Exception e){

                }

            }
        }
    }

    //屏幕中心位置标签
    private class ScreenCenterMarker extends MarkerAction {
        /**
         * When true the pin tracks the map centre. A drawn route sets it to false; a map tap or a
         * 500 m move sets it back to true.
         */
        private boolean isActive = true;
        /**
         * Ensures that only the first non-null fix pans the map.
         */
        private boolean isLocation = false;

        private ScreenCenterMarker() {
            markerType = MarkerType.SCREEN_CENTER;
            bundle.putSerializable("Marker", this);
        }

        /**
         * Places the pin at the stored location if there is one, otherwise at the map's current
         * target.
         */
        private void onMapLoaded(){
            LatLng latLng = null;
            Location location = getGenericsLocation();
            if(location!=null){
                latLng = location.getLatlng();
            }else{
                latLng = mBaiduMap.getMapStatus().target;
            }
            options = MapTools.createMarkerOptions(latLng, R.mipmap.ic_my_location, 11, bundle);
            mMarker = (Marker) mBaiduMap.addOverlay(options);
        }

        private void onMapStatusChange(MapStatus mapStatus) {
            if (mMarker != null && isActive) {
                mMarker.setPosition(mapStatus.target);
            }
        }

        private void onBDLocation(BDLocation location){
            if(location!=null&&!isLocation){
                isLocation = true;
                LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            }
        }
    }

    enum MarkerType {
        LOCATION, BICYCLE, SCREEN_CENTER
    }

    /**
     * The field initializer looks up the button, so an instance must be created after
     * setContentView.
     */
    private class OpenLockButton implements View.OnClickListener{
        private ImageView openLockBtn = (ImageView)findViewById(R.id.open_lock_btn);



        private OpenLockButton(){
            openLockBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The network check comes first, then sign-in, then the routing by account and heart
            // value.
            if(!DeviceUtils.isNetworkAvailable(BicycleMainActivity.this)){
                ShowToastTool.showMsgLong(BicycleMainActivity.this, R.string.toast_net_fail);
                return;
            }
            Account account =  getAccount();
            if(account==null){
                ViewRoute.goDestView(BicycleMainActivity.this, ViewRoute.RouteViewType.VIEW_SIGN, null);
                return;
            }

            //未认证
            if(account.getBicycleAccount()==null||account.getBicycleAccount().getVerifyStatus()==3){
                // mBicycleAccount may be null on this path; only a non-null account with a
                // negative balance goes to charging.
                mBicycleAccount = account.getBicycleAccount();
                if(mBicycleAccount!=null&&mBicycleAccount.getBalance()<0){
                    BicycleChargeActivity.openActivity(BicycleMainActivity.this);
                    return;
                }

                AppGeneralDao appGeneralDao = new AppGeneralDao();
                Heart heart = appGeneralDao.findAppHeart();
                // Heart routing, traced: null, missing or below 2 opens the scanner; 3 opens
                // unlock charging; 2 runs the heart handler; values above 3 do nothing.
                if (heart == null || heart.getBicycle() == null || heart.getBicycle()<2) {
                    BicycleCaptureActivity.openActivity(BicycleMainActivity.this);
                    return;
                }else if(heart.getBicycle()==3){
                    UnlockChargeActivity.openActivity(BicycleMainActivity.this, null);
                }else if(heart.getBicycle()==2){
                    final FrmkProgressDialog progressDialog = new FrmkProgressDialog(BicycleMainActivity.this);
                    // The dialog cannot be cancelled by the user; only the handler's callback
                    // dismisses it, and a failed result sends the user to charging.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    BicycleHeartStateHandler.openHanlder(BicycleMainActivity.this, false, new BicycleHeartStateHandler.OnHandlerListener() {
                        @Override
                        public void onHanldeSuccess(boolean isSuccess) {
                            progressDialog.dismiss();
                            if (!isSuccess) {
                                BicycleChargeActivity.openActivity(BicycleMainActivity.this);
                            }
                        }
                    });
                }
            }else{
                mBicycleAccount = account.getBicycleAccount();
                // Same status routing as the wallet button: status 2 opens identity, other
                // statuses of 2 or more except 4 do nothing, and the rest open
                // BicycleDepositActivity2.
                if (mBicycleAccount.getVerifyStatus() >= 2 && mBicycleAccount.getVerifyStatus() != 4 ) {
                    if (mBicycleAccount.getVerifyStatus() == 2) {
                        Intent intent = new Intent(BicycleMainActivity.this, BicycleIdentityActivity.class);
                        startActivity(intent);
                    }
                    return;
                }else{
                    Intent intent = new Intent(BicycleMainActivity.this, BicycleDepositActivity2.class);
                    startActivity(intent);
                }
            }
        }
    }

    private class BicycleInfoWindow implements View.OnClickListener ,OnGetWalkingRouteResult{
        private InfoWindow mInfoWindow;
        /**
         * The window's view is inflated once, with the application context, and reused for every
         * bicycle.
         */
        private View mView = View.inflate(getApplicationContext(), R.layout.map_infowindow_bicycle, null);
        private TextView addrNameText = (TextView) mView.findViewById(R.id.addr_name_text);
        private TextView minuteText = (TextView) mView.findViewById(R.id.minute_text);
        private TextView distanceText = (TextView) mView.findViewById(R.id.distance_text);
        private Location mLocation;
        /**
         * While a route search is pending, further showInfoWindow calls are ignored; every path of
         * onGetWalkingRouteResult resets the flag.
         */
        private boolean isLoading;
        /**
         * The window's vertical offset is the bicycle icon's height plus 20 px. For a 60 px icon
         * the window is drawn 80 px above its point; if decoding fails the offset stays 0.
         */
        private int hight;

        private BicycleInfoWindow(){
            Bitmap bicyclebitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_bicycle);
            if(bicyclebitmap!=null){
                hight= bicyclebitmap.getHeight()+20;
            }
            mView.setOnClickListener(this);
        }

        /**
         * Needs a non-null location and no pending search. It closes any open window, fills in the
         * name or a default label, and searches a route from the centre pin to the bicycle.
         */
        private void showInfoWindow(Location location){
            if(!isLoading&&mBaiduMap!=null&&location!=null){
                isLoading = true;
                mBaiduMap.hideInfoWindow();
                mLocation = location;
                if(TextUtils.isEmpty(location.getName())){
                    addrNameText.setText("终点");
                }else{
                    addrNameText.setText(location.getName());
                }
                LatLng endLatLng = location.getLatlng();
                LatLng startLatLng = mScreenCenterMarker.mMarker.getPosition();
                RouteSearchManager.getInstance().walkingRouteSearch(startLatLng, endLatLng, this);

            }
        }

        @Override
        public void onClick(View v) {
            // Navigation starts at the user's last known location and ends at the selected
            // bicycle's location. A toast is shown if either one is missing.
            if(mLocation!=null&&mUserMarker.mLocation!=null){
                LatLng startPt = mUserMarker.mLocation.getLatlng();
                String startName = mUserMarker.mLocation.getName();
                LatLng endPt = mLocation.getLatlng();
                String endName = mLocation.getName();

                BaiduTools.openBaiduWalkNavigation(getApplicationContext(),startPt,startName,endPt,endName);
            }else{
                ShowToastTool.showMsgLong(getApplicationContext(),"获取位置信息失败!");
            }
        }

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            // On any error the window stays hidden and the loading flag is cleared.
            if(mBaiduMap==null||result==null||result.error != SearchResult.ERRORNO.NO_ERROR
                    ||result.error== SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
                isLoading = false;
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<WalkingRouteLine> routeLines = result.getRouteLines();
                if (routeLines != null && routeLines.size() != 0) {
                    WalkingRouteLine mWalkingRouteLine = routeLines.get(0);
                    // Duration divided by 60 with integer division truncates, so 150 gives "2".
                    // The distance is passed as text into the format resource.
                    minuteText.setText(mWalkingRouteLine.getDuration() / 60 + "");
                    String distanceStr = getResources().getString(R.string.bicycle_distance_format, mWalkingRouteLine.getDistance()+"");
                    distanceText.setText( distanceStr );
                    // The window is anchored at the bicycle's location and raised by hight so it
                    // sits above the icon; any exception from showing it is swallowed.
                    mInfoWindow = new InfoWindow(mView, mLocation.getLatlng(), -hight);
                    try{
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    }catch (Exception e){

                    }
                }

            }
            isLoading = false;
        }
    }

    @Subscribe
    public void onBaiduLocationEvent(BaiduLocationEvent locationEvent){
        // Passes each fix to the user marker, the bicycle fetcher and the centre pin in that
        // order; an exception in any of them is swallowed and stops the rest.
        if(mBaiduMap!=null){
            try{
                mBDLocation = locationEvent.getBdLocation();
                mUserMarker.onBDLocation(locationEvent.getBdLocation());
                mBicycles.onBDLocation(locationEvent.getBdLocation());
                mScreenCenterMarker.onBDLocation(locationEvent.getBdLocation());
            }catch (Exception e){

            }
        }
    }

    @Subscribe
    public void onUserSignedEvent(UserSignedEvent event) {
        // Acts only when this activity is in front. It uses the same account routing as the
        // open-lock button, except that any heart value of 2 or more opens unlock charging
        // directly, without the progress-dialog handler.
        if(mActivityManager.getCurrentActivity() instanceof BicycleMainActivity){
            if(getAccount()!=null){
                mBicycleAccount = getAccount().getBicycleAccount();
            }

            if(mBicycleAccount==null||mBicycleAccount.getVerifyStatus()==3){
                if(mBicycleAccount!=null&&mBicycleAccount.getBalance()<0){
                    BicycleChargeActivity.openActivity(this);
                }else{
                    AppGeneralDao appGeneralDao = new AppGeneralDao();
                    Heart heart = appGeneralDao.findAppHeart();
                    if (heart == null || heart.getBicycle() == null || heart.getBicycle() < 2) {
                        BicycleCaptureActivity.openActivity(this);
                    } else {
                        UnlockChargeActivity.openActivity(this, null);

                    }
                }
            }else{
                if (mBicycleAccount.getVerifyStatus() >= 2 && mBicycleAccount.getVerifyStatus() != 4 ) {
                    if (mBicycleAccount.getVerifyStatus() == 2) {
                        Intent intent = new Intent(this, BicycleIdentityActivity.class);
                        startActivity(intent);
                    }
                    return;
                }else{
                    Intent intent = new Intent(this, BicycleDepositActivity2.class);
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    public static void openActivity(Context context) {
        Intent i = new Intent(context, BicycleMainActivity.class);
        context.startActivity(i);
    }
}
