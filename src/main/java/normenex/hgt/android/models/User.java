/*
 * Account identity parsed from JSON: the user's uid and mobile number, read-only.
 */
package normenex.hgt.android.models;

public class User
{
    private String uid;

    private String mobile;

    public String getUid()
    {
        return uid;
    }

    public String getMobile()
    {
        return mobile;
    }
}
