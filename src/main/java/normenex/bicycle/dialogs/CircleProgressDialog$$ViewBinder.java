/*
 * Fills CircleProgressDialog's progress bar and status text from the inflated view by id, and
 * rejects a view that is missing from the layout. It also supplies unbind, which nulls both fields
 * again.
 */
package normenex.bicycle.dialogs;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normenex.bike.R;

public class CircleProgressDialog$$ViewBinder<T extends CircleProgressDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circle_progress_bar, "field 'circleProgressBar'");
    target.circleProgressBar = finder.castView(view, R.id.circle_progress_bar, "field 'circleProgressBar'");
    view = finder.findRequiredView(source, R.id.progress_state_text, "field 'progressStateText'");
    target.progressStateText = finder.castView(view, R.id.progress_state_text, "field 'progressStateText'");
  }

  @Override public void unbind(T target) {
    target.circleProgressBar = null;
    target.progressStateText = null;
  }
}
