/*
 * Holds one shared instance that starts the app's common services in a fixed order inside init. It
 * creates an EventBus, hands it to the Volley queue setup, broadcasts a share-init action, and
 * starts push. It then initializes the map SDK before creating the location manager, sets the
 * thread pool size, and sets up UpYun and the database. getEventBus returns null until init has
 * run. sendPushTokenBroadcast polls once a minute for the push token and broadcasts it when found.
 */
package lib.framework.hollo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.google.common.eventbus.EventBus;
import com.tencent.android.tpush.XGPushConfig;

import normenex.baidu.map.BaiduLocationManager;
import normenex.bicycle.xgpush.XGPushInitReceiver;

import lib.framework.hollo.activity.AppActivityManager;
import lib.framework.hollo.database.DatabaseManager;
import lib.framework.hollo.network.VolleyRequestManager;
import lib.framework.hollo.threadpool.ThreadPool;
import lib.framework.hollo.threadpool.ThreadPoolException;
import lib.framework.hollo.upyun.UpYunManager;

public class FrameworkNormenex {
	private static FrameworkNormenex instance;
	private EventBus mEventBus;
	private FrameworkNormenex(){}
	
	/**
	 * The instance is created on the first call, and every later call returns the same one.
	 */
	public static FrameworkNormenex getInstance() {
		if(instance == null)
			instance = new FrameworkNormenex();
		return instance;
	}
	
	public EventBus getEventBus() {
		return mEventBus;
	}
	
	public void init(Context context){
		AppActivityManager.getAppActivityManager();
		// The bus exists only from here on, so any caller of getEventBus before init gets null.
		mEventBus= new EventBus("normenex-frmk");
		//初始化Volley 的RequestQueue
		VolleyRequestManager.initVolleyQueue(context, mEventBus);
		Intent umShereIntent = new Intent("action.um.share.init");
	    context.sendBroadcast(umShereIntent);
		//XG推送
		XGPushInitReceiver.initXGPush(context);
		// 地图
		SDKInitializer.initialize(context.getApplicationContext());
		// This runs after SDKInitializer.initialize, so the map SDK is set up before the location
		// manager instance is created.
		BaiduLocationManager.createInstance(context.getApplicationContext());
		try {
			ThreadPool.setPoolSize(10);
		} catch (ThreadPoolException e) {
			// A pool-size failure is only printed, and init carries on with the remaining
			// services.
			e.printStackTrace();
		}
		UpYunManager.createInstance(context);
		
		DatabaseManager.init(context.getApplicationContext());
	}
	
	/**
	 * 延迟1分钟发广播
	 * @param context
	 */
	public void sendPushTokenBroadcast(final Context context){
		// new Handler() binds to the calling thread's Looper, so this method must be called on a
		// thread that has one.
		final Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			// The counter lives in the Runnable and persists across reposts. With no token, runs 1
			// to 10 repost, and run 11 stops, giving at most 11 checks about 1 to 11 minutes after
			// the call.
			int tryTimes = 0;
			@Override
			public void run() {
				tryTimes++;
				String token = XGPushConfig.getToken(context);
				if(!TextUtils.isEmpty(token)){
					Intent actionIntent = new Intent(XGPushInitReceiver.XG_INIT_FINISH);
					actionIntent.putExtra("Token", token);
			    	context.sendBroadcast(actionIntent);
					mHandler.removeCallbacks(this);
				} else {
					if(tryTimes<=10) {
						mHandler.postDelayed(this, 60000);
					}else{
						mHandler.removeCallbacks(this);
					}
				}
			}
		}, 60000);
		
		
	}
}
