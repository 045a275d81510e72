/*
 * Base fragment that holds a Baidu MapView and offers a driving route search to its subclasses.
 * The layout is inflated and bound in onCreate, so mBaidumap, mUisetting and resources are usable
 * right after super.onCreate, before any view callback. The same inflated view is returned from
 * every onCreateView. The MapView is told of resume, pause and destroy as the fragment passes
 * through them.
 */
package lib.framework.hollo.baidumap;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.normenex.bike.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定的子类型使用，通用性不大
 */
public class MyMapFragment extends Fragment {
    protected BaiduMap mBaidumap;

    @Bind(R.id.search_map_view)
    MapView mMapView;

    protected UiSettings mUisetting;

    protected View mView;

    protected Resources resources;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        // Inflated without a parent, because onCreateView hands this view to the framework to
        // attach.
        mView = View.inflate(getActivity(), R.layout.frmk_serach_map_layout, null);
        ButterKnife.bind(this, mView);
        mBaidumap = mMapView.getMap();
        mUisetting = mBaidumap.getUiSettings();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the view built in onCreate instead of inflating a new one, so the bound fields
        // keep pointing at it.
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed with the fragment, not with its view, since the inflated view
        // is kept past onDestroyView.
        mMapView.onDestroy();
    }

    /**
     * 规划驾车路线
     *
     * @param start
     * @param end
     * @param tocheckInLatlng
     * @param listener
     */
    public RoutePlanSearch searchDriveringRoute(LatLng start, LatLng end, List<LatLng> tocheckInLatlng, OnGetRoutePlanResultListener listener) {
        // Starts an asynchronous driving route search from start to end with the distance-first
        // policy, and the result goes to listener. Waypoints are added only when the list is
        // non-null and non-empty; for example, two LatLng entries become two PlanNodes passed to
        // passBy.
        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(end);
        List<PlanNode> m_checkin_plannodes = null;
        if (tocheckInLatlng != null && tocheckInLatlng.size() != 0) {
            m_checkin_plannodes = new ArrayList<PlanNode>();
            for (LatLng latlng : tocheckInLatlng) {
                m_checkin_plannodes.add(PlanNode.withLocation(latlng));
            }
        }
        DrivingRoutePlanOption mDriverRouterPlanOption = new DrivingRoutePlanOption();
        mDriverRouterPlanOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
        mDriverRouterPlanOption.from(stNode);
        mDriverRouterPlanOption.to(enNode);
        if (m_checkin_plannodes != null) {
            mDriverRouterPlanOption.passBy(m_checkin_plannodes);
        }
        RoutePlanSearch mDiverRouterPlanSearch = RoutePlanSearch.newInstance();
        mDiverRouterPlanSearch.setOnGetRoutePlanResultListener(listener);
        mDiverRouterPlanSearch.drivingSearch(mDriverRouterPlanOption);
        // The search object is handed back so the caller keeps hold of it while the result is
        // pending.
        return mDiverRouterPlanSearch;
    }

}
