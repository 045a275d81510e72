package normenex.hgt.android.modules;

import android.content.Context;

import com.android.volley.VolleyError;

import normenex.hgt.dao.orms.AppGeneralDao;
import normenex.hgt.https.VolleyRequestHelper;
import normenex.hgt.https.response.ObtainConfigResponse;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

/**
 * Fetches the app config from the server and saves it through AppGeneralDao, where
 * AppConfig.getConfig and AppGeneralDao.findAppConfig read it.
 */
public class LoadAppConfig
{
    public void onCreate(Context context)
    {
    }

    public void getAppConfig()
    {
        VolleyRequestHelper.obtainConfig(0, new OnRequestFinishListener<ObtainConfigResponse>()
        {
            @Override
            public void onRequestFinished(ObtainConfigResponse response, ResponsAttachInfo info, VolleyError err)
            {
                // A failed request leaves the saved config as it was.
                if (response != null)
                {
                    new AppGeneralDao().updateAppConfig(response.getAppConfig());
                }
            }
        });
    }
}
