/*
 * Singleton that owns the Volley queue, builds the headers for every request, and runs a heartbeat
 * loop whose replies are broadcast on an EventBus. initVolleyQueue must run first; until then
 * getInstance returns null. Creating the instance starts the heartbeat at once, and each finished
 * heartbeat schedules the next one 30 seconds later. handleHeart turns a heart into events and
 * saves it through AppGeneralDao.
 */
package lib.framework.hollo.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.common.eventbus.EventBus;

import normenex.hgt.android.models.Heart;
import normenex.hgt.dao.orms.AppGeneralDao;

import java.util.HashMap;
import java.util.Map;

import lib.framework.hollo.network.events.NewRefreshProfileEvent;
import lib.framework.hollo.network.events.NewVersionEvent;
import lib.framework.hollo.network.events.NotificationEvent;
import lib.framework.hollo.utils.DeviceUtils;
import lib.framework.hollo.utils.PackageUtils;

public class VolleyRequestManager {

    /**
     * Last heart accepted by handleHeart, starting as an empty Heart; it supplies the bicycle
     * value when a newer heart lacks one.
     */
    private Heart mHeart;

    private AppGeneralDao appGeneralDao;

    private Context mContext;
    private RequestQueue mQueue;

    private int bicycle = -1;// 判断心跳传回信息，是否有在骑行

    /**
     * Sent as the encrypt header on every request; BaseJsonRequest encrypts bodies only when this
     * equals CIPHER_FLAG.
     */
    private String encrypt = Constant.CIPHER_FLAG;// 标记是否已加密

    private static VolleyRequestManager instance;

    private HeartEvent mHeartEvent;
    private EventBus mEventBus;

    public HeartTask getHeartTask() {
        return mHeartTask;
    }

    private HeartTask mHeartTask;

    public static void initVolleyQueue(Context context, EventBus mEventBus) {
        // Later calls are ignored, so the first context and event bus stay in use.
        if (instance == null) {
            instance = new VolleyRequestManager(context, mEventBus);
        }
    }

    public static VolleyRequestManager getInstance() {
        return instance;
    }

    public VolleyRequestManager(Context mContext, EventBus eventBus) {
        mHeart = new Heart();
        appGeneralDao = new AppGeneralDao();
        this.mContext = mContext;
        this.mEventBus = eventBus;
        mHeartEvent = new HeartEvent();
        mQueue = Volley.newRequestQueue(mContext);
        mHeartTask = new HeartTask();
        // The first heartbeat is posted with zero delay, so it runs as soon as the handler's
        // thread reaches it.
        mHeartTask.startHeartTask();
    }

    /**
     * 发起一个网络请求
     *
     * @param mRequest
     */
    public void addRequest(BaseJsonRequest mRequest) {
        mQueue.add(mRequest.getJSONRequest(mContext));

    }

    /**
     * 心跳 线程
     */
    public class HeartTask implements Runnable, OnRequestFinishListener {
        /**
         * A Handler built with no arguments binds to the current thread's Looper, so the manager
         * must be created on a thread that has one.
         */
        private Handler mHandler = new Handler();
        private int interval = 0; // 间隔时间
        private HeartRequest request = new HeartRequest(this);

        private HeartTask() {
        }

        public void startHeartTask() {
            mHandler.postDelayed(this, interval);
        }

        public void stopHeartTask() {
            mHandler.removeCallbacks(this);
        }

        @Override
        public void run() {
            VolleyRequestManager.this.addRequest(request);
        }

        @Override
        public void onRequestFinished(Object jsonObj, ResponsAttachInfo info,
                                      VolleyError err) {
            // Every finish, success or error, posts the next run 30000 ms later, so each heartbeat
            // is queued only after the previous one has ended.
            interval = 30 * 1000;
            mHandler.postDelayed(this, interval);
        }
    }

    /**
     * 保存动态的请求头
     *
     * @param headerkey
     * @param headervalue
     */
    public void saveHeader(String headerkey, String headervalue) {
        SharedPreferences sp = mContext.getSharedPreferences("Http-Headers",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(headerkey, headervalue);
        // commit writes synchronously, while clearHeader uses apply, which writes in the
        // background.
        editor.commit();
    }

    public void clearHeader() {
        SharedPreferences sp = mContext.getSharedPreferences("Http-Headers",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    public Map<String, String> getHttpHeaders(boolean isNeedToken) {
        SharedPreferences sp = null;

        Map<String, String> headers = null;
        if (isNeedToken) {
            sp = mContext.getSharedPreferences("Http-Headers",
                    Context.MODE_PRIVATE);
            // Saved headers are included only for token requests; the fixed headers below are put
            // afterwards and overwrite any saved entry with the same key.
            headers = (Map<String, String>) sp.getAll();
        }
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(Constant.HEADER_OS_KEY, Constant.HEADER_OS_VALUE);
        headers.put(Constant.HEADER_IMEI_KEY,
                DeviceUtils.getImei(mContext));
        headers.put(Constant.HEADER_VERSION_KEY, ""
                + PackageUtils.getAppVersionCode(mContext));

        headers.put(Constant.HEADER_REGION_KEY,
                DeviceUtils.getLocalization(mContext));

        headers.put(Constant.HEADER_OSVERSION_KEY,
                DeviceUtils.getOsVersion());

        headers.put(Constant.HEADER_PLATFORM_KEY,
                Constant.HEADER_PLATFORM_VALUE);
        headers.put(Constant.HEADER_DEVICE_KEY, DeviceUtils.getModel());
        headers.put(Constant.HEADER_USER_AGENT_KEY,
                Constant.HEADER_USER_AGENT_VALUE
                        + PackageUtils.getAppVersion(mContext));

        Point screen = DeviceUtils.getScreenSize(mContext);
        // Screen size as width X height, for example 1080X1920.
        headers.put(Constant.HEADER_SCREEN_KEY, screen.x + "X" + screen.y);

        headers.put(Constant.ENCRYPT_HEADER, encrypt);
        if (Constant.CIPHER_FLAG.equals(encrypt)) {
            headers.put(Constant.HEADER_CONTENT_TYPE_KEY,
                    Constant.HEADER_CONTENT_TYPE_VALUE);
        }

        return headers;
    }

    /**
     * 处理心跳传回数据
     *
     * @param mLastHeart
     */

    public void handleHeart(Heart mLastHeart) {
        if (mLastHeart == null)
            return;
        // The same HeartEvent object is reused and posted again with each new heart.
        mHeartEvent.setHeart(mLastHeart);
        mEventBus.post(mHeartEvent);
        // A NotificationEvent is posted for every heart; the profile-refresh and new-version
        // events are posted only when those flags equal 1.
        NotificationEvent mNotificationEvent = new NotificationEvent(
                mLastHeart.getNotification());
        mEventBus.post(mNotificationEvent);
        if (mLastHeart.getRefreshProfile() == 1) {
            mEventBus.post(new NewRefreshProfileEvent());
        }
        if (mLastHeart.getVersion() == 1) {
            mEventBus.post(new NewVersionEvent());
        }
        // A heart without a bicycle value inherits the previous one, so a reply that omits it does
        // not erase the stored state.
        if (mLastHeart.getBicycle() == null) {
            mLastHeart.setBicycle(mHeart.getBicycle());
        }
        mHeart = mLastHeart;
        if (appGeneralDao != null) {
            appGeneralDao.updateAppHeart(mHeart);
        }
    }

}
