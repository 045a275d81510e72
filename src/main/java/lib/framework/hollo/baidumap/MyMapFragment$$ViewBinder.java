/*
 * Fills MyMapFragment.mMapView from the view with id search_map_view in the given source, failing
 * if that view is absent, and clears the field again on unbind.
 */
package lib.framework.hollo.baidumap;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.normenex.bike.R;

public class MyMapFragment$$ViewBinder<T extends MyMapFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_map_view, "field 'mMapView'");
        target.mMapView = finder.castView(view, R.id.search_map_view, "field 'mMapView'");
    }

    @Override
    public void unbind(T target) {
        target.mMapView = null;
    }
}
