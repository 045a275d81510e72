/*
 * Carries the refund-balance reply. refunded_balance is mapped explicitly, while balance and
 * success rely on default name mapping.
 */
package normenex.bicycle.http.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BicycleRefundBalanceResponse {

	/** 已退余额	*/
	@JsonProperty("refunded_balance")
	private float refundedBalance;
	
	/** 余额	*/
	private float balance;
	
	/** 0失败		1 成功	*/
	private int success;
	
	

	public float getRefundedBalance() {
		return refundedBalance;
	}

	public float getBalance() {
		return balance;
	}

	public int getSuccess() {
		return success;
	}

}
