/*
 * Robolectric tests for the push token, a push delivered to the app, app update prompts, the help
 * pager and the share dialog. setUp starts TestBackend and uses reflection to clear
 * BicycleLockChecked's static "instance" field. Server state is read back as JSON through
 * backend.BackendServer.startAsProxy().user(...). Started screens are picked up with
 * TestBackend.nextStarted and built into activities. Their alert dialogs are then driven through
 * ShadowAlertDialog's latest dialog.
 */
package normenex.bicycle.xgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.normenex.bike.R;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Arrays;

import lib.framework.hollo.app_update.AppCheckVersionUpdate;
import lib.framework.hollo.app_update.VersionInfo;
import lib.framework.hollo.app_update.VersionWarnDialog;
import normenex.bicycle.activities.BicycleHelperDialog;
import normenex.bicycle.activities.BicycleHelperDialog.HelpType;
import normenex.bicycle.activities.BicycleLockedDialog;
import normenex.bicycle.activities.BicycleMainActivity;
import normenex.bicycle.activities.FeatureIntegralActivity;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.modules.BicycleLockChecked;
import normenex.bicycle.umengshare.UmengShareActivity;
import normenex.bicycle.umengshare.UmengSharePlatform;
import normenex.bicycle.umengshare.UmengShareValue;
import normenex.bicycle.umengshare.Utils;
import normenex.hgt.android.events.UserSignedEvent;
import normenex.hgt.application.HgtApplication;
import normenex.hgt.dao.vo.BicycleLockHistoryVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import support.TestBackend;

/** Push token and delivered push, update check, help pager, share. */
@RunWith(RobolectricTestRunner.class)
public class PushShareHelpTest {

    private HgtApplication app;

    @Before
    public void setUp() {
        app = (HgtApplication) RuntimeEnvironment.getApplication();
        TestBackend.start();
        // Static fields outlive a single test, so a lock checker left over from an earlier test
        // would carry into this one without this reset.
        ReflectionHelpers.setStaticField(BicycleLockChecked.class, "instance", null);
    }

    @Test
    public void tokenKeptBeforeSignInReachesServerAfterIt() {
        // the app's start registered with the push stand-in; no one is signed in yet
        TestBackend.idleUntil(() -> XGPushConfig.getToken(app) != null, 5000);
        String token = XGPushConfig.getToken(app);
        assertNotNull(token);
        // Waits until the app has stored the token in its private pushToken field. Only after that
        // does the check below show that the app has kept the token back from the server while
        // nobody is signed in.
        TestBackend.idleUntil(() -> ReflectionHelpers.getField(app, "pushToken") != null, 5000);
        assertFalse(backend.BackendServer.startAsProxy().user("13800000000").has("push_token"));

        TestBackend.signIn("13800000000", "123456");
        // Signing in on its own is not what the test relies on: posting UserSignedEvent is what
        // makes the app send the kept token. The wait allows up to 10000 ms for that to reach the
        // server.
        app.getEventBus().post(new UserSignedEvent());
        TestBackend.idleUntil(() -> backend.BackendServer.startAsProxy().user("13800000000").has("push_token"), 10000);
        // The server must hold exactly the token the push library issued, not just some value.
        assertEquals(token, backend.BackendServer.startAsProxy().user("13800000000").path("push_token").asText());
    }

    @Test
    public void deliveredPushRunsLockCheck() {
        TestBackend.signIn("13800000000", "123456");
        final boolean[] locked = new boolean[1];
        // Opens a ride on lock "L0002" and, once it is open, uploads a lock record stamped one
        // second past now. locked is set when the upload callback runs, whatever its result.
        BicycleHttpRequestHelper.unlockRequest("L0002", null, null, (info, a, e) ->
                BicycleHttpRequestHelper.unlockResultRequest("L0002", "", 2, 1, 0, null, null, (r, b, f) -> {
                    BicycleLockHistoryVo vo = new BicycleLockHistoryVo();
                    vo.setMacAddr("C8:FD:19:00:00:02");
                    vo.setTimestamp(System.currentTimeMillis() / 1000 + 1);
                    vo.setAction(0);
                    vo.setPhone("13800000000");
                    BicycleHttpRequestHelper.uploadLockHistoryRequest(Arrays.asList(vo), (o, c, g) -> locked[0] = true);
                }));
        TestBackend.idleUntil(() -> locked[0], 10000);

        // Delivers a push with a title, a body and "{}" as its custom JSON. The app must post
        // exactly one notification, and the lock check that follows must start
        // BicycleLockedDialog.
        XGPushManager.deliver(app, "还车成功", "您的行程已结束", "{}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        TestBackend.nextStarted(BicycleLockedDialog.class);
    }

    /**
     * Builds a VersionInfo with version code 90 for the given type. Elsewhere in this class, type
     * 1 is dismissed without closing other screens, while dismissing type 2 finishes the open
     * screen.
     */
    private VersionInfo version(int type) {
        VersionInfo info = new VersionInfo();
        info.setType(type);
        info.setVersion("9.0");
        info.setVersionCode(90);
        info.setDesc("新版本");
        info.setAndroidUrl("http://download.rideshare.example/bike.apk");
        return info;
    }

    @Test
    public void updateAtStartDownloadsApkOptionalIgnoredForThreeDaysForcedOneClosesEveryScreen() {
        // the main screen's own check at start finds the seeded 1.1.0; 更新 hands its APK to the DownloadManager
        Robolectric.buildActivity(BicycleMainActivity.class).setup();
        // The intent that the start-up check launched is built into the warning activity so its
        // alert dialog exists for the click below.
        VersionWarnDialog update = Robolectric.buildActivity(VersionWarnDialog.class, TestBackend.nextStarted(VersionWarnDialog.class)).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The download id is read from the "download_id" preferences under "ApkDownloadId". The
        // request it names must point to the seeded release's APK, not to the URL from version().
        long id = app.getSharedPreferences("download_id", Context.MODE_PRIVATE).getLong("ApkDownloadId", -1);
        assertEquals("http://download.rideshare.example/bike-1.1.0.apk", shadowOf(downloads.getRequest(id)).getUri().toString());
        assertTrue(update.isFinishing());

        // Calling onRequestFinished directly hands in a VersionInfo without a network round trip.
        new AppCheckVersionUpdate(app).onRequestFinished(version(1), null, null);
        VersionWarnDialog optional = Robolectric.buildActivity(VersionWarnDialog.class, TestBackend.nextStarted(VersionWarnDialog.class)).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(optional.isFinishing());
        // The dismissal is remembered, so the same optional update offered again straight away
        // starts no activity at all.
        new AppCheckVersionUpdate(app).onRequestFinished(version(1), null, null);
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // An ordinary screen is opened first so the test can see that dismissing the forced update
        // (type 2) finishes it as well.
        Activity screen = Robolectric.buildActivity(FeatureIntegralActivity.class).setup().get();
        new AppCheckVersionUpdate(app).onRequestFinished(version(2), null, null);
        Robolectric.buildActivity(VersionWarnDialog.class, TestBackend.nextStarted(VersionWarnDialog.class)).setup();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Each call builds a fresh FeatureIntegralActivity as the host, passes the help types as an
     * ArrayList in the given order, and then builds the BicycleHelperDialog that was started.
     */
    private BicycleHelperDialog help(HelpType... types) {
        BicycleHelperDialog.openDialog(Robolectric.buildActivity(FeatureIntegralActivity.class).setup().get(),
                new ArrayList<>(Arrays.asList(types)));
        return Robolectric.buildActivity(BicycleHelperDialog.class, TestBackend.nextStarted(BicycleHelperDialog.class)).setup().get();
    }

    @Test
    public void helpPagerWithOneAndThreePages() {
        BicycleHelperDialog one = help(HelpType.UNLOCK_HELP);
        assertEquals(1, ((ViewPager) one.findViewById(R.id.dia_pager_view)).getAdapter().getCount());
        // With one page the indicator is hidden; with three it is shown.
        assertEquals(View.INVISIBLE, one.findViewById(R.id.dia_page_indicator).getVisibility());

        BicycleHelperDialog three = help(HelpType.UNLOCK_HELP, HelpType.RETURN_HELP, HelpType.BLE_HELP);
        ViewPager pager = (ViewPager) three.findViewById(R.id.dia_pager_view);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, three.findViewById(R.id.dia_page_indicator).getVisibility());
        // Jumps to the last of the three pages and runs the main looper so the pager lays out the
        // page before its children are checked.
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(pager.getChildAt(0));
        three.findViewById(R.id.cancel_btn).performClick();
        assertTrue(three.isFinishing());
    }

    @Test
    public void shareOpenedWithTwoPlatforms() {
        // Opens the share dialog with two platforms; the started intent is resolved through the
        // package manager to make sure it targets UmengShareActivity.
        Utils.openShareDialog(Robolectric.buildActivity(FeatureIntegralActivity.class).setup().get(), new UmengShareValue("骑行", "一起骑车吧", "http://rideshare.example"),
                UmengSharePlatform.WEIXIN, UmengSharePlatform.SINA);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UmengShareActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        UmengShareActivity share = Robolectric.buildActivity(UmengShareActivity.class, intent).setup().get();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog lists one item per platform in the order passed, so item 1 is the second
        // platform given.
        assertEquals(2, dialog.getItems().length);
        assertEquals("新浪微博", dialog.getItems()[1].toString());
        dialog.clickOnItem(1);
        // Choosing a platform must end with the share activity finishing, a success toast and
        // RESULT_OK.
        TestBackend.idleUntil(share::isFinishing, 5000);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }
}
