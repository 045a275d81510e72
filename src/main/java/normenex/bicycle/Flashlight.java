/*
 * Torch using the old Camera API. Turning it on opens the camera, sets torch flash mode and starts
 * a preview. Turning it off, or release, sets the flash off and frees the camera.
 */
package normenex.bicycle;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

/**
 * 手电筒（Camera 旧接口，Lollipop 以下使用）
 */
public class Flashlight {

	private Camera mCamera;
	private boolean isOpen;

	public Flashlight(Context context) {
	}

	public void flashlightOnOff() {
		if (isOpen) {
			release();
		} else {
			try {
				// Camera.open() opens the first back-facing camera. The camera stays held until
				// release().
				mCamera = Camera.open();
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(parameters);
				// 部分机型需开启预览才能亮灯
				mCamera.setPreviewTexture(new SurfaceTexture(0));
				mCamera.startPreview();
				isOpen = true;
			} catch (Exception e) {
				// A failure partway through frees the camera and resets isOpen.
				release();
			}
		}
	}

	public void release() {
		if (mCamera != null) {
			try {
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(parameters);
				mCamera.stopPreview();
			} catch (Exception e) {
			}
			// The camera is released even if switching the flash off threw.
			mCamera.release();
			mCamera = null;
		}
		isOpen = false;
	}
}
