/*
 * Converts between bytes and hex strings, and between big-endian bytes and int.
 */
package normenex.android.blelibrary.tools;

/**
 * 字节与十六进制字符串转换
 */
public class Tool {

    /**
     * 十六进制字符串每两个字符压缩为一个字节
     */
    public static byte[] compressionHexStr2Byte(String hex) {
        // An odd-length string loses its last character. For example, "0A1f" gives {0x0A, 0x1F}.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex.charAt(i * 2), 16) << 4) | Character.digit(hex.charAt(i * 2 + 1), 16));
        }
        return bytes;
    }

    public static String bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The output is always uppercase, two digits per byte.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 高位在前的字节转int（最多4字节）
     */
    public static int bytes2Int(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // For example, {0x01, 0x02} gives 258. With more than four bytes, only the last four
            // remain.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
