/*
 * Fills BicycleInputCodeDialog's edit field and commit button from the inflated view by id, and
 * rejects a view that is missing from the layout. It also supplies unbind, which nulls both fields
 * again.
 */
package normenex.bicycle.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normenex.bike.R;

public class BicycleInputCodeDialog$$ViewBinder<T extends BicycleInputCodeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bicycle_input_code_edit, "field 'bicycleInputCodeEdit'");
    target.bicycleInputCodeEdit = finder.castView(view, R.id.bicycle_input_code_edit, "field 'bicycleInputCodeEdit'");
    view = finder.findRequiredView(source, R.id.bicycle_commit_btn, "field 'bicycleCommitBtn'");
    target.bicycleCommitBtn = finder.castView(view, R.id.bicycle_commit_btn, "field 'bicycleCommitBtn'");
  }

  /**
   * Clearing both fields leaves the dialog holding no views, so they must not be used after this
   * call.
   */
  @Override public void unbind(T target) {
    target.bicycleInputCodeEdit = null;
    target.bicycleCommitBtn = null;
  }
}
