/*
 * Alipay order result: the base trade number plus the signed order string.
 */
package normenex.bicycle.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 支付宝下单结果
 */
public class AliConfirmPay extends ConfirmPay {

	/** 签名后的订单串 */
	@JsonProperty("sign")
	private String sign;

	public String getSign() {
		return sign;
	}
}
