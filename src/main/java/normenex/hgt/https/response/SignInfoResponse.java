/*
 * Holds the sign-in result: uid, sid token and account. The setters let a session also be built by
 * hand and stored, as the test does for a stale session.
 */
package normenex.hgt.https.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import normenex.hgt.android.models.Account;

/**
 * 登录信息，也是本地保存的会话
 */
public class SignInfoResponse {

	@JsonProperty("uid")
	private String uid;

	/** 会话令牌，请求头 BIKE-sid */
	@JsonProperty("sid")
	private String sid;

	@JsonProperty("account")
	private Account account;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}
}
