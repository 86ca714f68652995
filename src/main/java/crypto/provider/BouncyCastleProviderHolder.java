/*
 * Hands out a single shared Bouncy Castle provider.
 */
package crypto.provider;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class BouncyCastleProviderHolder extends ProviderHolder {

    /**
     * Built once at class initialization, so every call returns this same object.
     */
    private static final Provider provider = new BouncyCastleProvider();

    @Override
    public Provider loadProvider() {
        return provider;
    }
}
