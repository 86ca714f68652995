package crypto;

import sign.UrlSigner;

import util.CryptoUtil;

/**
 * encrypt: a value sent to the server (the guest device id), encoded as request bodies are.
 * encode: a digest (MD5, hex) of a value kept on the device, such as the app's signature.
 */
public class Encryptor {

    public static String encrypt(String text) {
        return CryptoUtil.encrypt(text, null);
    }

    public static String encode(String text) {
        return text == null ? null : UrlSigner.md5(text);
    }
}
