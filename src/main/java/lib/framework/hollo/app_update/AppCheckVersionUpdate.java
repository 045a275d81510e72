/*
 * Asks the server whether a newer version exists and, when the reply calls for it, opens
 * VersionWarnDialog. The saved ignore state is loaded once, in the constructor. doCheckVersion
 * queues a CheckUpdateRequest with this object as the listener, and onRequestFinished decides
 * whether to show the dialog.
 */
package lib.framework.hollo.app_update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.network.VolleyRequestManager;

/**
 * 检测版本更新工具类
 */
public class AppCheckVersionUpdate implements OnRequestFinishListener<VersionInfo>{
	
	private Context context;

	private VersionStatusInfo versionStatusInfo;
	
	// 忽略的时间间隔(3天)
	private static final int IGNORE_INTERVAL_TIME = 3*24*60*60*1000;
	
	/**
	 * 
	 * @param context 上下文
	 */
	public AppCheckVersionUpdate(Context context){
		this.context=context.getApplicationContext();
		this.versionStatusInfo = VersionStatusManager.loadVersionStatusInfo(context);
	}
	
	/**
	 * 检测版本
	 */
	public void doCheckVersion(){
		CheckUpdateRequest request = new CheckUpdateRequest(this);
		VolleyRequestManager.getInstance().addRequest(request);
	}

	@Override
	public void onRequestFinished(VersionInfo response,
			ResponsAttachInfo info, VolleyError err) {
		if(response != null) {
			if(response.getType() != 0) {
				// Type 0 shows nothing, and type 2 is always shown. Type 1 is skipped only when
				// its code equals the ignored code and fewer than 3 days have passed. For example,
				// code 5 ignored at time T is hidden at T+1 day and shown again at T+3 days.
				if(response.getType() != 1
						|| response.getVersionCode() != this.versionStatusInfo.getIgnoreVersionCode()
						|| System.currentTimeMillis() - this.versionStatusInfo.getIgnoreTimeStamp() >= IGNORE_INTERVAL_TIME) {// 在3天以后
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", response);
					Intent intent = new Intent(context,VersionWarnDialog.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		}
	}
}
