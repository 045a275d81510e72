/*
 * Singleton registry of open activities: callers add and remove them, and the most recently added
 * one still present can be looked up.
 */
package lib.framework.hollo.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the open activities; the current one is the last added.
 */
public class AppActivityManager {

    private static AppActivityManager instance;

    private final Stack<Activity> activities = new Stack<>();

    private AppActivityManager() {
    }

    public static synchronized AppActivityManager getAppActivityManager() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first equal entry; removing an activity that was never added does nothing.
        activities.remove(activity);
    }

    public Activity getCurrentActivity() {
        // An empty stack yields null rather than throwing.
        return activities.isEmpty() ? null : activities.lastElement();
    }
}
