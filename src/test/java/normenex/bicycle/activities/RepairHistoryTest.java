/*
 * Covers the repair report and the ride history against TestBackend, with a user signed in by
 * setUp. The repair test first submits with no code to get the validation toast. It then hands
 * decoded text to the capture screen, whose result fills the repair screen built earlier, and
 * submits a report. The history test makes eleven rides through the HTTP helper chain of unlock,
 * unlock result and lock. It then checks that the first page shows ten rides, newest first, and
 * that the footer loads the eleventh.
 */
package normenex.bicycle.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normenex.bike.R;

import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.models.BikeLock;
import normenex.hgt.https.response.GetBicycleHistoryResponse.History;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.TestBackend;

/** Repair report with a scanned code, and ride history paged by cursor. */
@RunWith(RobolectricTestRunner.class)
public class RepairHistoryTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.signIn("13800000000", "123456");
    }

    @Test
    public void scannedCodeFillsReportAndReportReachesServer() {
        FeatureRepairActivity repair = Robolectric.buildActivity(FeatureRepairActivity.class).setup().get();
        repair.findViewById(R.id.repair_submit_btn).performClick();
        assertEquals("请扫码或输入车辆编号", ShadowToast.getTextOfLatestToast());

        FeatureCaptureActivity capture = Robolectric.buildActivity(FeatureCaptureActivity.class).setup().get();
        // handleDecode is fed the scanned text directly, skipping the camera. The bicycle_id value
        // must appear in the repair screen built before the capture screen, without any intent
        // being passed between them.
        capture.handleDecode("ss://bicycle?bicycle_id=1000000001");
        assertTrue(capture.isFinishing());
        assertEquals("1000000001", ((TextView) repair.findViewById(R.id.repair_code_text)).getText().toString());

        ((CheckBox) repair.findViewById(R.id.repair_type_brake)).setChecked(true);
        ((EditText) repair.findViewById(R.id.repair_desc_edit)).setText("刹车失灵");
        repair.findViewById(R.id.repair_submit_btn).performClick();
        // Submission is asynchronous. The success toast is checked only after the screen finishes,
        // within 10 s.
        TestBackend.idleUntil(repair::isFinishing, 10000);
        assertEquals("报修成功, 感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    private void ride() {
        // A one-element array lets the callback lambdas set the flag, since captured locals must
        // be effectively final.
        final boolean[] done = new boolean[1];
        // The requests are chained: the unlock response supplies the password for
        // unlockResultRequest, whose callback locks bicycle 1000000001. done becomes true only
        // when the lock response has code 0.
        BicycleHttpRequestHelper.unlockRequest("L0001", null, null, (info, a, e) ->
                BicycleHttpRequestHelper.unlockResultRequest("L0001", info.getPassword(), 1, 1, 0, null, null, (r, b, f) -> {
                    BikeLock lock = new BikeLock();
                    lock.setBicycleId("1000000001");
                    BicycleHttpRequestHelper.lockRequest(lock, (l, c, g) -> done[0] = c != null && c.getCode() == 0);
                }));
        // If any step fails or never answers, done stays false and the assertion after the wait
        // fails.
        TestBackend.idleUntil(() -> done[0], 10000);
        assertTrue(done[0]);
    }

    @Test
    public void historyPagesByLastRideCursor() {
        // Eleven rides is one more than the ten shown on the first page, so exactly one ride is
        // left for the second page.
        for (int i = 0; i < 11; i++) {
            ride();
        }
        BicycleHistoryActivity history = Robolectric.buildActivity(BicycleHistoryActivity.class).setup().get();
        assertEquals("骑行记录", history.getSupportActionBar().getTitle().toString());
        ListView list = (ListView) history.findViewById(R.id.history_list);
        TestBackend.idleUntil(() -> list.getAdapter().getCount() == 11, 10000);
        // ten rides and the footer; newest first
        History first = (History) list.getAdapter().getItem(0);
        History tenth = (History) list.getAdapter().getItem(9);
        // Newest first means cursor ids fall down the list, so the first row's id exceeds the
        // tenth's.
        assertTrue(first.getCursorId() > tenth.getCursorId());
        TextView footer = (TextView) history.findViewById(R.id.history_footer);
        assertEquals("点击加载更多", footer.getText().toString());

        footer.performClick();
        // The footer tap must add exactly one row. That row's cursor lies below the tenth row's,
        // so the next page starts after the last cursor shown, and the footer then reports that
        // there are no more records.
        TestBackend.idleUntil(() -> list.getAdapter().getCount() == 12, 10000);
        assertEquals(12, list.getAdapter().getCount());
        assertFalse(((History) list.getAdapter().getItem(10)).getCursorId() >= tenth.getCursorId());
        assertEquals("没有更多记录了", footer.getText().toString());
    }
}
