/*
 * Tests BicycleMainActivity's double-back exit, its routing of the open-lock button by account
 * state, and the integral rules screen, each against a freshly started TestBackend. back() sends a
 * full back key press and drains the main looper, so any toast or posted callback has run before
 * the assertions. nextStartedName() consumes recorded activity launches until it reaches one whose
 * class name starts with the app's Bicycle activity prefix. It drops every launch it passes over
 * and returns null once the queue is empty.
 */
package normenex.bicycle.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenex.bike.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.TestBackend;

/** The verify-status route, the integral rules and back twice to exit, from the screens' own entries. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
    }

    /**
     * Both DOWN and UP are dispatched because the screen may act on either half of the key press.
     * The looper is idled so the resulting toast or timer is processed.
     */
    private static void back(BicycleMainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStartedName() {
        Intent intent;
        // Each call consumes intents. Non-matching ones ahead of the match are lost, so call it
        // once for each expected launch.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            String name = intent.getComponent().getClassName();
            if (name.startsWith("normenex.bicycle.activities.Bicycle")) {
                return name;
            }
        }
        return null;
    }

    @Test
    public void backOnceWarnsTwiceQuicklyFinishesAndTheWindowExpires() {
        BicycleMainActivity main = Robolectric.buildActivity(BicycleMainActivity.class).setup().get();
        // The first press only shows the exit warning and does not finish the screen.
        back(main);
        assertEquals("再按一次，退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 3100 ms on the paused clock lets the exit window lapse. The next press then counts as a
        // first press again and only warns, while the press right after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void openLockRoutesByVerifyStatus() {
        BicycleMainActivity main = Robolectric.buildActivity(BicycleMainActivity.class).setup().get();
        TestBackend.signIn("13900000000", "123456");   // no deposit
        // Launches recorded during setup and sign-in are cleared, so the next match comes from the
        // click.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.open_lock_btn).performClick();
        assertEquals(BicycleDepositActivity2.class.getName(), nextStartedName());

        // The second account is signed in on the same activity instance, so routing depends on the
        // account at click time, not at creation.
        TestBackend.signIn("13700000000", "123456");   // deposit paid, identity not sent
        main.findViewById(R.id.open_lock_btn).performClick();
        assertEquals(BicycleIdentityActivity.class.getName(), nextStartedName());
    }

    @Test
    public void integralRulesScreenShowsTitleAndRulesAndUpCloses() {
        // Under Robolectric, openActivity only records an intent. The rules screen is then built
        // from that recorded intent.
        FeatureIntegralActivity.openActivity(Robolectric.buildActivity(BicycleMainActivity.class).setup().get());
        FeatureIntegralActivity integral = Robolectric.buildActivity(FeatureIntegralActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("积分说明", integral.getSupportActionBar().getTitle().toString());
        // The rules text is expected as the first child of the content root's first child. A
        // change to that layout nesting breaks this lookup.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) integral.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(integral.getString(R.string.integral_rules), ((TextView) scroll.getChildAt(0)).getText().toString());
        // clickMenuItem returns true only if the screen handled the up item, and handling it must
        // finish the screen.
        assertTrue(shadowOf(integral).clickMenuItem(android.R.id.home));
        assertTrue(integral.isFinishing());
    }
}
