/*
 * Holds the amount read from the JSON key refund_price of the balance-check reply.
 */
package normenex.bicycle.http.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BicycleCheckBalanceResponse {

	@JsonProperty("refund_price")
	float blance;

	public float getBlance() {
		return blance;
	}
}
