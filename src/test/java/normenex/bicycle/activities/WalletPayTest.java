/*
 * Tests recharge, deposit, identity submission and both refunds against TestBackend, checking
 * effects both on screen and on the server. The outcome of each payment is chosen by the static
 * paid fields of PayTask and IWXAPI, set by reflection, and unpaid() resets them after every test.
 * signIn also posts UserSignedEvent and waits for the app config to be stored, and serverAccount
 * fetches the profile again so server-side balances and verify statuses can be compared. offline()
 * runs an action with HTTPS sent to a closed proxy port, waits for the network-error toast, then
 * restarts the backend as proxy.
 */
package normenex.bicycle.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.normenex.bike.R;
import com.normenex.bike.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.net.ServerSocket;

import normenex.hgt.android.events.UserSignedEvent;
import normenex.hgt.android.models.Account;
import normenex.hgt.application.HgtApplication;
import normenex.hgt.dao.orms.AppGeneralDao;
import normenex.hgt.https.VolleyRequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import support.TestBackend;

/** Recharge, deposit, identity and refunds through the payment stand-ins and the backend. */
@RunWith(RobolectricTestRunner.class)
public class WalletPayTest {

    private HgtApplication app;

    @Before
    public void setUp() {
        app = (HgtApplication) RuntimeEnvironment.getApplication();
        TestBackend.start();
    }

    @After
    public void unpaid() {
        // These static fields outlive a single test, so both are cleared after each one.
        ReflectionHelpers.setStaticField(PayTask.class, "paid", false);
        ReflectionHelpers.setStaticField(IWXAPI.class, "paid", false);
    }

    /** ButterKnife's click debouncing re-enables clicks through the main looper. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after each click is what lets a later click in the same test be accepted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signIn(String mobile) {
        TestBackend.signIn(mobile, "123456");
        app.getEventBus().post(new UserSignedEvent());
        // Waits up to 10 s until AppGeneralDao holds an app config.
        TestBackend.idleUntil(() -> new AppGeneralDao().findAppConfig() != null, 10000);
    }

    private Account serverAccount() {
        final Account[] got = new Account[1];
        // A one-element array carries the profile out of the callback. The result stays null if no
        // account arrives before the wait ends.
        VolleyRequestHelper.getProfile((account, info, err) -> got[0] = account);
        TestBackend.idleUntil(() -> got[0] != null, 10000);
        return got[0];
    }

    /** Runs the action with the backend unreachable and waits for the app's network message. */
    private static void offline(Runnable action) throws IOException {
        // Binding port 0 picks a free port. Closing it at the end of the try leaves that port with
        // no listener, so HTTPS requests through the proxy fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        action.run();
        TestBackend.idleUntil(() -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The backend is restarted as proxy, so requests after the action reach the server again.
        BackendServer.startAsProxy();
    }

    @Test
    public void rechargeUnpaidByWeChatStandInLeavesBalanceThenPaidAlipayRaisesIt() {
        signIn("13800000000");
        BicycleChargeActivity charge = Robolectric.buildActivity(BicycleChargeActivity.class).setup().get();
        click(charge, R.id.confirm_btn);
        // Waits until the WeChat payment launch has been recorded.
        TestBackend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        // the WeChat stand-in answers through the app's own callback activity: the user cancelled
        Robolectric.buildActivity(WXPayEntryActivity.class, TestBackend.nextStarted(WXPayEntryActivity.class)).setup();
        assertEquals("充值失败!", ShadowToast.getTextOfLatestToast());
        // The server balance must stay at the account's starting 10.0.
        assertEquals(10.0, serverAccount().getBicycleAccount().getBalance(), 0.001);

        ReflectionHelpers.setStaticField(PayTask.class, "paid", true);
        // The 50 amount is paid by Alipay with paid set to true, so the label shows 10 + 50 =
        // 60.0. The server is polled until it agrees.
        click(charge, R.id.charge_$50);
        click(charge, R.id.pay_type_alipay);
        click(charge, R.id.confirm_btn);
        TestBackend.idleUntil(() -> "充值成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("60.0", ((TextView) charge.findViewById(R.id.charge_balance)).getText().toString());
        TestBackend.idleUntil(() -> serverAccount().getBicycleAccount().getBalance() == 60, 10000);
        assertEquals(60.0, serverAccount().getBicycleAccount().getBalance(), 0.001);
    }

    @Test
    public void depositPaidThenIdentitySentVerifiesAccount() {
        // After the deposit the verify status is 2; after the identity is sent it is 3.
        signIn("13900000000");
        ReflectionHelpers.setStaticField(PayTask.class, "paid", true);
        BicycleDepositActivity2 deposit = Robolectric.buildActivity(BicycleDepositActivity2.class).setup().get();
        click(deposit, R.id.pay_type_alipay);
        click(deposit, R.id.confirm_btn);
        TestBackend.idleUntil(deposit::isFinishing, 10000);
        assertEquals(2, serverAccount().getBicycleAccount().getVerifyStatus());

        BicycleIdentityActivity identity = Robolectric.buildActivity(BicycleIdentityActivity.class,
                TestBackend.nextStarted(BicycleIdentityActivity.class)).setup().get();
        ((EditText) identity.findViewById(R.id.identity_name_edit)).setText("王五");
        // With the name filled and the ID card number empty, submitting only shows the prompt
        // toast.
        click(identity, R.id.identity_submit_btn);
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) identity.findViewById(R.id.identity_id_card_edit)).setText("110101199303031234");
        click(identity, R.id.identity_submit_btn);
        TestBackend.idleUntil(identity::isFinishing, 10000);
        // Consumes the BicycleIdentityFinishActivity launch recorded when the identity screen
        // finished.
        TestBackend.nextStarted(BicycleIdentityFinishActivity.class);
        TestBackend.idleUntil(() -> app.getAccount().getBicycleAccount().getVerifyStatus() == 3, 10000);
        assertEquals(3, app.getAccount().getBicycleAccount().getVerifyStatus());
    }

    @Test
    public void depositFailingOnTheNetworkIsShownAndAnOrderOutlivesRecreation() throws IOException {
        signIn("13900000000");
        ActivityController<BicycleDepositActivity2> deposit = Robolectric.buildActivity(BicycleDepositActivity2.class).setup();
        // The first confirm, sent while offline, must only show the network-error toast.
        offline(() -> click(deposit.get(), R.id.confirm_btn));

        ReflectionHelpers.setStaticField(IWXAPI.class, "paid", true);
        click(deposit.get(), R.id.confirm_btn);
        // The WeChat answer is captured before the deposit screen is recreated and delivered
        // afterwards. deposit.get() then returns the new instance, which must still finish.
        Intent answer = TestBackend.nextStarted(WXPayEntryActivity.class);
        deposit.recreate();
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        TestBackend.idleUntil(deposit.get()::isFinishing, 10000);
        assertEquals(2, serverAccount().getBicycleAccount().getVerifyStatus());
    }

    @Test
    public void balanceRefundAfterServerCheck() {
        signIn("13800000000");
        BicycleWalletActivity wallet = Robolectric.buildActivity(BicycleWalletActivity.class).setup().get();
        // The refund is confirmed in a dialog; afterwards the wallet label and the server balance
        // must both read 0.
        click(wallet, R.id.bicycle_wallet_refund);
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positive_btn).performClick();
        TestBackend.idleUntil(() -> "0.0".equals(((TextView) wallet.findViewById(R.id.balance_wallet)).getText().toString()), 10000);
        assertEquals(0.0, serverAccount().getBicycleAccount().getBalance(), 0.001);
    }

    @Test
    public void depositRefundUpdatesKeptSignInfo() throws IOException {
        signIn("13800000000");
        BicycleDepositPayActivity pay = Robolectric.buildActivity(BicycleDepositPayActivity.class).setup().get();
        // The first refund attempt runs offline and must leave the screen open. The second
        // succeeds.
        offline(() -> {
            click(pay, R.id.btn_refund_deposit);
            ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        });
        assertFalse(pay.isFinishing());
        click(pay, R.id.btn_refund_deposit);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        TestBackend.idleUntil(pay::isFinishing, 10000);
        // After the refund the verify status is 4 both locally and on the server, and the kept
        // sign info still holds a non-empty sid.
        assertEquals(4, app.getAccount().getBicycleAccount().getVerifyStatus());
        assertFalse(app.getSignInfo().getSid().isEmpty());
        assertEquals(4, serverAccount().getBicycleAccount().getVerifyStatus());
    }
}
