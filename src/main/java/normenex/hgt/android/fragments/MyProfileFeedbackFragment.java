/*
 * Shows a feedback form with a text box capped at 140 characters, a live character counter and a
 * submit button. As the user types, the text watcher trims any overflow and refreshes the counter.
 * Tapping submit rejects blank input; otherwise it posts the text through the shared request
 * helper, and the button stays disabled until the reply arrives. A successful reply shows a toast
 * and closes the host activity. The fragment joins the event bus while its view exists and hides
 * the soft keyboard whenever it pauses.
 */
package normenex.hgt.android.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.normenex.bike.R;

import normenex.hgt.application.HgtAppFragment;
import normenex.hgt.https.VolleyRequestHelper;
import normenex.hgt.https.response.SuccessResponse;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.utils.DeviceUtils;
import lib.framework.hollo.utils.PhoneUtils;

public class MyProfileFeedbackFragment extends HgtAppFragment {

    @Bind(R.id.feedback_input)
    EditText feedbackInput;
    @Bind(R.id.feedback_statistics)
    TextView feedbackStatistics;

    @Bind(R.id.submit_btn)
    TextView submitBtn;

    private MenuItem menuSend = null;
    /**
     * Cap on feedback length, enforced only by the watcher below, which cuts longer text back to
     * this many characters.
     */
    private int maxLength = 140;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile_feedback, container, false);
        ButterKnife.bind(this, view);
        // Attached after binding, so feedbackInput is non-null here; the watcher also writes to
        // feedbackStatistics.
        feedbackInput.addTextChangedListener(feedbackWatcher);
        // Paired with the unregister in onDestroyView, so the subscription lasts as long as the
        // view does.
        getEventBus().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.me_user_feedback);
    }

    @OnClick(R.id.submit_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                String feedbackString = feedbackInput.getText().toString();
                // Whitespace-only text counts as empty: it gets the tip toast and no request is
                // sent.
                if (TextUtils.isEmpty(feedbackString.trim())) {
                    ShowToast(resources.getString(R.string.feedback_tips_1), Toast.LENGTH_SHORT);
                } else {
                    // Disabling the button before posting keeps a second tap from sending the same
                    // feedback again while the request is pending.
                    submitBtn.setEnabled(false);
                    VolleyRequestHelper.getInstance().postFeedback(feedbackInput.getText().toString(), new OnRequestFinishListener<SuccessResponse>() {
                        @Override
                        public void onRequestFinished(SuccessResponse jsonObj, ResponsAttachInfo info, VolleyError err) {
                            // A non-null parsed response is taken as success; for a null response
                            // the only effect is that the button is re-enabled.
                            if (jsonObj != null) {
                                ShowToast("反馈成功", Toast.LENGTH_SHORT);
                                // The activity may be gone by the time the reply arrives, hence
                                // the null check before finishing it.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                            submitBtn.setEnabled(true);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by the interface
     * and left empty.
     */
    private TextWatcher feedbackWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int textLength = s.length();
            // Example: pasting 150 characters gives a textLength of 150, so the text is cut to its
            // first 140 and the cursor is moved to the end. That setText fires this method again
            // with length 140, which passes the check, so the trimming does not loop.
            if (textLength > maxLength) {
                textLength = maxLength;
                feedbackInput.setText(s.subSequence(0, maxLength));
                feedbackInput.setSelection(feedbackInput.getText().length());
            }
            // The counter uses the clamped length, so it never reads above maxLength.
            feedbackStatistics.setText(getString(R.string.feedback_statistics_pattern, textLength));

            // When the send menu item is present, it is shown only while the text holds at least
            // one non-space character.
            if (menuSend != null) {
                boolean isVisible = s.toString().trim().length() > 0;
                menuSend.setVisible(isVisible);
            }
        }
    };

    @Override
    public void onPause() {
        // The keyboard is hidden on every pause, before the superclass handles the pause.
        PhoneUtils.hideSoftInputFromWindow(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        getEventBus().unregister(this);
        super.onDestroyView();
    }

    private void feedback() {
        boolean network_isAvaiable = DeviceUtils.isNetworkAvailable(getActivity());
        if (network_isAvaiable) {
            String feedbackString = feedbackInput.getText().toString();
            if (TextUtils.isEmpty(feedbackString.trim())) {
            }
        }
    }

    /**
     * Counts down 2000 ms in 100 ms ticks and does nothing on each tick. When it finishes it
     * closes the host activity, but only if the fragment is still added, since getActivity() would
     * otherwise be null.
     */
    private class DelayFinishCountdown extends CountDownTimer {

        public DelayFinishCountdown() {
            super(2000L, 100L);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (isAdded()) {
                getActivity().finish();
            }
        }
    }

}
