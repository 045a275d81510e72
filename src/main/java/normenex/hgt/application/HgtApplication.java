/*
 * Application object that sets up the app's shared services in its main process and reacts to
 * app-wide bus events. onCreate initializes the framework, the database tables, app config and
 * Baidu location updates, then registers the object on the framework's EventBus so its @Subscribe
 * handlers run. Sign-in state lives in the database through SignInfoDao and is read fresh on each
 * call. Handlers tie sign-in, sign-out, push tokens and network changes to server requests and the
 * location upload service; a reconnect resends a stored bike lock and uploads offline lock
 * history.
 */
package normenex.hgt.application;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDexApplication;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.tencent.android.tpush.XGPushConfig;

import generics.events.BaiduLocationEvent;
import generics.events.NetworkStateChangedEvent;
import generics.events.UpdateAccountEvent;
import generics.models.Location;

import normenex.baidu.map.BaiduLocationManager;
import normenex.bicycle.activities.BicycleLockedDialog;
import normenex.bicycle.ble.LeLockEvent;
import normenex.bicycle.ble.LeLockTool;
import normenex.bicycle.events.BicycleLockedEvent;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.http.responses.LockResponse;
import normenex.bicycle.models.BicycleInfo;
import normenex.bicycle.models.BikeLock;
import normenex.bicycle.modules.UploadLockHistory;
import normenex.bicycle.receivers.PushNoticeReceiver;
import normenex.bicycle.services.UploadLocationService;
import normenex.hgt.android.events.ReceivePushTokenEvent;
import normenex.hgt.android.events.UserLogoutEvent;
import normenex.hgt.android.events.UserSignedEvent;
import normenex.hgt.android.models.Account;
import normenex.hgt.android.models.LngLat;
import normenex.hgt.android.models.User;
import normenex.hgt.android.modules.LoadAppConfig;
import normenex.hgt.android.view.imageloader.ImageLoadProxy;
import normenex.hgt.dao.DBaseTableCreator;
import normenex.hgt.dao.orms.AppGeneralDao;
import normenex.hgt.dao.orms.BicycleLockInfoDao;
import normenex.hgt.dao.orms.BicycleSimpleDataDao;
import normenex.hgt.dao.orms.SignInfoDao;
import normenex.hgt.dao.vo.BicycleLockHistoryVo;
import normenex.hgt.https.VolleyRequestHelper;
import normenex.hgt.https.response.ObtainConfigResponse;
import normenex.hgt.https.response.SignInfoResponse;
import normenex.hgt.https.response.SuccessResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.framework.hollo.FrameworkNormenex;
import lib.framework.hollo.network.HeartEvent;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.network.VolleyRequestManager;

public class HgtApplication extends MultiDexApplication
{
    private FrameworkNormenex frmkNormenex;
    private BDLocation bdLocation;
    private String pushToken;//信鸽 token
    /**
     * Stays -1 until setBicycleDebugConfig is called; nothing in this class reads it except the
     * getter.
     */
    private int bicycleDebugConfig = -1;//蓝牙盒子开启开发

 
    /**
     * Set true only after the server answers the push-token request with a response.
     */
    private boolean hasSendPushToken = false;

    @Override
    public void onCreate()
    {
        super.onCreate();
        String processName = getCurProcessName(this);
        // All setup runs only in the process with this name; in any other process frmkNormenex stays
        // null and getEventBus would fail.
        if ("com.normenex.bike".equals(processName))
        {
            catchData = new HashMap<>();

            ImageLoadProxy.initImageLoader(this);

            frmkNormenex = FrameworkNormenex.getInstance();
            frmkNormenex.init(this);

            DBaseTableCreator tc = new DBaseTableCreator();
            // Tables are created before any DAO in this class is used by the handlers registered
            // below.
            tc.initTables(this.getApplicationContext());

            LoadAppConfig loadAppConfig = new LoadAppConfig();
            loadAppConfig.onCreate(this);
            loadAppConfig.getAppConfig();

            // Clearing first leaves exactly one listener, which stores the newest fix for
            // getBDLocation and getLocation and posts it as a BaiduLocationEvent.
            BaiduLocationManager.getInstance().removeAllListeners();
            BaiduLocationManager.getInstance().addLocationListener(new BDLocationListener()
            {
                @Override
                public void onReceiveLocation(BDLocation loc)
                {
                    bdLocation = loc;
                    getEventBus().post(new BaiduLocationEvent(loc));
                }
            });

            // Registered after frmkNormenex.init, since getEventBus reads the bus from the framework
            // instance.
            getEventBus().register(this);

            UploadLocationService.startService(this);
        }
    }

    public void putSignInfo(SignInfoResponse response)
    {
        SignInfoDao dao = new SignInfoDao();
        dao.insert(response);
    }

    /**
     * Removes the stored sign info and also the headers that VolleyRequestManager adds to
     * requests.
     */
    public void clearSignInfo()
    {
        SignInfoDao dao = new SignInfoDao();
        dao.delete();

        VolleyRequestManager.getInstance().clearHeader();
    }

    public SignInfoResponse getSignInfo()
    {
        // Queried on every call, so the result reflects the latest insert, update or delete.
        SignInfoResponse response = new SignInfoDao().query();
        return response;
    }

    public Account getAccount()
    {
        Account account = null;
        SignInfoResponse response = getSignInfo();
        if (response != null)
        {
            account = response.getAccount();
        }

        return account;
    }

    public User getAccountUser()
    {
        Account account = this.getAccount();
        return account == null ? null : account.getUser();
    }

    /**
     * Finds this process's name by matching its pid among the running app processes; if no entry
     * matches, it returns a fixed fallback string that never equals the name tested in onCreate.
     */
    private static String getCurProcessName(Context context)
    {
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses())
        {

            if (appProcess.pid == pid)
            {

                return appProcess.processName;
            }
        }
        return "未知";
    }

    public EventBus getEventBus()
    {
        return frmkNormenex.getEventBus();
    }

    public BDLocation getBDLocation()
    {
        return bdLocation;
    }

    /**
     * Converts the latest Baidu fix to the generic Location model, with longitude before latitude
     * in LngLat; returns null until the first fix arrives.
     */
    public Location getLocation()
    {

        Location loc = null;
        if (bdLocation == null)
        {
            loc = null;
        }
        else
        {
            loc = new Location();
            loc.setLnglat(new LngLat(bdLocation.getLongitude(), bdLocation.getLatitude()));
            // The place name comes from the first POI when the fix has any; otherwise only the
            // coordinates are set.
            if (bdLocation.getPoiList() != null && bdLocation.getPoiList().size() != 0)
                loc.setName(bdLocation.getPoiList().get(0).getName());
        }
        return loc;
    }


    private Map<String, Object> catchData;

    public void bindPushToken()
    {
        frmkNormenex.sendPushTokenBroadcast(this);
    }

    public int getBicycleDebugConfig()
    {
        return bicycleDebugConfig;
    }

    public void setBicycleDebugConfig(int bicycleDebugConfig)
    {
        this.bicycleDebugConfig = bicycleDebugConfig;
    }

    @Subscribe
    public void onReceivePushTokenEvent(ReceivePushTokenEvent event)
    {
        // Before sign-in the token is only kept, so onUserSignedEvent can send it later; once a
        // user is signed in it is sent at once.
        if (this.getAccount() == null)
        {
            pushToken = event.getPushToken();
        }
        else
        {
            sendPushToken(event.getPushToken());
        }
    }

    private void sendPushToken(String pushToken)
    {
        // The flag is set only on a non-null response; on failure it stays false and nothing here
        // retries.
        VolleyRequestHelper.getInstance().setPushToken(pushToken, new OnRequestFinishListener<SuccessResponse>()
        {
            @Override
            public void onRequestFinished(SuccessResponse jsonObj, ResponsAttachInfo info, VolleyError err)
            {
                if (jsonObj != null)
                {
                    hasSendPushToken = true;
                }
            }
        });
    }

    @Subscribe
    public void onUserLogoutEvent(UserLogoutEvent event)
    {
        SignInfoDao dao = new SignInfoDao();
        // Deleting the stored sign info makes getAccount return null, so later push tokens are
        // held instead of sent.
        dao.delete();

        UploadLocationService.stopService(this);
    }

    @Subscribe
    public void onUserSignedEvent(UserSignedEvent event)
    {
        UploadLocationService.startService(this);

        //获取 push token 并发送到服务器
        if (this.pushToken == null)
        {
            // Used when no ReceivePushTokenEvent stored a token before sign-in.
            pushToken = XGPushConfig.getToken(this);
        }
        // If neither source has a token, nothing is sent.
        if (pushToken != null)
        {
            sendPushToken(pushToken);
        }

        // Fetches the global app config for the signed-in user and saves it through AppGeneralDao;
        // a null response leaves the saved config unchanged.
        VolleyRequestHelper.obtainConfig(0, new OnRequestFinishListener<ObtainConfigResponse>()
        {
            @Override
            public void onRequestFinished(ObtainConfigResponse response, ResponsAttachInfo info, VolleyError err)
            {
                if (response != null)
                {
                    //保存全局配置
                    AppGeneralDao dao = new AppGeneralDao();
                    dao.updateAppConfig(response.getAppConfig());
                }
            }
        });

        // 通知中心重新获取消息通知
        PushNoticeReceiver.sendBroadcast(this, "normenex.bike.push_notice");


        //查询是否有未结束的骑行记录
        BicycleHttpRequestHelper.obtainBicycleContractRequest(new OnRequestFinishListener<BicycleInfo>()
        {
            @Override
            public void onRequestFinished(BicycleInfo jsonObj, ResponsAttachInfo info, VolleyError err)
            {

            }
        });
    }

    @Subscribe
    public void onUpdateAccountEvent(UpdateAccountEvent event)
    {
        // Refreshes the profile from the server and stores it in the sign info. If none is stored,
        // a new record keyed by the account's user uid is built, so that path needs
        // account.getUser() to be non-null.
        VolleyRequestHelper.getProfile(new OnRequestFinishListener<Account>()
        {
            @Override
            public void onRequestFinished(Account account, ResponsAttachInfo info, VolleyError err)
            {
                if (account != null)
                {
                    SignInfoDao signInfoDao = new SignInfoDao();

                    SignInfoResponse signInfo = signInfoDao.query();
                    if (signInfo == null)
                    {
                        signInfo = new SignInfoResponse();
                        signInfo.setUid(account.getUser().getUid());
                    }
                    signInfo.setAccount(account);
                    signInfoDao.update(signInfo);
                }
            }
        });
    }

    @Subscribe
    public void onBicycleLockedEvent(BicycleLockedEvent event)
    {

    }

    @Subscribe
    public void onHeartEvent(HeartEvent event)
    {
        if(event.getHeart() != null && event.getHeart().getBicycle() == null)
        {

        }
    }

    @Subscribe
    public void onLeLockEvent(LeLockEvent event)
    {
        // Each event builds a new LeLockTool for the event's device and locks it.
        LeLockTool leLockTool = new LeLockTool(this,event.getDevice());
        leLockTool.lock();
    }

    @Subscribe
    public void onNetworkStateChangedEvent(NetworkStateChangedEvent event)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // Runs only when an active network is available and it is Wi-Fi or mobile data.
        if(netInfo != null && netInfo.isAvailable())
        {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                final Account account = getAccount();
                if(account != null && account.getUser() != null)
                {
                    BicycleSimpleDataDao dao = new BicycleSimpleDataDao();
                    // A BikeLock saved for this user is resent to the server as a lock request.
                    BikeLock bikeLock = dao.findBikeLockInfo(account.getUser().getUid());
                    if(bikeLock != null)
                    {
                        BicycleHttpRequestHelper.lockRequest(bikeLock, new OnRequestFinishListener<LockResponse>()
                        {
                            @Override
                            public void onRequestFinished(LockResponse response, ResponsAttachInfo info, VolleyError err)
                            {
                                BicycleSimpleDataDao dao = new BicycleSimpleDataDao();
                                if(account != null)
                                {
                                    // The bicycle info is removed whatever the result; the bike
                                    // lock record is removed only on code 0, so after a failed
                                    // request the lock is sent again on the next network change.
                                    dao.removeBicyceInfo(account.getUser().getUid());
                                }

                                if(info != null)
                                {
                                    if(info.getCode() == 0)
                                    {
                                        // A result dialog opens in the event's app context only
                                        // when the server reports code 0.
                                        BicycleLockedDialog.openDialog(event.getAppContext(),response,true);
                                        dao.removeBikeLockInfo(account.getUser().getUid());
                                    }
                                }
                            }
                        });
                    }
                }

                //上传离线的开锁记录
                BicycleLockInfoDao lockInfoDao = new BicycleLockInfoDao();
                // Offline lock history is uploaded on every Wi-Fi or mobile reconnect, whether or
                // not a user is signed in.
                List<BicycleLockHistoryVo> list = lockInfoDao.findAllLockHistory();
                UploadLockHistory uploadLockHistory = new UploadLockHistory();
                uploadLockHistory.setLockHistoryVos(list);
                uploadLockHistory.upload();

            }
            else if(netInfo.getType() == ConnectivityManager.TYPE_ETHERNET)
            {

            }
        }
    }
}
