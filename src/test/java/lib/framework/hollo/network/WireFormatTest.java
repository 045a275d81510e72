/*
 * Runs requests through the real request manager against the test backend and checks what the app
 * does with each reply. setUp registers the test on the application's event bus, and every posted
 * event is collected in one list that count filters by type. The first test covers a heartbeat
 * reply. The second covers array data, then an expired session that must clear the stored sign-in
 * and open the shell activity. The third feeds heart objects straight into handleHeart to check
 * the flags it posts.
 */
package lib.framework.hollo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.volley.Request;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.framework.hollo.network.events.NewRefreshProfileEvent;
import lib.framework.hollo.network.events.NewVersionEvent;
import lib.framework.hollo.network.events.NotificationEvent;
import lib.framework.hollo.parsers.JSONParser;
import normenex.bicycle.http.BicycleHttpHost;
import normenex.hgt.android.activities.UserShellActivity;
import normenex.hgt.android.models.Heart;
import normenex.hgt.application.HgtApplication;
import normenex.hgt.dao.orms.AppGeneralDao;
import normenex.hgt.https.VolleyRequestHelper;
import normenex.hgt.https.response.SignInfoResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.TestBackend;

/** The wire format through BaseJsonRequest against the backend stand-in, and the heart handling. */
@RunWith(RobolectricTestRunner.class)
public class WireFormatTest {

    /**
     * Starts empty for every test, since JUnit builds a new instance of the class for each test
     * method.
     */
    private final List<Object> events = new ArrayList<>();
    private HgtApplication app;

    /**
     * The parameter type is Object, so the bus delivers every event type here.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = (HgtApplication) RuntimeEnvironment.getApplication();
        // Without this registration the list stays empty, and every count call that expects events
        // fails.
        app.getEventBus().register(this);
    }

    /** The last event of the type, checking how many came (-1: at least one). */
    private <T> T count(Class<T> type, int expected) {
        T last = null;
        int n = 0;
        for (Object e : events) {
            if (type.isInstance(e)) {
                last = type.cast(e);
                n++;
            }
        }
        // An expected value of -1 asks only that at least one event arrived. For example, two
        // NotificationEvents with expected 2 pass, and the second one is returned.
        if (expected < 0) {
            assertTrue(type.getSimpleName(), n > 0);
        } else {
            assertEquals(type.getSimpleName(), expected, n);
        }
        return last;
    }

    @Test
    public void encryptedExchangeAndHeartbeatSplitDataAndHeart() {
        TestBackend.start();
        // sign-in: AES body the backend decrypts, AES answer the app decrypts
        TestBackend.signIn("13800000000", "123456");
        // Slot 0 receives the data and slot 1 the attach info; the wait below keys on the info
        // slot.
        final Object[] got = new Object[2];
        VolleyRequestManager.getInstance().addRequest(new HeartRequest((data, info, err) -> {
            got[0] = data;
            got[1] = info;
        }));
        // Waits until the callback has filled the info slot, with 10000 as the limit.
        TestBackend.idleUntil(() -> got[1] != null, 10000);

        ResponsAttachInfo info = (ResponsAttachInfo) got[1];
        assertEquals(0, info.getCode());
        // The heart block is split off before the listener sees the data, and it is read from info
        // instead.
        assertFalse(((JSONObject) got[0]).has("heart"));
        assertEquals(Integer.valueOf(0), info.getHeart().getBicycle());
        // the backend read the BIKE-Version header (1) and knows version 2
        assertEquals(1, info.getHeart().getVersion());
        // the app's own heartbeat loop may have beaten too
        assertNotNull(count(HeartEvent.class, -1).getHeart());
        // The heartbeat must have led to at least one NotificationEvent.
        count(NotificationEvent.class, -1);
        // The heart's bicycle value is also stored, so the DAO reads back 0.
        assertEquals(Integer.valueOf(0), new AppGeneralDao().findAppHeart().getBicycle());
    }

    @Test
    public void arrayDataAndTokenInvalidLeadsToSignIn() {
        TestBackend.start();
        final Object[] got = new Object[2];
        // An anonymous request to the nearby endpoint, whose data is a JSON array rather than an
        // object.
        VolleyRequestManager.getInstance().addRequest(new BaseJsonRequest() {
            @Override
            protected String getUrl() {
                return BicycleHttpHost.getHost() + "/bicycle/nearby";
            }

            @Override
            protected int getMethod() {
                return Request.Method.POST;
            }

            @Override
            protected Map<String, Object> getParams() {
                Map<String, Object> params = new HashMap<>();
                params.put("lat", 39.9087);
                params.put("lng", 116.3975);
                return params;
            }

            @Override
            protected OnRequestFinishListener<JSONObject> getListener() {
                // The raw cast lets this listener receive the array despite the declared
                // JSONObject type; got[0] is cast to JSONArray below.
                return (OnRequestFinishListener) (data, info, err) -> {
                    got[0] = data;
                    got[1] = info;
                };
            }
        });
        TestBackend.idleUntil(() -> got[1] != null, 10000);
        assertEquals(0, ((ResponsAttachInfo) got[1]).getCode());
        assertTrue(((JSONArray) got[0]).length() > 0);

        // a stale session: the server answers -10001
        SignInfoResponse stale = new SignInfoResponse();
        // Stores a session the backend will reject, both in the app and in the BIKE-sid header the
        // manager sends.
        stale.setUid("10001");
        stale.setSid("expired");
        app.putSignInfo(stale);
        VolleyRequestManager.getInstance().saveHeader("BIKE-sid", "expired");
        final ResponsAttachInfo[] answer = new ResponsAttachInfo[1];
        VolleyRequestHelper.getProfile((account, info, err) -> answer[0] = info);
        TestBackend.idleUntil(() -> answer[0] != null, 10000);

        // After -10001 the manager must post exactly one TokenInvalidEvent, clear the stored
        // sign-in and the BIKE-sid header, and start UserShellActivity.
        assertEquals(-10001, answer[0].getCode());
        count(TokenInvalidEvent.class, 1);
        assertNull(app.getSignInfo());
        assertNull(VolleyRequestManager.getInstance().getHttpHeaders(true).get("BIKE-sid"));
        assertEquals(UserShellActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void heartWithoutBicycleKeepsRideStateAndPostsFlags() throws Exception {
        JSONParser parser = JSONParser.getInstance();
        VolleyRequestManager manager = VolleyRequestManager.getInstance();
        // A heart with bicycle 3 and no refresh_profile flag must post no NewRefreshProfileEvent.
        manager.handleHeart(parser.parserJSONObject(new JSONObject("{\"notification\":2,\"bicycle\":3}"), Heart.class));
        count(NewRefreshProfileEvent.class, 0);
        // This heart has no bicycle key, and the stored value must stay 3. Its unknown key must
        // not break parsing.
        manager.handleHeart(parser.parserJSONObject(
                new JSONObject("{\"notification\":1,\"refresh_profile\":1,\"version\":1,\"unknown\":true}"), Heart.class));

        assertEquals(Integer.valueOf(3), new AppGeneralDao().findAppHeart().getBicycle());
        // Two hearts gave two NotificationEvents, and the last one carries 1.
        assertEquals(1, count(NotificationEvent.class, 2).getNotification());
        count(NewRefreshProfileEvent.class, 1);
        count(NewVersionEvent.class, 1);
        // Parsing null returns null rather than throwing.
        assertNull(parser.parserJSONObject(null, Heart.class));
    }
}
