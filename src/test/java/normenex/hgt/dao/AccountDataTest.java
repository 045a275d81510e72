/*
 * Robolectric tests of what the app keeps on the device: the config fetched at start-up, the
 * signed-in account with its quiet-mode setting and session header, the text and minute forms of a
 * Quiet, and bike-lock records stored per user. The backend proxy is started once for the class,
 * so the application's own start-up config request is answered. The sign-in test reseeds that
 * backend through TestBackend.start and signs in over the app's request path. Results arrive
 * asynchronously, so TestBackend.idleUntil runs the main looper until they appear.
 */
package normenex.hgt.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import backend.BackendServer;
import lib.framework.hollo.network.VolleyRequestManager;
import normenex.bicycle.models.BikeLock;
import normenex.hgt.android.models.Account;
import normenex.hgt.android.models.AppConfig;
import normenex.hgt.android.models.Quiet;
import normenex.hgt.application.HgtApplication;
import normenex.hgt.dao.orms.AppGeneralDao;
import normenex.hgt.dao.orms.BicycleSimpleDataDao;
import normenex.hgt.dao.orms.SignInfoDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.TestBackend;

/** The sign info, the config and the lock record kept in the app's database. */
@RunWith(RobolectricTestRunner.class)
public class AccountDataTest {

    /** Before the application starts, so its config request reaches the backend. */
    @BeforeClass
    public static void backend() {
        BackendServer.startAsProxy();
    }

    @Test
    public void configSavedByTheStartIsReadBack() {
        final HgtApplication app = (HgtApplication) RuntimeEnvironment.getApplication();
        // idleUntil gives up after 10 seconds without failing, so a config that never arrives
        // shows up as a NullPointerException on the lines below rather than as an assertion
        // message.
        TestBackend.idleUntil(() -> AppConfig.getConfig(app) != null, 10000);
        AppConfig config = AppConfig.getConfig(app);
        assertEquals(299f, config.getBicycleDeposit(), 0.001f);
        assertEquals("骑行有礼", config.getBicycleAdInfo().getTitle());
        // Compares the description seen through AppConfig with the one AppGeneralDao reads from
        // the database, so both read paths must agree on the stored record.
        assertEquals(config.getChargeInfo().getDesc(), new AppGeneralDao().findAppConfig().getChargeInfo().getDesc());
    }

    @Test
    public void signInfoIsReadFreshAndClearedWithTheHeaders() {
        // Reseeds the backend and reloads the config. The expected verify status 3 and balance 10
        // below are whatever the reseeded backend holds for this mobile number.
        TestBackend.start();
        TestBackend.signIn("13800000000", "123456");
        HgtApplication app = (HgtApplication) RuntimeEnvironment.getApplication();
        Account account = app.getAccount();
        assertEquals("13800000000", account.getUser().getMobile());
        assertEquals(3, account.getBicycleAccount().getVerifyStatus());
        assertEquals(10f, account.getBicycleAccount().getBalance(), 0.001f);

        // The mode is set on a new Quiet built from the account's settings and saved through
        // SignInfoDao. The next check then asks the application for the account again.
        Quiet quiet = new Quiet(account.getSettings().getQuiet());
        quiet.setQuietMode(1);
        new SignInfoDao().updateUserSetting(quiet);
        assertEquals(1, app.getAccount().getSettings().getQuiet().getQuietMode());
        assertNotNull(VolleyRequestManager.getInstance().getHttpHeaders(true).get("BIKE-sid"));

        // Both the stored account and the BIKE-sid header must go; a header left in
        // VolleyRequestManager would still carry the old session on later requests.
        app.clearSignInfo();
        assertNull(app.getAccount());
        assertNull(VolleyRequestManager.getInstance().getHttpHeaders(true).get("BIKE-sid"));
    }

    @Test
    public void quietKeepsMinutesAndTextInStep() {
        Quiet quiet = new Quiet();
        // The minute count 22 * 60 + 30 = 1350 must format as the zero-padded "22:30". In the
        // other direction, "07:05" must parse to 7 * 60 + 5 = 425.
        quiet.setStartTimeMinute(22 * 60 + 30);
        assertEquals("22:30", quiet.getStartTime());
        quiet.setEndTime("07:05");
        assertEquals(425, quiet.getEndTimeMinute());
        // Checks that the copy is independent: setting the copy's start to "01:00" gives it 60
        // minutes while the original keeps 1350.
        Quiet copy = new Quiet(quiet);
        copy.setStartTime("01:00");
        assertEquals(60, copy.getStartTimeMinute());
        assertEquals(22 * 60 + 30, quiet.getStartTimeMinute());
    }

    @Test
    public void bikeLockIsKeptPerUser() {
        BicycleSimpleDataDao dao = new BicycleSimpleDataDao();
        BikeLock lock = new BikeLock();
        lock.setMacAddr("AA:BB:CC:DD:EE:01");
        lock.setLockAt(1500000000L);
        dao.saveBikeLockInfo("10001", lock);

        // Records are keyed by user id. User 10002 finds nothing, and removing its absent record
        // must leave user 10001's record in place.
        assertNull(dao.findBikeLockInfo("10002"));
        dao.removeBikeLockInfo("10002");
        BikeLock found = dao.findBikeLockInfo("10001");
        assertEquals("AA:BB:CC:DD:EE:01", found.getMacAddr());
        assertEquals(1500000000L, found.getLockAt());
        dao.removeBikeLockInfo("10001");
        assertNull(dao.findBikeLockInfo("10001"));
    }
}
