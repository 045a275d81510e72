/*
 * Writes info and debug messages to Logcat under the tag hollo.
 */
package lib.framework.hollo.utils.logger;

import android.util.Log;

/**
 * Log helpers under one tag.
 */
public class Logger {

    private static final String TAG = "hollo";

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null", so Log is never given null.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void json(String json) {
        Log.d(TAG, String.valueOf(json));
    }
}
