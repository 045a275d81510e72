/*
 * Static helpers that read device identity, locale, OS and model strings, screen size and density,
 * connectivity and flash support from Android system services.
 */
package lib.framework.hollo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device facts sent as request headers, network state and sizes.
 */
public class DeviceUtils {

    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            // no READ_PHONE_STATE, or not allowed on this Android version
        }
        // When the phone id is unavailable, the per-device Android ID is used instead.
        if (imei == null) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null: if both sources fail, the result is an empty string.
        return imei == null ? "" : imei;
    }

    public static String getLocalization(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Joins the language and country codes, so zh and CN give zh_CN; a locale without a
        // country gives a trailing underscore, such as en_.
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel size of the display area that the resources report, which can leave out system
        // bars.
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service or no active network counts as offline.
        return info != null && info.isConnected();
    }

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 3 dp at density 1.5 is 4.5 + 0.5, cast to 5; 16 dp at 1.75 is 28.0 + 0.5, cast
        // to 28.
        return (int) (dp * density + 0.5f);
    }

    public static boolean isSupportFlashlight(Context context) {
        // Checks the declared camera-flash feature only, without opening the camera.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
