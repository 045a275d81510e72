/*
 * Running cost of the current ride: order id, seconds ridden, charge so far and balance. Only the
 * charge has a getter.
 */
package normenex.bicycle.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 当前骑行的预付明细
 */
public class PrepayDetailInfo {

	@JsonProperty("contract_id")
	private String contractId;

	/** 骑行时长（秒） */
	@JsonProperty("duration")
	private int duration;

	/** 当前费用 */
	@JsonProperty("charge")
	private float charge;

	/** 余额 */
	@JsonProperty("balance")
	private float balance;

	public float getCharge() {
		return charge;
	}
}
