/*
 * Holds the ride history list parsed from the histories key, newest first. Each History maps one
 * ride's cursor, contract, bicycle, pick-up time and duration in seconds, and charge.
 */
package normenex.hgt.https.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 骑行记录，新的在前
 */
public class GetBicycleHistoryResponse {

	@JsonProperty("histories")
	private List<History> histories;

	public List<History> getHistories() {
		return histories;
	}

	/**
	 * Jackson fills the private fields through the annotations. Only the cursor, pick-up time,
	 * duration and charge have getters.
	 */
	public static class History {

		/** 翻页游标，下一页传最后一条的 cursor_id */
		@JsonProperty("cursor_id")
		private long cursorId;

		@JsonProperty("contract_id")
		private String contractId;

		@JsonProperty("bicycle_id")
		private String bicycleId;

		/** 开锁时间（秒） */
		@JsonProperty("pick_up_at")
		private long pickUpAt;

		/** 骑行时长（秒） */
		@JsonProperty("duration")
		private int duration;

		/** 费用 */
		@JsonProperty("charge")
		private float charge;

		public long getCursorId() {
			return cursorId;
		}

		public long getPickUpAt() {
			return pickUpAt;
		}

		public int getDuration() {
			return duration;
		}

		public float getCharge() {
			return charge;
		}
	}
}
