/*
 * Unpaid ride order from the server. A bicycle_locked value of 1 means the bike is locked but not
 * settled, and the balance and charge then feed the settlement.
 */
package normenex.bicycle.http.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 未支付的骑行订单
 */
public class UnpayContractResponse {

	@JsonProperty("contract_id")
	private String contractId;

	/** 1 车已锁未结算 */
	@JsonProperty("bicycle_locked")
	private int bicycleLocked;

	@JsonProperty("balance")
	private float balance;

	@JsonProperty("charge")
	private float charge;

	public int getBicycleLocked() {
		return bicycleLocked;
	}

	public float getBalance() {
		return balance;
	}

	public float getCharge() {
		return charge;
	}
}
