// Stand-in for the maker's signed-in user and app info holder (com.sjnet SDK, not available):
// the fields and getters that Session, DeviceInfo and the Unity bridge read.
package com.sjnet;

import app.config.ApiConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The current user as the session holds it, and the servers it talks to (ApiConfig.baseUrl unless
 * set otherwise).
 */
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
    public String loginType = "";
    public String version = "";
    public String macAddress = "";
    public boolean macEnabled;
    public boolean loggedIn;
    public String csUrl = ApiConfig.baseUrl;
    public String infoUrl = ApiConfig.baseUrl;
    public Map<String, Object> extraParams = new HashMap<>();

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
