/*
 * A server-issued WeChat payment order. Jackson fills it from JSON by the lowercase keys given in
 * the annotations. It is Serializable, so it can be passed in an Intent or Bundle.
 */
package lib.framework.hollo.wxpay;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 服务器下发的微信支付订单
 */
public class WxPayinfo implements Serializable {

	/**
	 * The JSON keys are all lowercase, so each field needs an explicit name mapping.
	 */
	@JsonProperty("appid")
	private String appId;

	@JsonProperty("partnerid")
	private String partnerId;

	@JsonProperty("prepayid")
	private String prepayId;

	/**
	 * The JSON key is "package", a Java keyword, so the field takes another name.
	 */
	@JsonProperty("package")
	private String packageValue;

	@JsonProperty("noncestr")
	private String nonceStr;

	@JsonProperty("timestamp")
	private String timeStamp;

	@JsonProperty("sign")
	private String sign;

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getSign() {
		return sign;
	}
}
