/*
 * Encrypts or decrypts lock data with AES in ECB mode without padding through the JCE Cipher. Any
 * failure is rethrown as IllegalArgumentException.
 */
package normenex.android.blelibrary.tools;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 蓝牙锁数据的AES加解密（ECB，无填充，数据为16字节的整数倍）
 */
public class AES {

    public static byte[] encryptAES(byte[] data, byte[] key) {
        return doAES(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decryptAES(byte[] data, byte[] key) {
        return doAES(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] doAES(int mode, byte[] data, byte[] key) {
        try {
            // A key that is not 16, 24 or 32 bytes long is cut or zero-filled to 16 bytes.
            if (key.length != 16 && key.length != 24 && key.length != 32) {
                // For example, a 20-byte key keeps its first 16 bytes, and a 10-byte key gets six
                // zero bytes added.
                key = Arrays.copyOf(key, 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            // Without padding, data whose length is not a multiple of 16 makes doFinal throw. That
            // surfaces as IllegalArgumentException.
            return cipher.doFinal(data);
        } catch (Exception e) {
            // A null key or data also ends up here, since the length check is inside the try.
            throw new IllegalArgumentException(e);
        }
    }
}
