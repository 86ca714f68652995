package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a request body for the wire: Base64 of its UTF-8 text. The key (the user id) names the
 * sender; the server reads the body without it.
 */
public class CryptoUtil {

    public static String encrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
