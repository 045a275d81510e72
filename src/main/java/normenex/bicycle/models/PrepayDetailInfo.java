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

	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public float getCharge() {
		return charge;
	}

	public void setCharge(float charge) {
		this.charge = charge;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}
}
