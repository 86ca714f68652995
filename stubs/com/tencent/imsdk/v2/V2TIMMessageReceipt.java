// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): a read
// receipt.
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
    String msgID;
    String groupID;
    String userID;
    long timestamp;
    long readCount;
    long unreadCount;

    public String getMsgID() {
        return msgID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getUserID() {
        return userID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getReadCount() {
        return readCount;
    }

    public long getUnreadCount() {
        return unreadCount;
    }
}
