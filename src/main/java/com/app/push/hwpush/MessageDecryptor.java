/*
 * Decrypts push payloads that arrive as hex text encrypted with DES. decrypt builds a DES key from
 * the key string's bytes, hexToBytes turns the hex text into raw bytes, and the cipher's output is
 * decoded back into a String. Any failure along the way is logged under the PushSDK tag and
 * returned as null.
 */
package com.app.push.hwpush;

import com.base.util.LogUtil;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 解析推送消息
 */
public class MessageDecryptor {
    /**
     * DES解密
     *
     * @param message  消息
     * @param deskey   KEY
     * @return 明文
     */
    public static String decrypt(String message, String deskey) {
        Cipher cipher = null;
        try {
            SecureRandom random = new SecureRandom();
            DESKeySpec desKeySpec = new DESKeySpec(deskey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
            byte[] bytesrc = hexToBytes(message);
            // The plaintext bytes are decoded with the platform default charset.
            return new String(cipher.doFinal(bytesrc));
        } catch (Exception e) {
            LogUtil.debug("PushSDK", e + "");
            return null;
        }
    }

    /**
     * Reads two hex digits per byte, high digit first: "3f" gives 3*16+15 = 63, and "ff" gives
     * 255, which wraps to -1 in the byte cast. The length is halved, so an odd trailing digit is
     * dropped. A non-hex digit throws NumberFormatException, which decrypt's catch turns into
     * null.
     */
    private static byte[] hexToBytes(String hex) {
        if(hex.length()<1){
            return null;
        }
        byte[] buf = new byte[hex.length() / 2];
        for (int i = 0; i < buf.length; i++) {
            int value = Integer.parseInt(hex.substring(2*i , 2*i+1), 16)*16+Integer.parseInt(hex.substring(2*i+1 , 2*i+2), 16);
            buf[i]=(byte)value;
        }
        return buf;
    }
}
