package lib.framework.hollo.upyun;

import android.content.Context;

/**
 * Holder of the UpYun upload client; nothing in the app uploads through it yet.
 */
public class UpYunManager {

    private static UpYunManager instance;

    private UpYunManager(Context context) {
    }

    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new UpYunManager(context);
        }
    }
}
