/*
 * Maps the notices array of the reply into a list, newest first. Each Notice carries an id, a
 * title, content and a creation time in seconds.
 */
package normenex.hgt.https.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 消息通知列表，新的在前
 */
public class GetNoticesResponse {

	@JsonProperty("notices")
	private List<Notice> notices;

	public List<Notice> getNotices() {
		return notices;
	}

	/**
	 * Jackson fills these fields through the annotations; there are no setters.
	 */
	public static class Notice {

		@JsonProperty("id")
		private long id;

		@JsonProperty("title")
		private String title;

		@JsonProperty("content")
		private String content;

		/** 时间（秒） */
		@JsonProperty("created_at")
		private long createdAt;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public long getCreatedAt() {
			return createdAt;
		}
	}
}
