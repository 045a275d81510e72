package normenex.hgt.android.modules;

import normenex.hgt.application.HgtAppActivity;

/**
 * POI search module of a map screen: created for the activity and the container view its search
 * UI goes into. The third argument of createInstance is passed only as null by its one caller.
 */
public class POISearchModule
{
    private HgtAppActivity mActivity;
    private int mContainerId;
    private Object mArg;

    private POISearchModule(HgtAppActivity activity, int containerId, Object arg)
    {
        this.mActivity = activity;
        this.mContainerId = containerId;
        this.mArg = arg;
    }

    public static POISearchModule createInstance(HgtAppActivity activity, int containerId, Object arg)
    {
        return new POISearchModule(activity, containerId, arg);
    }
}
