/*
 * Implements press-back-twice-to-exit: the first onBack posts this Runnable for interval ms and
 * shows a press-again prompt through ShowToastTool. A second call before it runs cancels it and
 * finishes the Activity. run resets the counter, so a later press starts over.
 */
package generics.utils;

import android.app.Activity;
import android.os.Handler;

import normenex.hgt.android.utils.ShowToastTool;

public class TwiceBackExitTool implements Runnable {
	/** 间隔时间(3s) */
	private int interval = 3000;
	/** 辅助处理 */
	private Handler delayHandler;

	/** 运行标记 */
	private boolean isRun;
	/** 次数 */
	private int times;

	private Activity mainActivity;

	public TwiceBackExitTool(Activity mainActivity) {
		delayHandler = new Handler();
		this.mainActivity = mainActivity;
	}

	public void onBack() {
		times++;
		if (isRun) {
			if (times >= 2) {
				delayHandler.removeCallbacks(this);
				if (null != mainActivity) {
					mainActivity.finish();
				}
			}
		} else {
			delayHandler.postDelayed(this, interval);
			ShowToastTool.showMsgShort(mainActivity, "再按一次，退出应用");
			isRun = true;
		}
	}

	@Override
	public void run() {
		isRun = false;
		times = 0;
		delayHandler.removeCallbacks(this);
	}
}
