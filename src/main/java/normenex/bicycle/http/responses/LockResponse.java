/*
 * Settlement shown after locking, mapped by Jackson as the charge, the balance and the ride time
 * in seconds. Charge and balance also have setters, so a result can be built locally.
 */
package normenex.bicycle.http.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 锁车结算结果
 */
public class LockResponse implements Serializable {

	/** 本次费用 */
	@JsonProperty("charge")
	private float charge;

	/** 余额 */
	@JsonProperty("balance")
	private float balance;

	/** 骑行时长（秒） */
	@JsonProperty("duration")
	private int duration;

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
