/*
 * Jackson-mapped reply naming the bicycle and lock behind a lock MAC address; only the riding flag
 * has a getter.
 */
package normenex.bicycle.http.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 车锁 MAC 地址对应的单车
 */
public class BicycleMacAddr2IdResponse {

	@JsonProperty("bicycle_id")
	private String bicycleId;

	@JsonProperty("lock_id")
	private String lockId;

	/** 1 当前用户正在骑这辆车 */
	@JsonProperty("is_riding")
	private int isRiding;

	public int getIsRiding() {
		return isRiding;
	}
}
