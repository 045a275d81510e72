/*
 * Robolectric tests for the account and settings screens that ShellActivity and UserShellActivity
 * host, and for how BicycleMainActivity routes to them before and after sign-in. setUp registers
 * the test object on the app's event bus, so onEvent collects every posted event into events for
 * the sign-out check. shellController starts ShellActivity on the fragment named by its
 * FragmentType extra. Tests that must pause, stop and destroy the screen keep the controller.
 * Results are checked on the app's account, on toasts and started intents, and on server state
 * read through BackendServer.startAsProxy or VolleyRequestHelper.getProfile.
 */
package normenex.hgt.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.common.eventbus.Subscribe;
import com.normenex.bike.R;

import java.util.ArrayList;
import java.util.List;

import normenex.bicycle.activities.BicycleCaptureActivity;
import normenex.bicycle.activities.BicycleHistoryActivity;
import normenex.bicycle.activities.BicycleMainActivity;
import normenex.bicycle.activities.BicycleWalletActivity;
import normenex.hgt.android.events.UserLogoutEvent;
import normenex.hgt.android.fragments.SettingFragment;
import normenex.hgt.android.models.Quiet;
import normenex.hgt.application.HgtApplication;
import normenex.hgt.https.VolleyRequestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import support.TestBackend;

/** Sign-in, settings, sign-out, notices and feedback against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    private HgtApplication app;
    /**
     * JUnit makes a new test object for each test method, so this list only holds events from the
     * current test.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * A Guava EventBus subscriber for Object receives events of every type, so nothing posted on
     * the bus is missed.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = (HgtApplication) RuntimeEnvironment.getApplication();
        // Registered before TestBackend starts, so events posted during start-up are recorded too.
        app.getEventBus().register(this);
        TestBackend.start();
    }

    private Activity shell(ShellActivity.FragmentType type) {
        return shellController(type).get();
    }

    /**
     * The "FragmentType" extra picks the fragment the shell shows; setup runs the activity through
     * create, start and resume.
     */
    private ActivityController<ShellActivity> shellController(ShellActivity.FragmentType type) {
        Intent intent = new Intent(app, ShellActivity.class).putExtra("FragmentType", type);
        return Robolectric.buildActivity(ShellActivity.class, intent).setup();
    }

    @Test
    public void signInFromOpenLockButtonLeadsPastSignInRoute() {
        BicycleMainActivity main = Robolectric.buildActivity(BicycleMainActivity.class).setup().get();
        // Tapping open-lock while signed out must send the user to the sign-in view of
        // UserShellActivity.
        main.findViewById(R.id.open_lock_btn).performClick();
        Intent signIntent = TestBackend.nextStarted(UserShellActivity.class);
        assertEquals(UserShellActivity.ViewType.USER_SIGN, signIntent.getSerializableExtra("ViewType"));

        UserShellActivity sign = Robolectric.buildActivity(UserShellActivity.class, signIntent).setup().get();
        ((EditText) sign.findViewById(R.id.user_first_edit)).setText("13800000000");
        ((EditText) sign.findViewById(R.id.user_second_edit)).setText("wrong");
        sign.findViewById(R.id.user_submit_btn).performClick();
        // With a wrong password the test waits for any toast, then checks that the screen stays
        // open and no account was set.
        TestBackend.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertFalse(sign.isFinishing());
        assertNull(app.getAccount());

        ((EditText) sign.findViewById(R.id.user_second_edit)).setText("123456");
        sign.findViewById(R.id.user_submit_btn).performClick();
        // The correct password closes the sign-in screen and sets the account, and the open-lock
        // flow then continues.
        TestBackend.idleUntil(sign::isFinishing, 10000);
        assertEquals("13800000000", app.getAccount().getUser().getMobile());
        // verified with balance and no ride: the open-lock route goes on to the scanner
        TestBackend.nextStarted(BicycleCaptureActivity.class);
    }

    /** Opens the main screen's settings popup from its action-bar view and clicks one of its rows. */
    private void popupClick(BicycleMainActivity main, int row) {
        // The popup is opened from the action-bar view in the decor view; idling the main looper
        // lets it show.
        main.getWindow().getDecorView().findViewById(R.id.popup_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A popup window is not part of the activity's view tree, so the window roots are read
        // from WindowManagerGlobal's private mViews list by reflection.
        List<View> roots = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        View item = null;
        // Keeps the last shown root that contains the row, so popups from earlier clicks that are
        // still listed but hidden are skipped. If no shown root has the row, item stays null.
        for (View root : roots) {
            if (root.findViewById(row) != null && root.isShown()) {
                item = root.findViewById(row);
            }
        }
        // Clearing the queue makes the next nextStarted see only the intent from this click.
        shadowOf(app).clearNextStartedActivities();
        item.performClick();
    }

    @Test
    public void settingsPopupRoutesBySignIn() {
        BicycleMainActivity main = Robolectric.buildActivity(BicycleMainActivity.class).setup().get();
        // While signed out, the notice and settings rows both lead to sign-in; after signing in,
        // each row opens its own screen.
        popupClick(main, R.id.bicycle_notice_btn);
        TestBackend.nextStarted(UserShellActivity.class);
        popupClick(main, R.id.bicycle_setting_btn);
        TestBackend.nextStarted(UserShellActivity.class);

        TestBackend.signIn("13800000000", "123456");
        popupClick(main, R.id.bicycle_wallet_btn);
        TestBackend.nextStarted(BicycleWalletActivity.class);
        popupClick(main, R.id.bicycle_history_btn);
        TestBackend.nextStarted(BicycleHistoryActivity.class);
        popupClick(main, R.id.bicycle_setting_btn);
        assertEquals(ShellActivity.FragmentType.FT_SETTING, TestBackend.nextStarted(ShellActivity.class).getSerializableExtra("FragmentType"));
    }

    @Test
    public void helpAndServiceRowsOpenTitledWebPages() {
        TestBackend.signIn("13800000000", "123456");
        Activity shell = shell(ShellActivity.FragmentType.FT_SETTING);
        // rows and titles are paired by index: each help row must open a web page with the title
        // at the same position.
        int[] rows = {R.id.set_use_help_btn, R.id.set_service_btn};
        String[] titles = {"使用说明", "服务与说明"};
        for (int i = 0; i < rows.length; i++) {
            shell.findViewById(rows[i]).performClick();
            // Runs the work the click posted so the web page's intent is on the queue before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, TestBackend.nextStarted(WebviewActivity.class)).setup().get();
            assertEquals(titles[i], web.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void emptyFieldIsRefused() {
        // Only the phone number is filled in; the refusal toast appears straight away, without a
        // server call, so no wait is needed.
        Intent intent = new Intent(app, UserShellActivity.class).putExtra("ViewType", UserShellActivity.ViewType.USER_SIGN);
        UserShellActivity sign = Robolectric.buildActivity(UserShellActivity.class, intent).setup().get();
        ((EditText) sign.findViewById(R.id.user_first_edit)).setText("13800000000");
        sign.findViewById(R.id.user_submit_btn).performClick();
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());
    }

    @Test
    public void quietSwitchAndConfirmedRangeAreUploadedAndKept() {
        TestBackend.signIn("13800000000", "123456");
        Activity shell = shell(ShellActivity.FragmentType.FT_SETTING);
        Switch quiet = (Switch) shell.findViewById(R.id.quiet_switch);
        TextView range = (TextView) shell.findViewById(R.id.my_profile_not_faze_range);
        assertFalse(quiet.isChecked());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The current network info is saved so it can be restored after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, switching quiet mode on is undone at once and the time range
        // stays clickable.
        network.setActiveNetworkInfo(null);
        quiet.setChecked(true);
        assertFalse(quiet.isChecked());
        assertTrue(range.isClickable());
        network.setActiveNetworkInfo(online);
        // Back online, the switch stays on and the upload sets quiet mode 1 on the local account.
        quiet.setChecked(true);
        TestBackend.idleUntil(() -> app.getAccount().getSettings().getQuiet().getQuietMode() == 1, 10000);

        range.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The time-range picker is a DialogFragment found under the SettingFragment class name as
        // its tag.
        Dialog picker = ((DialogFragment) ((FragmentActivity) shell).getSupportFragmentManager()
                .findFragmentByTag(SettingFragment.class.getName())).getDialog();
        ((TimePicker) picker.findViewById(R.id.time_range_start)).setCurrentHour(23);
        ((TimePicker) picker.findViewById(R.id.time_range_start)).setCurrentMinute(30);
        ((TimePicker) picker.findViewById(R.id.time_range_end)).setCurrentHour(7);
        ((TimePicker) picker.findViewById(R.id.time_range_end)).setCurrentMinute(0);
        picker.findViewById(R.id.time_range_confirm).performClick();
        TestBackend.idleUntil(() -> app.getAccount().getSettings().getQuiet().getStartTimeMinute() == 23 * 60 + 30, 10000);
        // The label shows both times zero-padded as HH:MM, and confirming closes the picker.
        assertEquals("23:30-07:00", range.getText().toString());
        assertFalse(picker.isShowing());

        // the server kept it too
        final Quiet[] remote = new Quiet[1];
        // getProfile fetches the server's copy, so these checks do not rely on the local account.
        VolleyRequestHelper.getProfile((account, info, err) -> remote[0] = account.getSettings().getQuiet());
        TestBackend.idleUntil(() -> remote[0] != null, 10000);
        assertEquals(1, remote[0].getQuietMode());
        assertEquals(7 * 60, remote[0].getEndTimeMinute());

        // leaving while the upload is pending
        ActivityController<ShellActivity> left = shellController(ShellActivity.FragmentType.FT_SETTING);
        ((Switch) left.get().findViewById(R.id.quiet_switch)).setChecked(false);
        left.pause().stop().destroy();
        TestBackend.idleUntil(() -> app.getAccount().getSettings().getQuiet().getQuietMode() == 0, 10000);
    }

    @Test
    public void signOutClearsSignInfoAndPostsLogout() {
        TestBackend.signIn("13800000000", "123456");
        Activity shell = shell(ShellActivity.FragmentType.FT_SETTING);
        // The quit row asks for confirmation; only the positive button clears the sign-in, posts
        // UserLogoutEvent and closes the shell.
        shell.findViewById(R.id.my_profile_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(app.getSignInfo());
        assertTrue(events.stream().anyMatch(e -> e instanceof UserLogoutEvent));
        assertTrue(shell.isFinishing());
    }

    @Test
    public void noticesAreFetchedNewestFirst() {
        TestBackend.signIn("13800000000", "123456");
        Activity shell = shell(ShellActivity.FragmentType.FT_NOTICE);
        android.widget.ListView list = (android.widget.ListView) shell.findViewById(R.id.notice_list);
        // Waits until both notices from the server are listed; the title of item 0 checks that the
        // newest comes first.
        TestBackend.idleUntil(() -> list.getAdapter().getCount() == 2, 10000);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("计费说明", ((normenex.hgt.https.response.GetNoticesResponse.Notice) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void feedbackCountsCapsAndSubmits() {
        TestBackend.signIn("13800000000", "123456");
        Activity shell = shell(ShellActivity.FragmentType.FT_FEEDBACK);
        EditText input = (EditText) shell.findViewById(R.id.feedback_input);
        TextView counter = (TextView) shell.findViewById(R.id.feedback_statistics);
        input.setText("车铃坏了");
        // The counter formats the current character count with feedback_statistics_pattern; four
        // characters give 4.
        assertEquals(shell.getString(R.string.feedback_statistics_pattern, 4), counter.getText().toString());
        StringBuilder longText = new StringBuilder();
        // 150 characters are entered, but the field keeps only 140 and the counter shows 140.
        for (int i = 0; i < 150; i++) {
            longText.append('字');
        }
        input.setText(longText);
        assertEquals(140, input.getText().length());
        assertEquals(shell.getString(R.string.feedback_statistics_pattern, 140), counter.getText().toString());

        shell.findViewById(R.id.submit_btn).performClick();
        TestBackend.idleUntil(shell::isFinishing, 10000);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The server stored the capped text, so exactly 140 characters were sent.
        assertEquals(140, BackendServer.startAsProxy().user("13800000000").path("feedback").get(0).asText().length());

        // leaving before the answer arrives
        ActivityController<ShellActivity> left = shellController(ShellActivity.FragmentType.FT_FEEDBACK);
        ((EditText) left.get().findViewById(R.id.feedback_input)).setText("车座松了");
        left.get().findViewById(R.id.submit_btn).performClick();
        left.pause().stop().destroy();
        TestBackend.idleUntil(() -> BackendServer.startAsProxy().user("13800000000").path("feedback").size() == 2, 10000);
        // Runs any callbacks left on the main looper after the screen was destroyed, so they run
        // within this test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
