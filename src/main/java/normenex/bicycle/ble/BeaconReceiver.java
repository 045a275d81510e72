/*
 * Starts and stops BleBeaconService and handles its result broadcasts. askedAddrs is shared by the
 * static starter, onReceive and the request callback, so every access is synchronized on it. Each
 * address is looked up at most once per search unless its lookup fails, in which case it is freed
 * for a later broadcast.
 */
package normenex.bicycle.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;

import normenex.android.blelibrary.BleBeaconService;
import normenex.android.blelibrary.DiscoverParam;
import normenex.android.blelibrary.discovery.DiscoveryFilters;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.http.responses.BicycleMacAddr2IdResponse;
import normenex.hgt.application.HgtApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

/**
 * 启动/停止蓝牙锁的广播搜索；收到BleBeaconService的搜索结果后，按MAC地址查询车辆，
 * 是当前骑行的车辆时发出LeLockEvent
 */
public class BeaconReceiver extends BroadcastReceiver {

	public static final String ACTION_BEACON_RESULT = "normenex.ble.ACTION_BEACON_RESULT";

	private static final long SCAN_INTERVAL = 10 * 1000;
	private static final long SCAN_TIME_OUT = 5 * 60 * 1000;

	/** 本次搜索中已查询过的MAC地址 */
	private static final Set<String> askedAddrs = new HashSet<String>();

	public static void beaconStop(Context context) {
		context.stopService(new Intent(context, BleBeaconService.class));
	}

	/**
	 * param为null时搜索广播蓝牙锁服务UUID的设备
	 */
	public static void sendBroadcast(Context context, DiscoverParam param) {
		if (param == null) {
			param = new DiscoverParam(DiscoveryFilters.FilterType.UUID,
					Collections.singletonList(Utils.LOCK_SERVICE_UUID), SCAN_INTERVAL, SCAN_TIME_OUT);
		}
		// Starting a search clears the set, so addresses asked during a previous search are looked
		// up again.
		synchronized (askedAddrs) {
			askedAddrs.clear();
		}
		Intent intent = new Intent(context, BleBeaconService.class);
		intent.putExtra("discover_param", param);
		context.startService(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ACTION_BEACON_RESULT.equals(intent.getAction())) {
			return;
		}
		final BluetoothDevice device = intent.getParcelableExtra("device");
		if (device == null) {
			return;
		}
		final String addr = device.getAddress();
		// Set.add returns false for an address already present, so a repeated broadcast within one
		// search sends no second request.
		synchronized (askedAddrs) {
			if (!askedAddrs.add(addr)) {
				return;
			}
		}
		final HgtApplication app = (HgtApplication) context.getApplicationContext();
		BicycleHttpRequestHelper.bicycleMacAddr2BicyckeId(addr,
				new OnRequestFinishListener<BicycleMacAddr2IdResponse>() {

					@Override
					public void onRequestFinished(BicycleMacAddr2IdResponse response,
							ResponsAttachInfo info, VolleyError err) {
						// A null response covers both a failed request and a non-zero result code,
						// because BicycleMacAddr2IdRequest parses the reply only on code zero.
						if (response == null) {
							// 查询失败，下次收到广播时重新查询
							synchronized (askedAddrs) {
								askedAddrs.remove(addr);
							}
						} else if (response.getIsRiding() == 1) {
							// Stopping the service first ends the search once the ridden lock is
							// found.
							beaconStop(app);
							app.getEventBus().post(new LeLockEvent(device));
						}
					}
				});
	}
}
