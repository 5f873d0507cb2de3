package com.dalvetix.emvideorecordersdk.helper;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the "x" value of the video server's upload answer: standard Base64 of
 * AES/CBC/PKCS5Padding ciphertext, keyed with the 16 UTF-8 bytes of SECRET_KEY and a zero IV.
 * The plain text is the JSON with status, errorMessage, videoID and timeStamp.
 */
public class EmEncryption {

    /* The video server encrypts with this same key. */
    public static final String SECRET_KEY = "EmVideoSdkKey#16";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private EmEncryption() {
    }

    public static String AESdecrypt(String encryptedData) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(new byte[16]);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] plain = cipher.doFinal(Base64.decode(encryptedData));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
