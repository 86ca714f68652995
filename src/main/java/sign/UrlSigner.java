package sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Appends "sign=" with the MD5 (hex) of the URL, or of the URL followed by the request's body.
 */
public class UrlSigner {

    public static String signUrl(String url) {
        return append(url, md5(url));
    }

    public static String signUrlWithBody(String url, String body) {
        return append(url, md5(url + (body == null ? "" : body)));
    }

    private static String append(String url, String sign) {
        return url + (url.contains("?") ? "&" : "?") + "sign=" + sign;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
