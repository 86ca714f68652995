// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): the
// options of a history query (peer, anchor message, count, direction).
package com.tencent.imsdk.v2;

public class V2TIMMessageListGetOption {
    public static final int V2TIM_GET_CLOUD_OLDER_MSG = 1;

    String userID;
    V2TIMMessage lastMsg;
    int count;
    int getType;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setLastMsg(V2TIMMessage lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }
}
