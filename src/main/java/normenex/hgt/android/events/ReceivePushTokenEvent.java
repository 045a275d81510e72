package normenex.hgt.android.events;

/**
 * The push token the XG service handed out.
 */
public class ReceivePushTokenEvent
{
    private String pushToken;

    public String getPushToken()
    {
        return pushToken;
    }

    public void setPushToken(String pushToken)
    {
        this.pushToken = pushToken;
    }
}
