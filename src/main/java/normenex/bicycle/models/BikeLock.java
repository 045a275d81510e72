/*
 * Record of a Bluetooth lock event that is saved until a lock request succeeds. The bicycle id,
 * MAC address, lock time in seconds and coordinates have setters so the record can be filled
 * locally. lock_id has only a getter and is set from JSON.
 */
package normenex.bicycle.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 锁车记录，蓝牙锁车后保存，LockRequest 成功后删除
 */
public class BikeLock {

	@JsonProperty("bicycle_id")
	private String bicycleId;

	@JsonProperty("lock_id")
	private String lockId;

	@JsonProperty("mac_addr")
	private String macAddr;

	/** 锁车时间（秒） */
	@JsonProperty("lock_at")
	private long lockAt;

	@JsonProperty("lat")
	private double lat;

	@JsonProperty("lng")
	private double lng;

	public String getBicycleId() {
		return bicycleId;
	}

	public void setBicycleId(String bicycleId) {
		this.bicycleId = bicycleId;
	}

	public String getLockId() {
		return lockId;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public long getLockAt() {
		return lockAt;
	}

	public void setLockAt(long lockAt) {
		this.lockAt = lockAt;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
