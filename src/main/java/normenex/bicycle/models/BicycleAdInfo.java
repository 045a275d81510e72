/*
 * Advertisement for the ride screen, mapped read-only from JSON as a title, link text and target
 * URL.
 */
package normenex.bicycle.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 骑行页广告
 */
public class BicycleAdInfo {

	@JsonProperty("title")
	private String title;

	@JsonProperty("link_desc")
	private String linkDesc;

	@JsonProperty("url")
	private String url;

	public String getTitle() {
		return title;
	}

	public String getLinkDesc() {
		return linkDesc;
	}

	public String getUrl() {
		return url;
	}
}
