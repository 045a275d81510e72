/*
 * Holds the single success flag parsed from the refund-deposit reply.
 */
package normenex.bicycle.http.responses;

public class BicycleRefundDepositResponse {
	private int success;

	public int getSuccess() {
		return success;
	}
}
