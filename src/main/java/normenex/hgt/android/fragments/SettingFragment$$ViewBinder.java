/*
 * Wires the settings fragment's seven views from a source view, looking each up by id, casting it
 * to its field type and assigning it to the target. The password, quiet-range, quit, usage-help
 * and service views also get a debounced listener. Each listener forwards the click to the
 * fragment's single OnClick handler, which tells the views apart by id. The bound-phone-number
 * text and the quiet switch are bound as fields only, and unbind nulls all seven fields.
 */
package normenex.hgt.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normenex.bike.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, and castView
    // fails the same way if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.my_profile_setting_password, "field 'myProfileSettingPassword' and method 'OnClick'");
    target.myProfileSettingPassword = finder.castView(view, R.id.my_profile_setting_password, "field 'myProfileSettingPassword'");
    // Debounced, so a burst of taps reaches OnClick once rather than opening the same screen or
    // dialog several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_profile_bind_phone_number, "field 'myProfileBindPhoneNumber'");
    target.myProfileBindPhoneNumber = finder.castView(view, R.id.my_profile_bind_phone_number, "field 'myProfileBindPhoneNumber'");
    // No click listener here: the fragment attaches its own checked-change listener to the switch.
    view = finder.findRequiredView(source, R.id.quiet_switch, "field 'quietSwitch'");
    target.quietSwitch = finder.castView(view, R.id.quiet_switch, "field 'quietSwitch'");
    view = finder.findRequiredView(source, R.id.my_profile_not_faze_range, "field 'myProfileNotFazeRange' and method 'OnClick'");
    target.myProfileNotFazeRange = finder.castView(view, R.id.my_profile_not_faze_range, "field 'myProfileNotFazeRange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_profile_quit, "field 'myProfileQuit' and method 'OnClick'");
    target.myProfileQuit = finder.castView(view, R.id.my_profile_quit, "field 'myProfileQuit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_use_help_btn, "field 'useHelpBtn' and method 'OnClick'");
    target.useHelpBtn = finder.castView(view, R.id.set_use_help_btn, "field 'useHelpBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_service_btn, "field 'serviceBtn' and method 'OnClick'");
    target.serviceBtn = finder.castView(view, R.id.set_service_btn, "field 'serviceBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.myProfileSettingPassword = null;
    target.myProfileBindPhoneNumber = null;
    target.quietSwitch = null;
    target.myProfileNotFazeRange = null;
    target.myProfileQuit = null;
    target.useHelpBtn = null;
    target.serviceBtn = null;
  }
}
