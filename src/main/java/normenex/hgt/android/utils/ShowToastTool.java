/*
 * Static helpers that show a short or long Toast from a text or a string resource id.
 */
package normenex.hgt.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers.
 */
public class ShowToastTool
{

    /**
     * Each call makes a new Toast, so quick repeated calls queue up instead of replacing the one
     * shown; call from a thread with a Looper, usually the main thread.
     */
    public static void showMsgShort(Context context, String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMsgLong(Context context, String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showMsgLong(Context context, int resId)
    {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
