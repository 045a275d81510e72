package lib.framework.hollo.upyun;

import android.content.Context;

/**
 * Holder of the UpYun upload client; nothing in the app uploads through it yet.
 */
public class UpYunManager {

    private static UpYunManager instance;

    private final Context context;

    private UpYunManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new UpYunManager(context);
        }
    }
}
