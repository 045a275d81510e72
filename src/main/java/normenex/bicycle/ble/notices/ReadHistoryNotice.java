/*
 * Decodes an encrypted history notice. setCommandValue decrypts the raw value with a fixed key and
 * splits the plaintext into a flag byte, a four-byte timestamp, an action byte and a five-byte
 * phone field, which the getters then convert. The timestamp and phone stay null until
 * setCommandValue receives a non-null value.
 */
package normenex.bicycle.ble.notices;

import normenex.android.blelibrary.command.Command;
import normenex.android.blelibrary.tools.AES;
import normenex.android.blelibrary.tools.Tool;
import normenex.bicycle.ble.Utils;

public class ReadHistoryNotice extends Command {
	

	/**
	 * 时间
	 */
	private byte[] timestamp; 
	
	/**
	 * 动作状态
	 */
	private byte action;
	
	/**
	 * 手机号
	 */
	private byte[] phone;
	
	
	public ReadHistoryNotice(Command cmd) {
		super(cmd);
	}

	@Override
	public void setCommandValue(byte[] commandValue) {
		this.commandValue = commandValue;
		if (this.commandValue != null) {
			byte[] bytes = AES.decryptAES(commandValue, Tool.compressionHexStr2Byte("YOUR_AES_KEY_HEX_PLACEHOLDER"));
			// Byte 0 is the flag, bytes 1–4 the timestamp, byte 5 the action and bytes 6–10 the
			// phone, so the plaintext needs at least 11 bytes or the copies throw.
			commandFlag = bytes[0];
			timestamp = new byte[4];
			System.arraycopy(bytes, 1, timestamp, 0, 4);
			action = bytes[5];
			phone = new byte[5];
			System.arraycopy(bytes, 6, phone, 0, 5);
			System.out.println("=====历史数据："+Tool.bytes2HexString(bytes));
		}
	}

	public boolean isFinished(){
		return Tool.bytes2Int(timestamp) == -1;
	}
	
	
	/**
	 * 获取时间戳
	 */
	public long getTimestamp() {
		// The int is widened to long, so negative values such as -1 stay negative.
		return Tool.bytes2Int(timestamp);
	}

	public byte[] getTimestampBytes() {
		return timestamp;
	}
	

	public int getAction() {
		return action;
	}

	public String getPhoneStr() {
		return Utils.decompressionPhone(phone);
	}
	
	
	
}
