/*
 * Plain holder for the last ignored optional update: the version's name and code and the time it
 * was ignored. VersionStatusManager fills and saves it, and AppCheckVersionUpdate compares it with
 * the server reply.
 */
package lib.framework.hollo.app_update;

/**
 * 版本信息存储状态
 *
 */
class VersionStatusInfo {
	/**
	 * Milliseconds from System.currentTimeMillis, or 0 when nothing has been stored.
	 */
	private long ignoreTimeStamp;
	private String ignoreVersionName;
	private int ignoreVersionCode;
	
	public VersionStatusInfo() {
		
	}
	
	public String getIgnoreVersionName() {
		return ignoreVersionName;
	}

	public void setIgnoreVersionName(String ignoreVersionName) {
		this.ignoreVersionName = ignoreVersionName;
	}

	public int getIgnoreVersionCode() {
		return ignoreVersionCode;
	}

	public void setIgnoreVersionCode(int ignoreVersionCode) {
		this.ignoreVersionCode = ignoreVersionCode;
	}

	public long getIgnoreTimeStamp() {
		return ignoreTimeStamp;
	}

	public void setIgnoreTimeStamp(long ignoreTime) {
		this.ignoreTimeStamp = ignoreTime;
	}
}
