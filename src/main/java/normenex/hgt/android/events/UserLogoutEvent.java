package normenex.hgt.android.events;

import normenex.hgt.android.models.Account;

/**
 * Posted when the user signs out, with the account that was signed in.
 */
public class UserLogoutEvent
{
    private Account account;

    public UserLogoutEvent(Account account)
    {
        this.account = account;
    }

    public Account getAccount()
    {
        return account;
    }
}
