package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import lib.framework.hollo.network.VolleyRequestManager;
import normenex.hgt.android.modules.LoadAppConfig;
import normenex.hgt.application.HgtApplication;
import normenex.hgt.dao.orms.AppGeneralDao;
import normenex.hgt.https.VolleyRequestHelper;
import normenex.hgt.https.response.SignInfoResponse;

import org.robolectric.RuntimeEnvironment;

/** Starts the backend stand-in for a test and signs in through the app's own request, as the sign-in screen does. */
public final class TestBackend {

    private TestBackend() {
    }

    /**
     * Starts (once) and reseeds the backend, then reloads the config through the app's LoadAppConfig: the app's
     * own start-up request ran before the proxy existed.
     */
    public static void start() {
        BackendServer.startAsProxy().reset();
        LoadAppConfig config = new LoadAppConfig();
        config.onCreate(RuntimeEnvironment.getApplication());
        config.getAppConfig();
        idleUntil(() -> new AppGeneralDao().findAppConfig() != null, 10000);
    }

    public static void signIn(String mobile, String password) {
        final SignInfoResponse[] answer = new SignInfoResponse[1];
        final boolean[] done = new boolean[1];
        VolleyRequestHelper.signIn(mobile, password, (response, info, err) -> {
            answer[0] = response;
            done[0] = true;
        });
        idleUntil(() -> done[0], 10000);
        if (answer[0] == null) {
            throw new AssertionError("sign-in of " + mobile + " failed");
        }
        ((HgtApplication) RuntimeEnvironment.getApplication()).putSignInfo(answer[0]);
        VolleyRequestManager.getInstance().saveHeader("BIKE-uid", answer[0].getUid());
        VolleyRequestManager.getInstance().saveHeader("BIKE-sid", answer[0].getSid());
    }

    /** Runs the main looper until the app has started the given screen, skipping the others started before it. */
    public static Intent nextStarted(Class<?> screen) {
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, 10000);
        if (found[0] == null) {
            throw new AssertionError(screen.getSimpleName() + " not started");
        }
        return found[0];
    }

    public static void idleUntil(BooleanSupplier cond, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }
}
