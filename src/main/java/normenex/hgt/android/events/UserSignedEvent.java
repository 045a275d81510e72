package normenex.hgt.android.events;

/**
 * Posted by the sign-in screen once the sign info is stored.
 */
public class UserSignedEvent
{
}
