package normenex.hgt.android.events;

import normenex.hgt.android.models.Account;

/**
 * Posted when the user signs out, with the account that was signed in.
 */
public class UserLogoutEvent
{
    public UserLogoutEvent(Account account)
    {
    }
}
