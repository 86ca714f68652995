// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): a
// conversation of the list.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    String userID;
    String groupID;
    String showName;
    String faceUrl;
    V2TIMMessage lastMessage;
    long draftTimestamp;
    int unreadCount;

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public long getDraftTimestamp() {
        return draftTimestamp;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
