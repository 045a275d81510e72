package normenex.bicycle.http.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 实名认证结果
 */
public class BicycleUserIdentityResponse {

	/** 认证后的状态，3 已认证 */
	@JsonProperty("verify_status")
	private int verifyStatus;
}
