/*
 * Before the real start-up runs, each singleton that holds work or resources is shut down: the
 * heartbeat task, the open database and the initialised image loader. Then each singleton's static
 * instance field is set to null by reflection, so HgtApplication.onCreate builds new ones for the
 * new application.
 */
package support;

import java.lang.reflect.Field;

import com.nostra13.universalimageloader.core.ImageLoader;

import generics.AppSharedPreferences;
import lib.framework.hollo.activity.AppActivityManager;
import lib.framework.hollo.database.DatabaseManager;
import lib.framework.hollo.network.VolleyRequestManager;
import normenex.baidu.map.BaiduLocationManager;
import normenex.bicycle.modules.BicycleLockChecked;
import normenex.hgt.application.HgtApplication;

/**
 * Test-scope application (robolectric.properties): each Robolectric test starts the app as a new process
 * would, without the previous test's one-per-process singletons and ButterKnife's click debounce flag.
 */
public class TestHgtApplication extends HgtApplication {

    @Override
    public void onCreate() {
        // The heartbeat belongs to the previous test's request manager; it is stopped first
        // because nothing can reach it once the instance field is cleared.
        if (VolleyRequestManager.getInstance() != null) {
            VolleyRequestManager.getInstance().getHeartTask().stopHeartTask();
        }
        set(VolleyRequestManager.class, "instance", null);
        if (DatabaseManager.getInstance() != null) {
            DatabaseManager.getInstance().close();
        }
        set(DatabaseManager.class, "instance", null);
        set(AppSharedPreferences.class, "instance", null);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        set(AppActivityManager.class, "instance", null);
        set(BicycleLockChecked.class, "instance", null);
        set(BaiduLocationManager.class, "instance", null);
        // ButterKnife sets this static to false on a click and sets it back from a posted
        // runnable, which an earlier test may never have run. The class is looked up by name, and
        // if it is absent start-up fails instead of skipping the reset.
        try {
            set(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Runs last, so the app's own start-up finds every singleton above unset.
        super.onCreate();
    }

    /**
     * Sets a static field even when it is private. A missing field or a failed access ends
     * start-up with IllegalStateException.
     */
    private static void set(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
