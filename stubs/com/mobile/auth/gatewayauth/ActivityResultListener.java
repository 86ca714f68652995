// Stand-in for the one-key sign-in SDK (com.mobile.auth.gatewayauth, not available).
package com.mobile.auth.gatewayauth;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
