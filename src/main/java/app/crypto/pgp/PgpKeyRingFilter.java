/*
 * Declares a filter that takes PGP public key ring collections and returns a PgpKeyRingMerger.
 */
package app.crypto.pgp;

import org.bouncycastle.openpgp.PGPPublicKeyRingCollection;

public interface PgpKeyRingFilter {

    PgpKeyRingMerger filterKeyRings(PGPPublicKeyRingCollection... keyRings);

    PgpSignerFactory getMergerFactory();
}
