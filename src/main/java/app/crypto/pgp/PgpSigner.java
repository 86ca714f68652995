/*
 * Declares a source of BouncyCastle PGPSignatureGenerator instances, whose creation may fail with
 * IOException or PGPException.
 */
package app.crypto.pgp;

import java.io.IOException;

import org.bouncycastle.openpgp.PGPException;

public interface PgpSigner {

    org.bouncycastle.openpgp.PGPSignatureGenerator createSigner() throws IOException, PGPException;

}
