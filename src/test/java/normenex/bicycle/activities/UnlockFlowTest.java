/*
 * Covers unlocking a bicycle, from scanning or typing its code through to the ride screen, plus
 * the torch and the ride-time display. setUp seeds a last-known GPS position, starts TestBackend,
 * signs in and waits until the application reports a location, so every test starts with one. The
 * scan test feeds camera preview frames built by frame(), so QR decoding runs on real pixel data.
 * An invalid code is rejected, and a valid lock code leads through the confirmation dialog,
 * UnlockProcessActivity and UnlockChargeActivity. The other tests drive NumberObtainActivity and
 * UnlockChargeActivity directly.
 */
package normenex.bicycle.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jungly.gridpasswordview.GridPasswordView;
import com.normenex.bike.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import normenex.bicycle.dialogs.NomalDialog;
import normenex.bicycle.models.BicycleInfo;
import normenex.hgt.application.HgtApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class UnlockFlowTest {

    private HgtApplication app;

    @Before
    public void setUp() {
        app = (HgtApplication) RuntimeEnvironment.getApplication();
        giveDevicePosition(app);
        TestBackend.start();
        TestBackend.signIn("13800000000", "123456");
        TestBackend.idleUntil(() -> app.getBDLocation() != null, 5000);
    }

    @Test
    public void scannedCodeUnlocksAndOpensRideScreenAfterInvalidCodeResumesScanning() throws Exception {
        BicycleCaptureActivity capture = Robolectric.buildActivity(BicycleCaptureActivity.class).setup().get();
        // The capture screen's private field named camera is read by reflection. Renaming that
        // field breaks this test.
        Camera camera = ReflectionHelpers.getField(capture, "camera");

        shadowOf(camera).invokePreviewCallback(frame("http://other.example/qr"));
        TestBackend.idleUntil(() -> "无效的二维码".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());

        // The lock_id form of the code must lead to the NomalDialog asking the user to confirm the
        // unlock.
        shadowOf(camera).invokePreviewCallback(frame("ss://bicycle?lock_id=L0001"));
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NomalDialog, 5000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认解锁车辆，成功解锁后，将开始计算费用",
                ((TextView) confirm.findViewById(R.id.dia_msg)).getText().toString());
        confirm.findViewById(R.id.positive_btn).performClick();

        // Confirming only records the UnlockProcessActivity launch. Building that activity from
        // its intent runs the unlock, which then records the UnlockChargeActivity launch and
        // finishes the capture screen.
        Intent process = TestBackend.nextStarted(UnlockProcessActivity.class);
        Robolectric.buildActivity(UnlockProcessActivity.class, process).setup();
        Intent ride = TestBackend.nextStarted(UnlockChargeActivity.class);
        assertTrue(capture.isFinishing());

        // The ride screen receives a BicycleInfo under the data extra, with the bicycle id and a
        // positive pick-up time.
        BicycleInfo info = (BicycleInfo) ride.getSerializableExtra("data");
        assertEquals("1000000001", info.getBicycleId());
        assertTrue(info.getPickUpAt() > 0);
        Activity rideScreen = Robolectric.buildActivity(UnlockChargeActivity.class, ride).setup().get();
        TextView cost = (TextView) rideScreen.findViewById(R.id.duration_cost_text);
        // The cost text is filled asynchronously, so the test waits until it is non-empty.
        TestBackend.idleUntil(() -> cost.length() > 0, 5000);
        assertEquals("当前费用：1元", cost.getText().toString());
        assertEquals("车锁密码：4826", ((TextView) rideScreen.findViewById(R.id.unlock_code)).getText().toString());
    }

    @Test
    public void typedCodeOfNineCharactersIsRefused() {
        NumberObtainActivity activity = Robolectric.buildActivity(NumberObtainActivity.class).setup().get();
        GridPasswordView gpv = (GridPasswordView) activity.findViewById(R.id.input_pwd_gpv);
        ((EditText) gpv.getChildAt(1)).setText("100000000");
        activity.findViewById(R.id.unlock_btn).performClick();
        assertEquals("请输入完整车身编码!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        Intent next;
        // Every recorded launch is drained to prove none of them opens UnlockProcessActivity.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent().getClassName().equals(UnlockProcessActivity.class.getName()));
        }
    }

    @Test
    public void flashlightLeftOnGoesOffWhenTheCodeScreenIsDestroyed() {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera 0 is registered with a flash unit, so the screen can switch its torch through
        // CameraManager.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        ActivityController<NumberObtainActivity> screen = Robolectric.buildActivity(NumberObtainActivity.class).setup();
        RoboMenuItem light = new RoboMenuItem(R.id.open_flashlight);
        // The item carries the turn-on title and is passed straight to onOptionsItemSelected,
        // without a real menu.
        light.setTitle("打开手电筒");
        screen.get().onOptionsItemSelected(light);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // Running the full pause, stop and destroy sequence must switch the torch back off.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void rideScreenShowsUnlockTimeAndMinutesSince() {
        BicycleInfo info = new BicycleInfo();
        // pickUpAt is in seconds: now minus 25 × 60 = 1500 s, so the screen shows 25 minutes. The
        // expected unlock time is formatted from pickUpAt × 1000 ms as MM-dd HH:mm in the China
        // locale.
        long pickUpAt = System.currentTimeMillis() / 1000 - 25 * 60;
        info.setPickUpAt(pickUpAt);
        Intent intent = new Intent(app, UnlockChargeActivity.class).putExtra("data", info);
        Activity rideScreen = Robolectric.buildActivity(UnlockChargeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String unlockTime = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(pickUpAt * 1000));
        assertEquals(unlockTime, ((TextView) rideScreen.findViewById(R.id.unlock_time_text)).getText().toString());
        assertEquals("25分钟", ((TextView) rideScreen.findViewById(R.id.duration_time_text)).getText().toString());
    }

    /**
     * Only seeds the GPS provider's last-known location, with no accuracy set; no listener is
     * notified here.
     */
    static void giveDevicePosition(Context context) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9087);
        location.setLongitude(116.3975);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** A 640x480 NV21 preview frame (the camera's default size) showing the QR code of text. */
    private static byte[] frame(String text) throws Exception {
        // An NV21 buffer is 640 × 480 luma bytes (307200) plus half as many interleaved chroma
        // bytes, 460800 in total. The 400 × 400 QR code is offset by (120, 40), which centres it:
        // (640 − 400) / 2 and (480 − 400) / 2.
        int width = 640, height = 480;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - 120, my = y - 40;
                boolean dark = mx >= 0 && my >= 0 && mx < 400 && my < 400 && matrix.get(mx, my);
                // Dark modules get luma 16 and light ones 235, the video-range black and white
                // levels.
                nv21[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        // Every chroma byte is 128, the neutral value, so the frame has no colour.
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        return nv21;
    }
}
