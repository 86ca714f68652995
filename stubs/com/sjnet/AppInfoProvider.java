// Stand-in for the maker's signed-in user and app info holder (com.sjnet SDK, not available):
// the fields and getters that Session, DeviceInfo and the Unity bridge read.
package com.sjnet;

public class AppInfoProvider {
    public String uid;
    public String sessionKey;
    public String refreshToken;
    public String openId;
    public String nickname;
    public String phone;
    public String version;
    public boolean macEnabled;

    public String getPhone() {
        return phone;
    }

    public String getVersion() {
        return version;
    }
}
