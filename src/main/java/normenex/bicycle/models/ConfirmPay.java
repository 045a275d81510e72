/*
 * Base result of a top-up or deposit order that holds the merchant trade number; subclasses for
 * each channel add their payment payload.
 */
package normenex.bicycle.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 充值/押金下单结果，按支付渠道为 AliConfirmPay 或 WXConfirmPay
 */
public class ConfirmPay implements Serializable {

	/** 商户订单号 */
	@JsonProperty("out_trade_no")
	private String outTradeNo;

	public String getOutTradeNo() {
		return outTradeNo;
	}
}
