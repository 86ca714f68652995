// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): the
// conversation listener; the stand-in reports new and changed conversations when a message arrives.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }

    public void onConversationDeleted(List<String> conversationIDList) {
    }
}
