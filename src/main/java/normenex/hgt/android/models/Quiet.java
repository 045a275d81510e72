/*
 * Do-not-disturb setting whose range is held only as two "HH:mm" strings. The minute getters parse
 * those strings and the minute setters rewrite them, so there is no separate minute state to get
 * out of step. The default end, 08:00, is earlier in the day than the default start, 22:00.
 */
package normenex.hgt.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

/**
 * Do-not-disturb setting. The range is kept as "HH:mm" text; the minutes of the day are read from
 * and written into that text, so both forms stay in step.
 */
public class Quiet
{
    @JsonProperty("quiet_mode")
    private int quietMode;

    @JsonProperty("start_time")
    private String startTime = "22:00";

    @JsonProperty("end_time")
    private String endTime = "08:00";

    public Quiet()
    {
    }

    /**
     * Copies all three fields; the strings are immutable, so later setters on either object leave
     * the other unchanged.
     */
    public Quiet(Quiet other)
    {
        this.quietMode = other.quietMode;
        this.startTime = other.startTime;
        this.endTime = other.endTime;
    }

    public int getQuietMode()
    {
        return quietMode;
    }

    public void setQuietMode(int quietMode)
    {
        this.quietMode = quietMode;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public int getStartTimeMinute()
    {
        return toMinute(startTime);
    }

    public void setStartTimeMinute(int minute)
    {
        this.startTime = toText(minute);
    }

    public int getEndTimeMinute()
    {
        return toMinute(endTime);
    }

    public void setEndTimeMinute(int minute)
    {
        this.endTime = toText(minute);
    }

    /**
     * "22:00" gives 22 * 60 + 0 = 1320 and "8:5" gives 485; null or text without ':' gives 0, and
     * a non-numeric part makes Integer.parseInt throw NumberFormatException.
     */
    private static int toMinute(String time)
    {
        if (time == null || !time.contains(":"))
        {
            return 0;
        }
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * 485 gives "08:05"; Locale.US keeps the digits ASCII whatever the device locale, and a value
     * of 1440 or more gives an hour of 24 or above.
     */
    private static String toText(int minute)
    {
        return String.format(Locale.US, "%02d:%02d", minute / 60, minute % 60);
    }
}
