// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): the
// connection listener; the stand-in reports connecting and connected.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
