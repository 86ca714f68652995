// Stand-in for the one-key sign-in SDK (com.mobile.auth.gatewayauth, not available): marks classes
// that use the sign-in SDK.
package com.mobile.auth.gatewayauth.annotations;

import java.lang.annotation.Documented;

@Documented
public @interface AuthNumber {
}
