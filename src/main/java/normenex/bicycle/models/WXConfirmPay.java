/*
 * WeChat Pay order result: the base trade number plus the nested WxPayinfo payload for the payment
 * call.
 */
package normenex.bicycle.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import lib.framework.hollo.wxpay.WxPayinfo;

/**
 * 微信支付下单结果
 */
public class WXConfirmPay extends ConfirmPay {

	@JsonProperty("wx_payinfo")
	private WxPayinfo wxPayinfo;

	public WxPayinfo getWxPayinfo() {
		return wxPayinfo;
	}
}
