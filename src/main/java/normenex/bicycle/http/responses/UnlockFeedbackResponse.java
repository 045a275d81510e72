/*
 * Reply to an unlock-result report; on success the nested BicycleInfo describes the current ride.
 */
package normenex.bicycle.http.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import normenex.bicycle.models.BicycleInfo;

/**
 * 开锁结果上报的回复：开锁成功时为当前骑行
 */
public class UnlockFeedbackResponse {

	@JsonProperty("bicycle")
	private BicycleInfo bicycle;

	public BicycleInfo getBicycle() {
		return bicycle;
	}
}
