/*
 * Switches the torch on and off. On API 23 and above it uses camera2 setTorchMode on the first
 * camera that reports a flash. Below that, every call is passed to Flashlight. isOpen tracks the
 * camera2 torch state so that toggling and release know what to switch.
 */
package normenex.bicycle;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * 手电筒（camera2 setTorchMode，Lollipop 及以上使用；M 以下退回 Flashlight）
 */
public class FlashLightNewApi {

	private CameraManager mCameraManager;
	private Flashlight mOldFlashlight;
	private String mCameraId;
	private boolean isOpen;

	@TargetApi(Build.VERSION_CODES.M)
	public FlashLightNewApi(Context context) {
		// When the old path is chosen, mCameraManager stays null and only mOldFlashlight is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mOldFlashlight = new Flashlight(context);
			return;
		}
		mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
		try {
			// The first camera with a flash is used. If none has one, or the query throws,
			// mCameraId stays null and the torch calls do nothing.
			for (String id : mCameraManager.getCameraIdList()) {
				Boolean hasFlash = mCameraManager.getCameraCharacteristics(id)
						.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
				if (hasFlash != null && hasFlash) {
					mCameraId = id;
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	public void flashlightOnOff() {
		if (mOldFlashlight != null) {
			mOldFlashlight.flashlightOnOff();
		} else {
			setTorch(!isOpen);
		}
	}

	public void release() {
		if (mOldFlashlight != null) {
			mOldFlashlight.release();
		} else if (isOpen) {
			setTorch(false);
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void setTorch(boolean on) {
		if (mCameraId == null) {
			return;
		}
		try {
			mCameraManager.setTorchMode(mCameraId, on);
			// isOpen changes only after setTorchMode succeeds. A failed call leaves the state as
			// it was.
			isOpen = on;
		} catch (Exception e) {
		}
	}
}
