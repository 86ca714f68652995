// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): a user's
// profile; its custom info holds "Online" as the server reports it.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMUserFullInfo {
    String userID;
    final Map<String, byte[]> customInfo = new HashMap<>();

    public String getUserID() {
        return userID;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
