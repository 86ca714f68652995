// Stand-in for the one-key sign-in SDK (com.mobile.auth.gatewayauth, not available): the app's
// part of a custom sign-in page layout. No page is ever shown here, so onViewCreated is never
// called and there is no view to look into.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return null;
    }
}
