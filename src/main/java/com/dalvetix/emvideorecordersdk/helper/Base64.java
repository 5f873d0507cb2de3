package com.dalvetix.emvideorecordersdk.helper;

/**
 * Decodes standard Base64 (RFC 4648 alphabet with '=' padding). Line breaks and other whitespace
 * in the input are skipped.
 */
public class Base64 {

    private Base64() {
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
