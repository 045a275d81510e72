package normenex.hgt.android.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of request and answer bodies; the 128-bit key is the MD5 of the seed.
 */
public class AESUtils
{

    public static byte[] Encrypt(byte[] data, String seed) throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(seed));
        return cipher.doFinal(data);
    }

    public static byte[] Decrypt(byte[] data, String seed) throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(seed));
        return cipher.doFinal(data);
    }

    private static SecretKeySpec key(String seed) throws Exception
    {
        byte[] key = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
        return new SecretKeySpec(key, "AES");
    }
}
