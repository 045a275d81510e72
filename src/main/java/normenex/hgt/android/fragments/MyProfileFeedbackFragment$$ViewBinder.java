/*
 * Wires the feedback fragment's three views from a source view: the text input, the character
 * counter and the submit button. Each one is looked up by id, cast to its field type and assigned
 * to the target, and clicks on the submit button are forwarded to the fragment's onClick.
 */
package normenex.hgt.android.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normenex.bike.R;

public class MyProfileFeedbackFragment$$ViewBinder<T extends MyProfileFeedbackFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_input, "field 'feedbackInput'");
    target.feedbackInput = finder.castView(view, R.id.feedback_input, "field 'feedbackInput'");
    view = finder.findRequiredView(source, R.id.feedback_statistics, "field 'feedbackStatistics'");
    target.feedbackStatistics = finder.castView(view, R.id.feedback_statistics, "field 'feedbackStatistics'");
    // The submit button is both stored and given a debounced listener, so a burst of taps reaches
    // onClick once.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three fields are cleared here; the click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.feedbackInput = null;
    target.feedbackStatistics = null;
    target.submitBtn = null;
  }
}
