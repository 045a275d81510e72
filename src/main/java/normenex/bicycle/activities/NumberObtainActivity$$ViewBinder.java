/*
 * Binds NumberObtainActivity's code input and unlock button by resource ID. It routes unlock
 * clicks to onClick through a debouncing listener and clears both fields on unbind.
 */
package normenex.bicycle.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normenex.bike.R;

public class NumberObtainActivity$$ViewBinder<T extends NumberObtainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_pwd_gpv, "field 'inputPwdGpv'");
    target.inputPwdGpv = finder.castView(view, R.id.input_pwd_gpv, "field 'inputPwdGpv'");
    // The description names both the field and the method because this one view serves both
    // bindings; if it is missing, the bind fails.
    view = finder.findRequiredView(source, R.id.unlock_btn, "field 'unlockBtn' and method 'onClick'");
    target.unlockBtn = finder.castView(view, R.id.unlock_btn, "field 'unlockBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.inputPwdGpv = null;
    target.unlockBtn = null;
  }
}
