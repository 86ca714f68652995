/*
 * Declares a builder that collects public key ring collections and builds a PgpSignerFactory.
 */
package app.crypto.pgp;

import org.bouncycastle.openpgp.PGPPublicKeyRingCollection;

public interface PgpKeyRingMerger {

    PgpKeyRingMerger addKeyRings(PGPPublicKeyRingCollection keyRing);

    PgpSignerFactory build();
}
