/*
 * Fare explanation from the server, as a single description string.
 */
package normenex.bicycle.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 计费说明
 */
public class ChargeInfo {

	@JsonProperty("desc")
	private String desc;

	public String getDesc() {
		return desc;
	}
}
