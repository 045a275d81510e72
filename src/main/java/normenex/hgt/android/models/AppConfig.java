package normenex.hgt.android.models;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;

import normenex.bicycle.models.BicycleAdInfo;
import normenex.bicycle.models.ChargeInfo;
import normenex.hgt.dao.orms.AppGeneralDao;

/**
 * Global app config from /other/config, saved by AppGeneralDao.
 */
public class AppConfig
{
    @JsonProperty("bicycle_deposit")
    private Float bicycleDeposit;

    @JsonProperty("bicycle_ad_info")
    private BicycleAdInfo bicycleAdInfo;

    @JsonProperty("charge_info")
    private ChargeInfo chargeInfo;

    /**
     * The saved config, or null before the first one has been fetched.
     */
    public static AppConfig getConfig(Context context)
    {
        return new AppGeneralDao().findAppConfig();
    }

    public Float getBicycleDeposit()
    {
        return bicycleDeposit;
    }

    public BicycleAdInfo getBicycleAdInfo()
    {
        return bicycleAdInfo;
    }

    public ChargeInfo getChargeInfo()
    {
        return chargeInfo;
    }
}
