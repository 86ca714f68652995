// Stand-in for the maker's signed-in user and app info holder (com.sjnet SDK, not available):
// the fields and getters that Session, DeviceInfo and the Unity bridge read.
package com.sjnet;

import java.util.Map;

public class AppInfoProvider {
    public String uid;
    public String sessionKey;
    public String refreshToken;
    public String openId;
    public String nickname;
    public String avatar;
    public String city;
    public String phone;
    public String email;
    public String loginType;
    public String version;
    public boolean macEnabled;
    public boolean loggedIn;
    /** Parameters added to every request while this user is set. */
    public Map<String, Object> extraParams;
    public String infoUrl;
    public String csUrl;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getVersion() {
        return version;
    }
}
