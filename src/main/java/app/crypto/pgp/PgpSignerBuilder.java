/*
 * Declares how a PgpSigner is built from an InputMode and secret key rings.
 */
package app.crypto.pgp;

import signing.InputMode;

import org.bouncycastle.openpgp.PGPSecretKeyRing;

public interface PgpSignerBuilder {

    PgpSigner buildSigner(InputMode inputMode, PGPSecretKeyRing... keyRings);
}
