/*
 * Holds the lock's service and characteristic UUIDs, the unlock and lock flags, and packing
 * helpers. Phone numbers are packed as five big-endian bytes, and commands as fixed 16-byte
 * frames.
 */
package normenex.bicycle.ble;

import normenex.android.blelibrary.command.Command;

/**
 * 蓝牙锁的服务、特征UUID和指令帧
 */
public class Utils {

	public static final String LOCK_SERVICE_UUID = "0000fee7-0000-1000-8000-00805f9b34fb";
	/** 写指令 */
	public static final String LOCK_WRITE_UUID = "000036f5-0000-1000-8000-00805f9b34fb";
	/** 锁的通知（历史记录） */
	public static final String LOCK_NOTIFY_UUID = "000036f6-0000-1000-8000-00805f9b34fb";

	public static final byte FLAG_UNLOCK = 0x01;
	public static final byte FLAG_LOCK = 0x02;

	/**
	 * 5字节（高位在前）还原为手机号
	 */
	public static String decompressionPhone(byte[] phone) {
		// Example: bytes 00 00 00 01 02 give 258. Leading zero digits of a number are lost.
		long value = 0;
		for (byte b : phone) {
			value = (value << 8) | (b & 0xFF);
		}
		return String.valueOf(value);
	}

	/**
	 * 手机号压缩为5字节（高位在前）
	 */
	public static byte[] compressionPhone(String mobile) {
		// A non-numeric mobile makes parseLong throw. Five bytes hold values up to 2^40 - 1, and
		// any higher bits are dropped.
		long value = mobile == null || mobile.length() == 0 ? 0 : Long.parseLong(mobile);
		byte[] phone = new byte[5];
		for (int i = 4; i >= 0; i--) {
			phone[i] = (byte) value;
			value >>= 8;
		}
		return phone;
	}

	/**
	 * 16字节指令帧：第0字节标志，其后为指令内容
	 */
	public static byte[] toFrame(Command command) {
		byte[] frame = new byte[16];
		frame[0] = command.getCommandFlag();
		byte[] value = command.getCommandValue();
		if (value != null) {
			// Bytes past the fifteenth value byte are cut off and unused tail bytes stay zero; for
			// example, a five-byte phone fills bytes 1 to 5.
			System.arraycopy(value, 0, frame, 1, Math.min(value.length, 15));
		}
		return frame;
	}

	public static byte[] unlockCommand(String mobile) {
		return toFrame(new Command(FLAG_UNLOCK, compressionPhone(mobile)));
	}
}
