package normenex.hgt.android.models;

/**
 * The user's settings held by the account.
 */
public class Settings
{
    private Quiet quiet;

    public Quiet getQuiet()
    {
        return quiet;
    }

    public void setQuiet(Quiet quiet)
    {
        this.quiet = quiet;
    }
}
