package lib.framework.hollo.wxpay;

/**
 * 支付结果事件: type "wx" (stateCode 0 = 成功) 或 "ali" (stateCode 9000 = 成功, aliResult 为支付宝返回结果)
 */
public class PayFruitEntity {

	private String type;
	private int stateCode;
	private String aliResult;

	public PayFruitEntity(String type, int stateCode, String aliResult) {
		this.type = type;
		this.stateCode = stateCode;
		this.aliResult = aliResult;
	}

	public String getType() {
		return type;
	}

	public int getStateCode() {
		return stateCode;
	}

	public String getAliResult() {
		return aliResult;
	}
}
