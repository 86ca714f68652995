// Stand-in for the one-key sign-in SDK (com.mobile.auth.gatewayauth, not available): told the
// outcome of an environment check or a token request as a JSON string.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
