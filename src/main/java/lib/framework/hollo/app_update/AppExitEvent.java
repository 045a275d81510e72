/*
 * Empty event posted on the application EventBus by VersionWarnDialog when a type 2 dialog is
 * answered.
 */
package lib.framework.hollo.app_update;

import java.io.Serializable;

/**
 * 退出App事件
 *
 */
public class AppExitEvent implements Serializable {

	public AppExitEvent() {
	}
	
}
