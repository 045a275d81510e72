/*
 * Binds BicycleHelperDialog's pager, page indicator and cancel image by id into its fields, and
 * clears them again in unbind. No click handler is attached here; the activity sets the cancel
 * listener itself.
 */
package normenex.bicycle.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.normenex.bike.R;

public class BicycleHelperDialog$$ViewBinder<T extends BicycleHelperDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dia_pager_view, "field 'diaPagerView'");
    target.diaPagerView = finder.castView(view, R.id.dia_pager_view, "field 'diaPagerView'");
    view = finder.findRequiredView(source, R.id.dia_page_indicator, "field 'diaPageIndicator'");
    target.diaPageIndicator = finder.castView(view, R.id.dia_page_indicator, "field 'diaPageIndicator'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
  }

  @Override public void unbind(T target) {
    target.diaPagerView = null;
    target.diaPageIndicator = null;
    target.cancelBtn = null;
  }
}
