package normenex.hgt.android.events;

/**
 * Answer of the time range picker: confirm with the chosen start and end minutes of the day, or cancel.
 */
public class TimeRangeEvent
{
    public enum TimeRangeType
    {
        confirm, cancel
    }

    private TimeRangeType timeRangeType;

    private int startMinute;

    private int endMinute;

    public TimeRangeEvent(TimeRangeType timeRangeType, int startMinute, int endMinute)
    {
        this.timeRangeType = timeRangeType;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
    }

    public TimeRangeType getTimeRangeType()
    {
        return timeRangeType;
    }

    public int getStartMinute()
    {
        return startMinute;
    }

    public int getEndMinute()
    {
        return endMinute;
    }
}
