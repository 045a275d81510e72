/*
 * Formats ride start times and ride durations into short Chinese display texts.
 */
package normenex.hgt.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts of ride times.
 */
public class DateUtils
{

    /**
     * e.g. 1500000000000 -> "07-14 10:40" (local time).
     */
    public static String formatBicycleDate(long millis)
    {
        // A new SimpleDateFormat per call means no instance is shared between threads; the device
        // time zone decides the hour shown.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * e.g. 59 -> "0分钟", 3900 -> "1小时5分钟".
     */
    public static String formatBicycleDurationTime(int seconds)
    {
        // Integer division drops leftover seconds: 3599 gives 59 and "59分钟", while 3600 gives
        // "1小时0分钟".
        int minutes = seconds / 60;
        if (minutes < 60)
        {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }
}
