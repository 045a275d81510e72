/*
 * Serializable bicycle description that also serves as the current ride when contract_id and
 * pick_up_at are filled. The position arrives as separate lat, lng and address fields, and
 * getLocation combines them into a Location. @JsonIgnore keeps that computed property out of JSON.
 */
package normenex.bicycle.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import generics.models.Location;

import java.io.Serializable;

/**
 * 单车信息，或当前骑行（contract_id、pick_up_at）
 */
public class BicycleInfo implements Serializable {

	@JsonProperty("bicycle_id")
	private String bicycleId;

	@JsonProperty("lock_id")
	private String lockId;

	/** 1 密码锁 2 蓝牙锁 */
	@JsonProperty("lock_type")
	private int lockType;

	@JsonProperty("lat")
	private double lat;

	@JsonProperty("lng")
	private double lng;

	@JsonProperty("address")
	private String address;

	@JsonProperty("lock_info")
	private LockInfo lockInfo;

	/** 骑行订单号 */
	@JsonProperty("contract_id")
	private String contractId;

	/** 开锁时间（秒） */
	@JsonProperty("pick_up_at")
	private long pickUpAt;

	/**
	 * A new Location built from lat, lng and address on each call.
	 */
	@JsonIgnore
	public Location getLocation() {
		// Coordinates are written through getLnglat() of the new Location, so that object must
		// already hold a coordinate holder when it is created.
		Location location = new Location();
		location.getLnglat().setLat(lat);
		location.getLnglat().setLng(lng);
		location.setName(address);
		return location;
	}

	public String getBicycleId() {
		return bicycleId;
	}

	public LockInfo getLockInfo() {
		return lockInfo;
	}

	public String getContractId() {
		return contractId;
	}

	public long getPickUpAt() {
		return pickUpAt;
	}

	public void setPickUpAt(long pickUpAt) {
		this.pickUpAt = pickUpAt;
	}
}
