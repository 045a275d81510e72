/*
 * Background service that uploads the last known location against the ride's order id every 30
 * seconds while the heartbeat's bicycle value is 3. A Handler created with the service runs
 * uploadTask, which posts itself again after each run, and onDestroy removes it. The order id is
 * fetched once and cached in mContractId. The cache is cleared whenever the user is signed out or
 * no ride is active, so the next ride fetches its own id.
 */
package normenex.bicycle.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;

import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.models.BicycleInfo;
import normenex.hgt.android.models.Heart;
import normenex.hgt.application.HgtApplication;
import normenex.hgt.dao.orms.AppGeneralDao;
import normenex.hgt.https.response.SuccessResponse;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

/**
 * 骑行中（心跳 bicycle == 3）定时上传位置
 */
public class UploadLocationService extends Service {

    /**
     * 30 * 1000 ms = 30 s between runs of uploadTask.
     */
    private static final long UPLOAD_INTERVAL = 30 * 1000;

    /**
     * Created on the thread that creates the service, so the task runs on that thread's looper.
     */
    private Handler mHandler = new Handler();
    private String mContractId;

    private Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            upload();
            mHandler.postDelayed(this, UPLOAD_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The first upload waits one full interval instead of running at creation.
        mHandler.postDelayed(uploadTask, UPLOAD_INTERVAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed. The loop starts in
        // onCreate, not here, so repeated startService calls do not add more loops.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the task that reschedules itself would keep posting uploads after the
        // service is destroyed.
        mHandler.removeCallbacks(uploadTask);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void upload() {
        HgtApplication application = (HgtApplication) getApplicationContext();
        Heart heart = new AppGeneralDao().findAppHeart();
        // getBicycle() returns a boxed value, so the null check must come before the comparison
        // with 3 to avoid unboxing a null.
        if (application.getAccount() == null || heart == null || heart.getBicycle() == null
                || heart.getBicycle() != 3) {
            mContractId = null;
            return;
        }
        final BDLocation location = application.getBDLocation();
        // With no location fix, this round is skipped but the cached order id is kept.
        if (location == null) {
            return;
        }
        if (mContractId != null) {
            sendLocation(location);
        } else {
            // The callback uses the location captured in this round, so a slow reply still sends
            // that fix.
            BicycleHttpRequestHelper.obtainBicycleContractRequest(new OnRequestFinishListener<BicycleInfo>() {
                @Override
                public void onRequestFinished(BicycleInfo info, ResponsAttachInfo attachInfo, VolleyError err) {
                    if (info != null && info.getContractId() != null) {
                        mContractId = info.getContractId();
                        sendLocation(location);
                    }
                }
            });
        }
    }

    private void sendLocation(BDLocation location) {
        // The reply is ignored, so a failed upload is not retried; the next round sends a newer
        // fix.
        BicycleHttpRequestHelper.uploadLocationRequest(mContractId, location.getLatitude(), location.getLongitude(),
                new OnRequestFinishListener<SuccessResponse>() {
                    @Override
                    public void onRequestFinished(SuccessResponse response, ResponsAttachInfo info, VolleyError err) {
                    }
                });
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, UploadLocationService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, UploadLocationService.class));
    }
}
