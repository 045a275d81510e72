/*
 * User's bicycle account as mapped by Jackson: a float balance and a verification status, with the
 * status codes listed on the field. Both values have setters.
 */
package normenex.bicycle.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 单车账户
 */
public class BicycleAccount {

	/** 余额 */
	@JsonProperty("balance")
	private float balance;

	/** 0 未交押金 2 已交押金未认证 3 已认证 4 已退押金 */
	@JsonProperty("verify_status")
	private int verifyStatus;

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public int getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(int verifyStatus) {
		this.verifyStatus = verifyStatus;
	}
}
