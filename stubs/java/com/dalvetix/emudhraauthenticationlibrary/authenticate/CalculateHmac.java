/*
 * Stand-in for the authentication library's CalculateHmac, which can't be had here: the X-Auth
 * value is the HMAC-SHA256 of the data under the key, Base64-encoded.
 */
package com.dalvetix.emudhraauthenticationlibrary.authenticate;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CalculateHmac {

    public static String calculateAutheticationValue(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
