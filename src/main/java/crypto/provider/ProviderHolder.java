/*
 * The static getProvider delegates to one holder instance, which is set to the Bouncy Castle
 * holder when this class initializes.
 */
package crypto.provider;

import java.security.Provider;

public abstract class ProviderHolder {
    private static ProviderHolder instance = new BouncyCastleProviderHolder();

    protected abstract Provider loadProvider();

    public static Provider getProvider() {
        return instance.loadProvider();
    }
}
