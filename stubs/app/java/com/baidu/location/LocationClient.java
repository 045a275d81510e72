// Stand-in for the Baidu Location SDK (not served): polls Android's LocationManager at the option's
// scan span (once when it is below 1000 ms) and hands each fix to the listeners on the main thread.
// Without any known position the fix has type TypeCriteriaException, as the SDK reports it.
package com.baidu.location;

import android.app.ActivityThread;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final List<BDNotifyListener> notifyListeners = new ArrayList<BDNotifyListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = readFix();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(fix);
            }
            // This stub never produces TypeNetWorkException or TypeServerError; a fix is either
            // GPS type or TypeCriteriaException.
            if (fix.getLocType() == BDLocation.TypeGpsLocation) {
                for (BDNotifyListener n : new ArrayList<BDNotifyListener>(notifyListeners)) {
                    float[] d = new float[1];
                    Location.distanceBetween(fix.getLatitude(), fix.getLongitude(), n.notifyLatitude, n.notifyLongitude, d);
                    if (d[0] <= n.notifyRadius) {
                        n.onNotify(fix, d[0]);
                    }
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void unRegisterLocationListener(BDLocationListener l) {
        listeners.remove(l);
    }

    public void registerNotify(BDNotifyListener l) {
        if (!notifyListeners.contains(l)) {
            notifyListeners.add(l);
        }
    }

    public void removeNotifyEvent(BDNotifyListener l) {
        notifyListeners.remove(l);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(poll);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(poll);
    }

    private BDLocation readFix() {
        Location newest = null;
        try {
            // The process's current Application is asked, as the client outlives the Application
            // that created it when Robolectric starts a new one for each test.
            Context app = ActivityThread.currentApplication();
            LocationManager lm = (LocationManager) (app != null ? app : context).getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                    newest = l;
                }
            }
        } catch (SecurityException e) {
            newest = null;
        }
        if (newest == null) {
            BDLocation none = new BDLocation();
            none.setLocType(BDLocation.TypeCriteriaException);
            return none;
        }
        // Android's WGS-84 latitude and longitude are passed on unchanged. The coordinate type set
        // in the option is ignored, unlike the Baidu SDK, which converts to it.
        BDLocation fix = new BDLocation(newest.getLatitude(), newest.getLongitude(), newest.getAccuracy());
        fix.setDirection(newest.getBearing());
        return fix;
    }
}
