/*
 * Serializable lock details: id, type (1 code lock, 2 Bluetooth), MAC address and code. Only the
 * code has a getter.
 */
package normenex.bicycle.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 车锁信息
 */
public class LockInfo implements Serializable {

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

	public String getPassword() {
		return password;
	}
}
