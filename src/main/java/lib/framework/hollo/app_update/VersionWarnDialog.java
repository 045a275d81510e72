/*
 * Activity that shows a confirm dialog for the VersionInfo passed under "data" and then acts on
 * the answer. Type 1 is optional: cancel records that version and the current time as ignored, and
 * update starts a download. Type 2 lets no one stay: either button posts AppExitEvent on the
 * application's EventBus and finishes, and update also starts the download first. Downloads go
 * through DownloadManager into the public external normenex folder, and the download id is saved
 * in the download_id preferences.
 */
package lib.framework.hollo.app_update;

import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;

import com.normenex.bike.R;

import normenex.hgt.application.HgtApplication;

import java.io.File;

import lib.framework.hollo.widgets.dialogs.ConfirmDialogBuilder;
import lib.framework.hollo.widgets.dialogs.ConfirmDialogCallback;

public class VersionWarnDialog extends ActionBarActivity {

	/**
	 * The file name is fixed, so a previous download with this name is deleted before a new one is
	 * queued.
	 */
	private static final String APK_NAME = "hgt_android_dev.apk";
	private VersionInfo mVersionInfo;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		// Without "data" the activity closes without showing a dialog.
		if(!bundle.containsKey("data")) {
			this.finish();
		} else {
			mVersionInfo = (VersionInfo) bundle.getSerializable("data");
			ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);
			builder.title(String.format(getString(R.string.update_title),mVersionInfo.getVersion()));
			builder.msg(mVersionInfo.getDesc());
			// Type 1 offers cancel and type 2 offers exit, both next to update.
			// AppCheckVersionUpdate never opens this activity for type 0.
			if(mVersionInfo.getType() == 1) {
				builder.negative(R.string.cancel);
				builder.positive(R.string.update);
			}else if(mVersionInfo.getType() == 2) {
				builder.negative(R.string.exit);
				builder.positive(R.string.update);
			}
			builder.show(this.confirmDialogCallback);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private void downloadApk(String apkUrl) {
		DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		// The folder is created if needed, and its path is used both to delete the old file and in
		// the notification description.
		String dir = isFolderExist("normenex");
		File f = new File(dir + "/" + APK_NAME);
		if(f.exists()) {
			f.delete();
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
		// This destination is the same dir/APK_NAME path checked and deleted above.
		request.setDestinationInExternalPublicDir("normenex", APK_NAME);
		request.allowScanningByMediaScanner();
		request.setTitle("程序更新");
		request.setDescription("程序更新正在下载中:"+dir);
		// The notification stays visible during the download and after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		long downloadId = downloadManager.enqueue(request);
		// The id is stored under ApkDownloadId in the download_id preferences file.
		saveDownloadId(downloadId);
	}
	
	private ConfirmDialogCallback confirmDialogCallback = new ConfirmDialogCallback(){

		@Override
		public boolean onConfirmDialogCallback(boolean ok) {
			// ok is true for the positive (update) button and false for the negative (cancel or
			// exit) button.
			if(ok) {
				downloadApk(mVersionInfo.getAndroidUrl());
				if(mVersionInfo.getType() == 1) {
					finish();
				} else if(mVersionInfo.getType() == 2) {
					HgtApplication application = (HgtApplication) getApplication();
					application.getEventBus().post(new AppExitEvent());
					finish();
				}
			} else {
				// Only a type 1 cancel records the ignore, which AppCheckVersionUpdate uses to
				// hide this version for 3 days.
				if(mVersionInfo.getType() == 1) {
					VersionStatusInfo statusInfo = new VersionStatusInfo();
					statusInfo.setIgnoreVersionName(mVersionInfo.getVersion());
					statusInfo.setIgnoreVersionCode(mVersionInfo.getVersionCode());
					statusInfo.setIgnoreTimeStamp(System.currentTimeMillis());
					VersionStatusManager.putVersionStatusInfo(VersionWarnDialog.this, statusInfo);
					finish();
				} else if(mVersionInfo.getType() == 2) {
					HgtApplication application = (HgtApplication) getApplication();
					application.getEventBus().post(new AppExitEvent());
					finish();
				}
			}
			return true;
		}};
	

	private void saveDownloadId(long id) {
		SharedPreferences sp = getSharedPreferences("download_id", MODE_PRIVATE);
		sp.edit().putLong("ApkDownloadId", id).commit();
	}
	
	/**
	 * 确保文件夹存在，不存在则创建
	 * @param folder
	 * @return 文件夹的绝对路径
	 */
	private String isFolderExist(String folder) {
		// This is the folder under the shared external storage root, not the app-private area.
		File myDir = Environment.getExternalStoragePublicDirectory(folder);
		if(!myDir.exists() || !myDir.isDirectory())
			myDir.mkdirs();
		return myDir.getAbsolutePath();
	}
}
