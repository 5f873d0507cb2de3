/*
 * Stand-in for the backend that can't be had: the small pieces of HTTP and crypto the stub
 * server needs (multipart and form parsing, the OTP decryption that matches Helper.encrypt, the
 * video answer encryption that EmEncryption.AESdecrypt reads, SHA-256 hex).
 */
package dalvetixstub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class StubHttp {

    /** One multipart/form-data body: text fields by name, and file parts as {filename, bytes}. */
    static final class Multipart {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
    }

    private StubHttp() {
    }

    /** Splits the body at the boundary named in the Content-Type header. */
    static Multipart multipart(String contentType, byte[] body) {
        Multipart result = new Multipart();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return result;
        }
        String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so indexes in the text are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int partStart = start + boundary.length();
            if (text.startsWith("--", partStart)) {
                break;
            }
            int next = text.indexOf("\r\n" + boundary, partStart);
            if (next < 0) {
                break;
            }
            String part = text.substring(partStart + 2, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                byte[] content = part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (name != null && fileName != null) {
                    result.fileNames.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    result.files.put(name, content);
                } else if (name != null) {
                    result.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
        return result;
    }

    private static String attribute(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                int i = line.indexOf("; " + key + "=\"");
                if (i >= 0) {
                    int from = i + key.length() + 4;
                    return line.substring(from, line.indexOf('"', from));
                }
            }
        }
        return null;
    }

    /** Parses an application/x-www-form-urlencoded body. */
    static Map<String, String> form(byte[] body) {
        Map<String, String> result = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    static byte[] sha256(String input) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256hex(String input) {
        StringBuilder hex = new StringBuilder();
        for (byte b : sha256(input)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Reverses Helper.encrypt: AES/ECB/PKCS5Padding, key = first 16 bytes of SHA-256(access key). */
    static String decryptOtp(String base64, String accessKey) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(sha256(accessKey), 16), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** What EmEncryption.AESdecrypt reads: AES/CBC/PKCS5Padding, key = the 16 key bytes, zero IV. */
    static String encryptVideoAnswer(String plain, String videoKey) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(videoKey.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
