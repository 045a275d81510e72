/*
 * Wraps one shared LocationClient as a singleton that passes each location fix on to registered
 * listeners and decides when the client runs. createInstance must be called before getInstance,
 * which otherwise returns null. Adding the first listener registers this object with the client
 * and starts it. Removals are queued and applied only after the next good fix, and once no
 * listeners remain the client is unregistered and stopped. Proximity alerts go through a wrapper
 * that removes itself after three notifications.
 */
package normenex.baidu.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduLocationManager implements BDLocationListener {

	private LocationClient mLocationClient;
	private List<BDLocationListener> mLocationListeners;
	/**获取位置信息的时间间隔*/
	private int mSpanInterval = 3000;
	private List<BDLocationListener> tempListener;
	private static BaiduLocationManager instance;
	/**
	 * 设置位置信息获取时间间隔
	 */
	public void setSpanInterval(int interval){
		// Values below 1000 are ignored, so setSpanInterval(500) keeps the 3000 default while
		// setSpanInterval(1000) is stored.
		if (interval >= 1000) {
			mSpanInterval = interval;
			initLocation();
		}
	}
	private BaiduLocationManager(Context context){
		// The application context is used so the singleton does not keep the caller's context,
		// which may be an activity.
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationListeners = new ArrayList<BDLocationListener>();
		tempListener = new ArrayList<BDLocationListener>();
		initLocation();
	}
	/**
	 * 生成公共实例
	 */
	public static void createInstance(Context context){
		if(null == instance){
			instance = new BaiduLocationManager(context);
		}
	}
	/**
	 * 取得单例
	 */
	public static BaiduLocationManager getInstance(){
		return instance;
	}
	/**
	 * 注册用户位置信息监听器
	 */
	public void addLocationListener(BDLocationListener locationListener){
		if(null != locationListener){
			mLocationListeners.add(locationListener);
			// Only the change from zero to one listener registers and starts the client, so later
			// additions reuse the running client.
			if(mLocationListeners.size() == 1){
				mLocationClient.registerLocationListener(this);
				mLocationClient.start();
			}
		}
	}
	/**移除监听器，在下次收到位置信息后生效*/
	public void removeLocationListener(BDLocationListener locationListener) {
		if(null != locationListener){
			tempListener.add(locationListener);
		}
	}
	/**
	 * 释放所有监听器
	 */
	public void removeAllListeners(){
		mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(this);
		mLocationListeners.clear();
		tempListener.clear();
	}
	/**
	 * 初始化位置获取选项
	 */
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
		// mSpanInterval is read here, in the constructor and again whenever setSpanInterval stores a new value.
		option.setScanSpan(mSpanInterval);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);//可选，默认false,设置是否使用gps
		option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes of type server error, network exception or criteria exception are dropped without
		// notifying anyone or applying queued removals.
		if(location.getLocType() != BDLocation.TypeServerError&&
		   location.getLocType()!=BDLocation.TypeNetWorkException&&
		   location.getLocType()!=BDLocation.TypeCriteriaException
				){
			if(mLocationListeners.size() != 0){
				for(BDLocationListener locationListener : mLocationListeners){
					locationListener.onReceiveLocation(location);
				}
			}
			
			// Queued removals are applied after delivery, so a listener removed since the last fix
			// still receives this one.
			if(mLocationListeners.size() != 0 && tempListener.size() != 0){
				mLocationListeners.removeAll(tempListener);
				tempListener.clear();
			}
			// Reaching zero listeners stops the client, and a later addLocationListener starts it
			// again because the size becomes 1.
			if(mLocationListeners.size() == 0){
				mLocationClient.unRegisterLocationListener(this);
				mLocationClient.stop();
			}
		}
	}
	/**
	 * 设置需要通知的位置点
	 */
	public void setLocationNotify(LatLng latLng, BDNotifyListener lister, int distance){
		NotifyLister mNotifyer = new NotifyLister(lister);
		mNotifyer.SetNotifyLocation(latLng.latitude, latLng.longitude, distance, "gps");
		mLocationClient.registerNotify(mNotifyer);
	}
	/**
	 * 定义BDNotifyListener
	 */
	private class NotifyLister extends BDNotifyListener{
		
		private int count = 0;
		private BDNotifyListener mListener;
		private NotifyLister(BDNotifyListener listener){
			mListener = listener;
		}
		@Override
		public void onNotify(BDLocation mlocation, float distance){
			++count;
			if(mListener != null){
				mListener.onNotify(mlocation, distance);
			}
			// After the third notification the wrapper unregisters itself, so each
			// setLocationNotify call yields at most three callbacks.
			if(count >= 3){
				mLocationClient.removeNotifyEvent(this);
			}
		}
	}
	
}
