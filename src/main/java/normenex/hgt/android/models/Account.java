/*
 * Signed-in account parsed from JSON: the user's identity, the bike account under the key
 * "bicycle_account", and the user's settings.
 */
package normenex.hgt.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import normenex.bicycle.models.BicycleAccount;

/**
 * The signed-in account, kept inside the stored SignInfoResponse.
 */
public class Account
{
    private User user;

    @JsonProperty("bicycle_account")
    private BicycleAccount bicycleAccount;

    /**
     * Starts as an empty Settings, so SignInfoDao.updateUserSetting can call
     * getSettings().setQuiet even when the stored JSON has no settings.
     */
    private Settings settings = new Settings();

    public User getUser()
    {
        return user;
    }

    public BicycleAccount getBicycleAccount()
    {
        return bicycleAccount;
    }

    public Settings getSettings()
    {
        return settings;
    }
}
