/*
 * Fills NomalDialog's title, message and three button fields from the inflated view by id, and
 * rejects a view that is missing from the layout. unbind nulls all five fields again. The field
 * names and ids differ for the buttons, so a layout change must keep these ids.
 */
package normenex.bicycle.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normenex.bike.R;

public class NomalDialog$$ViewBinder<T extends NomalDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dia_title, "field 'diaTitle'");
    target.diaTitle = finder.castView(view, R.id.dia_title, "field 'diaTitle'");
    view = finder.findRequiredView(source, R.id.dia_msg, "field 'diaMsg'");
    target.diaMsg = finder.castView(view, R.id.dia_msg, "field 'diaMsg'");
    // diaNegativeBtn reads negative_btn and diaPositiveBtn reads positive_btn.
    view = finder.findRequiredView(source, R.id.negative_btn, "field 'diaNegativeBtn'");
    target.diaNegativeBtn = finder.castView(view, R.id.negative_btn, "field 'diaNegativeBtn'");
    view = finder.findRequiredView(source, R.id.positive_btn, "field 'diaPositiveBtn'");
    target.diaPositiveBtn = finder.castView(view, R.id.positive_btn, "field 'diaPositiveBtn'");
    // diaCenterBtn comes from center_btn, which NomalDialog reports as ActionType.MAINTIVE.
    view = finder.findRequiredView(source, R.id.center_btn, "field 'diaCenterBtn'");
    target.diaCenterBtn = finder.castView(view, R.id.center_btn, "field 'diaCenterBtn'");
  }

  @Override public void unbind(T target) {
    target.diaTitle = null;
    target.diaMsg = null;
    target.diaNegativeBtn = null;
    target.diaPositiveBtn = null;
    target.diaCenterBtn = null;
  }
}
