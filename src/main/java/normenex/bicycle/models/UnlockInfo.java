/*
 * Serializable description of how to open a lock, holding the lock id, type, MAC address and code.
 * Type 1 is a code lock and 2 a Bluetooth lock, as the field notes say.
 */
package normenex.bicycle.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 开锁请求的结果：如何开锁
 */
public class UnlockInfo implements Serializable {

	@JsonProperty("bicycle_id")
	private String bicycleId;

	@JsonProperty("lock_id")
	private String lockId;

	/** 1 密码锁 2 蓝牙锁 */
	@JsonProperty("lock_type")
	private int lockType;

	@JsonProperty("mac_addr")
	private String macAddr;

	/** 车锁密码 */
	@JsonProperty("password")
	private String password;

	/** 用户手机号，本地填入 */
	@JsonProperty("mobile")
	private String mobile;

	public String getBicycleId() {
		return bicycleId;
	}

	public void setBicycleId(String bicycleId) {
		this.bicycleId = bicycleId;
	}

	public String getLockId() {
		return lockId;
	}

	public int getLockType() {
		return lockType;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public String getPassword() {
		return password;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * The server does not supply mobile; it is filled in locally here. bicycleId can likewise be
	 * overwritten through its setter.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
