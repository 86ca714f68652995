// Stand-in for the one-key sign-in SDK (com.mobile.auth.gatewayauth, not available): a view added to
// the sign-in page.
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    final View view;
    final int rootViewId;

    private AuthRegisterViewConfig(Builder b) {
        view = b.view;
        rootViewId = b.rootViewId;
    }

    public static class RootViewId {
        public static final int ROOT_VIEW_ID_TITLE_BAR = 0;
        public static final int ROOT_VIEW_ID_BODY = 1;
        public static final int ROOT_VIEW_ID_NUMBER = 2;
    }

    public static class Builder {
        private View view;
        private int rootViewId = RootViewId.ROOT_VIEW_ID_BODY;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            this.rootViewId = rootViewId;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(this);
        }
    }
}
