/*
 * Runs the settings screen: it shows the bound phone number and the quiet-hours state, opens the
 * password, help and service pages, and signs the user out after a confirmation dialog. After
 * onCreateView, the quiet field is the same object held by the account's settings. Flipping the
 * switch or confirming a time range builds a new Quiet and passes it to uploadProfileQuiet. Only
 * when the server answers with code 0 are its values copied into the shared object and saved
 * through SignInfoDao, and the switch and range text are then redrawn from that object. Chosen
 * time ranges arrive as TimeRangeEvent posts on the event bus.
 */
package normenex.hgt.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.common.eventbus.Subscribe;
import com.normenex.bike.R;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.xgpush.XGUtils;
import normenex.hgt.android.activities.WebviewActivity;
import normenex.hgt.android.events.TimeRangeEvent;
import normenex.hgt.android.events.UserLogoutEvent;
import normenex.hgt.android.models.Account;
import normenex.hgt.android.models.Quiet;
import normenex.hgt.android.view_route.ViewRoute;
import normenex.hgt.application.HgtAppActivity;
import normenex.hgt.application.HgtAppFragment;
import normenex.hgt.application.HgtApplication;
import normenex.hgt.dao.orms.SignInfoDao;
import normenex.hgt.https.requests.SetQuietRequest;

import java.util.List;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.network.VolleyRequestManager;
import lib.framework.hollo.utils.DeviceUtils;
import lib.framework.hollo.widgets.FrmkProgressDialog;
import lib.framework.hollo.widgets.dialogs.CustomDialogBuilder;
import lib.framework.hollo.widgets.dialogs.CustomDialogCallback;
import lib.framework.hollo.widgets.dialogs.DialogLine;

public class SettingFragment extends HgtAppFragment {

    @Bind(R.id.my_profile_setting_password)
    TextView myProfileSettingPassword;
    @Bind(R.id.my_profile_bind_phone_number)
    TextView myProfileBindPhoneNumber;
    @Bind(R.id.quiet_switch)
    Switch quietSwitch;
    @Bind(R.id.my_profile_not_faze_range)
    TextView myProfileNotFazeRange;

    /**
     * Starts as a default Quiet but is replaced in onCreateView by the account's own object, so
     * the writes after a successful upload change the account's settings directly.
     */
    private Quiet quiet = new Quiet();

    /**
     * Built once in onCreate, shown while a quiet upload is in flight and dismissed in the upload
     * callback.
     */
    private FrmkProgressDialog progressDialog;
    /**
     * Holds the open time-range picker, or null when none has been opened or it was closed through
     * dismissPicker.
     */
    private TimeRangePickerDialogFragment pickerDialogFragment;
    @Bind(R.id.my_profile_quit)
    Button myProfileQuit;
    @Bind(R.id.set_use_help_btn)
    TextView useHelpBtn;
    @Bind(R.id.set_service_btn)
    TextView serviceBtn;

    private Account account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casts the host to HgtAppActivity, so this fragment must live in one whose support action
        // bar exists.
        ActionBar actionBar = ((HgtAppActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(R.string.me_user_setting);
        actionBar.setDisplayHomeAsUpEnabled(true);

        progressDialog = new FrmkProgressDialog(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ft_setting, container, false);
        ButterKnife.bind(this, view);
        myProfileBindPhoneNumber.setText(getAccount().getUser().getMobile());
        // The listener is attached before displaySetting, so setChecked in showQuiet may fire it.
        // Because the switch then matches the stored mode, the listener only sets the range row's
        // visibility and sends nothing. If the switch already had that state, no callback fires
        // and the row keeps its layout visibility.
        quietSwitch.setOnCheckedChangeListener(onCheckedChangeListener);

        account = ((HgtApplication) getContext().getApplicationContext()).getAccount();
        // When the account has no quiet settings yet, a default Quiet is created and stored on the
        // account, so from here on both references point to one object.
        if (account.getSettings().getQuiet() != null) {
            quiet = account.getSettings().getQuiet();
        } else {
            quiet = new Quiet();
            account.getSettings().setQuiet(quiet);
        }

        displaySetting(account);
        // Delivers TimeRangeEvent posts to onTimeRangeEvent; the matching unregister is in
        // onDestroy.
        getEventBus().register(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
    }

    private void displaySetting(Account account) {
        if (quiet != null) {
            showQuiet(quiet);
        }
        myProfileBindPhoneNumber.setText(getAccount().getUser().getMobile());
    }

    /**
     * One handler serves the five clickable rows; the switch and the phone-number row are not
     * routed here.
     */
    @OnClick({R.id.my_profile_setting_password, R.id.set_service_btn, R.id.set_use_help_btn, R.id.my_profile_not_faze_range, R.id.my_profile_quit})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.my_profile_setting_password:
                updatePassword();
                break;
            case R.id.set_use_help_btn:
                // The help and service rows start the same web page activity and differ only in
                // the URL and title extras.
                Intent iHelp = new Intent(getActivity(), WebviewActivity.class);
                iHelp.putExtra("web_url", BicycleHttpHost.BICYCLE_USAGE_URL);
                iHelp.putExtra("Title", getActivity().getString(R.string.bicycle_usage));
                startActivity(iHelp);
                break;
            case R.id.set_service_btn:
                Intent iService = new Intent(getActivity(), WebviewActivity.class);
                iService.putExtra("web_url", BicycleHttpHost.BICYCLE_SERVICE_URL);
                iService.putExtra("Title", getActivity().getString(R.string.bicycle_service));
                startActivity(iService);
                break;
            case R.id.my_profile_not_faze_range:
                showPicker();
                break;
            case R.id.my_profile_quit:
                accountSignOut();
                break;
        }
    }

    private void updatePassword() {
        ViewRoute.goDestView(getActivity(), ViewRoute.RouteViewType.VIEW_UPDATE_PASS, null);
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Works on a copy, so the shared quiet keeps the last confirmed values until the
            // server accepts the change.
            Quiet newQuiet = new Quiet(quiet);
            int quietMode = isChecked ? 1 : 0;
            if (isChecked) {
                myProfileNotFazeRange.setVisibility(View.VISIBLE);
            } else {
                myProfileNotFazeRange.setVisibility(View.GONE);
                dismissPicker();
            }

            // Example: for a stored mode of 1, showQuiet checks the switch, so isChecked maps to
            // 1, which equals the copy's mode, and nothing is uploaded. Only a change away from
            // the stored mode sends a request.
            if (quietMode != newQuiet.getQuietMode()) {
                newQuiet.setQuietMode(quietMode);
                // The range row is locked until the request finishes, and the callback (or the
                // offline return) unlocks it.
                myProfileNotFazeRange.setClickable(false);
                uploadProfileQuiet(newQuiet);
            }
        }
    };

    /**
     * show dialog for sign out
     */
    private void accountSignOut() {
        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
        builder.msg(resources.getString(R.string.me_user_logout_msg));
        builder.title(R.string.dialog_title_1);
        builder.titleEnabled(false);
        builder.cancelable(true);
        builder.show(new CustomDialogCallback() {
            @Override
            public boolean onCustomDialogCallback(List<DialogLine> lines, boolean ok) {
                // On confirmation, the stored sign-in data is cleared and a UserLogoutEvent
                // carrying the current account is posted; then the activity is finished and all
                // push notifications are removed. A cancel does nothing.
                if (ok) {
                    ((HgtAppActivity) getActivity()).getHgtApplication().clearSignInfo();
                    getEventBus().post(new UserLogoutEvent(getAccount()));
                    getActivity().finish();
                    XGUtils.clearAllNotifications(getContext());
                }
                return ok;
            }
        });
    }

    private void showPicker() {
        // A new picker is opened only when none exists or the last one is no longer visible, so a
        // second tap while it shows does nothing. The new picker starts at the current start and
        // end minutes.
        if (pickerDialogFragment == null || !pickerDialogFragment.isVisible()) {
            pickerDialogFragment = TimeRangePickerDialogFragment.newInstance(
                    quiet.getStartTimeMinute(), quiet.getEndTimeMinute());
            pickerDialogFragment.show(getFragmentManager(), getClass().getName());
        }
    }

    private void dismissPicker() {
        if (pickerDialogFragment != null) {
            pickerDialogFragment.dismiss();
            // Dropping the reference makes the next showPicker build a fresh dialog from the
            // current quiet values.
            pickerDialogFragment = null;
        }
    }

    private void uploadProfileQuiet(final Quiet remoteQuiet) {
        // Without network, nothing is sent, no progress dialog is shown, and quiet stays as it
        // was, as the switch and range show again.
        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            ShowToast(getString(R.string.network_isnot_available), Toast.LENGTH_LONG);
            myProfileNotFazeRange.setClickable(true);
            showQuiet(quiet);
            return;
        }
        // The dialog stays up until the callback below dismisses it, whatever the outcome.
        progressDialog.show();

        VolleyRequestManager.getInstance().addRequest(new SetQuietRequest(remoteQuiet, new OnRequestFinishListener() {
            @Override
            public void onRequestFinished(Object jsonObj, ResponsAttachInfo info, VolleyError err) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                myProfileNotFazeRange.setClickable(true);

                // Success means a non-null attach info with code 0; the mode, end time and start
                // time are then copied into the shared quiet and written to local storage. This
                // runs before the isAdded check, so a reply that comes after the screen has closed
                // is still saved.
                if (info != null && info.getCode() == 0
                        && quiet != null) {
                    quiet.setQuietMode(remoteQuiet.getQuietMode());
                    quiet.setEndTime(remoteQuiet.getEndTime());
                    quiet.setStartTime(remoteQuiet.getStartTime());
                    new SignInfoDao().updateUserSetting(quiet);
                }
                // Past this point only views and string resources are touched, and these need the
                // fragment attached.
                if (!isAdded()) {
                    return;
                }

                // Redrawn in every case while the screen is attached, so after a failure the switch
                // and range show the last confirmed values again. The toast also shows whatever the
                // outcome.
                showQuiet(quiet);
                ShowToast(getString(R.string.toast_msg_52), Toast.LENGTH_LONG);

            }
        }));
    }

    private void showQuiet(@NonNull Quiet quiet) {
        quietSwitch.setChecked(quiet.getQuietMode() == 1);
        // Equal start and end minutes, for example 0 and 0, mean the quiet period covers the whole
        // day, so a label replaces the range. Otherwise the text is the start and end times joined
        // by a hyphen.
        if (quiet.getEndTimeMinute() == quiet.getStartTimeMinute()) {
            myProfileNotFazeRange.setText(getString(R.string.whole_day));
        } else {
            myProfileNotFazeRange.setText(quiet.getStartTime() + "-" + quiet.getEndTime());
        }
    }

    @Subscribe
    public void onTimeRangeEvent(TimeRangeEvent event) {
        switch (event.getTimeRangeType()) {
            case confirm:
                // A confirmed range always turns quiet mode on: the new Quiet carries the picked
                // minutes and mode 1, and the picker is closed before the upload starts.
                Quiet newQuiet = new Quiet();
                newQuiet.setStartTimeMinute(event.getStartMinute());
                newQuiet.setEndTimeMinute(event.getEndMinute());
                newQuiet.setQuietMode(1);
                dismissPicker();
                uploadProfileQuiet(newQuiet);
                break;
            case cancel:
                // Cancel only closes the picker; the quiet settings and the switch stay as they
                // were.
                dismissPicker();
                break;
        }
    }
}
