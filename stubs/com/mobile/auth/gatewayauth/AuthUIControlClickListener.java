// Stand-in for the one-key sign-in SDK (com.mobile.auth.gatewayauth, not available): told taps on
// the sign-in page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
