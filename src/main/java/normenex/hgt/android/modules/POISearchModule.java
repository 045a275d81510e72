package normenex.hgt.android.modules;

import normenex.hgt.application.HgtAppActivity;

/**
 * POI search module of a map screen: created for the activity and the container view its search
 * UI goes into. The third argument of createInstance is passed only as null by its one caller.
 */
public class POISearchModule
{
    public static POISearchModule createInstance(HgtAppActivity activity, int containerId, Object arg)
    {
        return new POISearchModule();
    }
}
