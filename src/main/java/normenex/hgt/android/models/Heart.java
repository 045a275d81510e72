package normenex.hgt.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "heart" block of an answer: unread notifications, refresh/version flags and the ride state.
 */
public class Heart
{
    private int notification;

    @JsonProperty("refresh_profile")
    private int refreshProfile;

    private int version;

    /** 骑行状态，null 表示本次心跳未带 */
    private Integer bicycle;

    public int getNotification()
    {
        return notification;
    }

    public int getRefreshProfile()
    {
        return refreshProfile;
    }

    public int getVersion()
    {
        return version;
    }

    public Integer getBicycle()
    {
        return bicycle;
    }

    public void setBicycle(Integer bicycle)
    {
        this.bicycle = bicycle;
    }
}
