/*
 * Pairs a Bouncy Castle public key ring with a secret key ring, accepted only when both share a
 * master key. Both fields are set once in the constructor and have no setters.
 */
package di;

import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;

public class PgpKeyRingPair {
    private PGPPublicKeyRing publicKeyRing;
    private PGPSecretKeyRing secretKeyRing;

    public PgpKeyRingPair(PGPPublicKeyRing publicKeyRing, PGPSecretKeyRing secretKeyRing) {
        // getPublicKey on a ring returns its master key, so rings with different master key IDs
        // are rejected with IllegalArgumentException.
        if (publicKeyRing.getPublicKey().getKeyID() != secretKeyRing.getPublicKey().getKeyID()) {
            throw new IllegalArgumentException("publicKeys and secretKeys must have the same master key.");
        }
        this.publicKeyRing = publicKeyRing;
        this.secretKeyRing = secretKeyRing;
    }

    public PGPPublicKeyRing getPublicKeyRing() {
        return publicKeyRing;
    }

    public PGPSecretKeyRing getSecretKeyRing() {
        return secretKeyRing;
    }
}
