/*
 * Static entry points: three methods build and return a new instance of a separate class on each
 * call. The two compression methods forward the bytes and settings to static methods of oi.a_2 and
 * pass through any IOException or Bouncy Castle PGPException.
 */
package app.crypto;

import java.io.IOException;

import org.bouncycastle.openpgp.PGPException;

import pi.c_2;

import crypto.settings.b_2;
import crypto.settings.f_2;

public class CryptoFactory {

    public static ai.a_2 newSignerFactory() {
        return new ai.a_2();
    }

    public static bi.a_2 newVerifierFactory() {
        return new bi.a_2();
    }

    public static byte[] compress( byte[] bytes,
                                   c_2 compressionAlgorithm ) throws IOException, PGPException {
        return oi.a_2.b( bytes, compressionAlgorithm );
    }

    public static byte[] compressWithMode( byte[] bytes,
                                           c_2 newAlgorithm,
                                           f_2 compressionSettings ) throws IOException, PGPException {
        // Differs from compress by calling oi.a_2.c with the settings plus the constant
        // b_2.UNCOMPRESSED as a fourth argument.
        return oi.a_2.c( bytes, newAlgorithm, compressionSettings, b_2.UNCOMPRESSED );
    }

    public static ei.a_2 newEncryptor() {
        return new ei.a_2();
    }

    public static hi.a_2 newDecryptor() {
        return new hi.a_2();
    }
}
