/*
 * Fills and clears the activity's openFlashlightText field: bind looks up the required view in the
 * given source and casts it, and unbind sets the field back to null.
 */
package normenex.bicycle.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normenex.bike.R;

public class BicycleCaptureActivity$$ViewBinder<T extends BicycleCaptureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.open_flashlight_text, "field 'openFlashlightText'");
    target.openFlashlightText = finder.castView(view, R.id.open_flashlight_text, "field 'openFlashlightText'");
  }

  @Override public void unbind(T target) {
    target.openFlashlightText = null;
  }
}
