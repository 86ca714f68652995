// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): sending,
// history, read marks and clearing, kept on the IM server stand-in (stubs/server/Im.java).
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return V2TIMMessage.custom(data);
    }

    public void sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                            boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                            V2TIMSendCallback<V2TIMMessage> callback) {
        message.priority = priority;
        ImServer.async(() -> {
            JsonObject params = V2TIMManager.getInstance().params();
            params.addProperty("receiver", receiver);
            params.addProperty("groupID", groupID);
            byte[] data = message.customElem == null ? new byte[0] : message.customElem.data;
            params.addProperty("custom", new String(data, StandardCharsets.UTF_8));
            try {
                message.fill(ImServer.call("/__im/send", params).getAsJsonObject("message"),
                        V2TIMManager.getInstance().loginUser());
            } catch (ImServer.Failure f) {
                message.status = V2TIMMessage.STATUS_FAILED;
                throw f;
            }
            return message;
        }, callback);
    }

    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("peer", option.userID, option.count, option.lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("groupID", groupID, count, lastMsg, callback);
    }

    /** Newest first, older than lastMsg when one is given. */
    private void history(String key, String id, int count, V2TIMMessage lastMsg,
                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        ImServer.async(() -> {
            V2TIMManager.getInstance().poll();
            JsonObject params = V2TIMManager.getInstance().params();
            params.addProperty(key, id);
            params.addProperty("count", count);
            params.addProperty("before", lastMsg == null ? 0 : lastMsg.seq);
            String me = V2TIMManager.getInstance().loginUser();
            List<V2TIMMessage> page = new ArrayList<>();
            for (JsonElement e : ImServer.call("/__im/history", params).getAsJsonArray("messages")) {
                page.add(V2TIMMessage.fromServer(e.getAsJsonObject(), me));
            }
            return page;
        }, callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        mark("/__im/read", "peer", userID, callback);
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        mark("/__im/clear", "peer", userID, callback);
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        mark("/__im/clear", "groupID", groupID, callback);
    }

    /** Deletes the messages from the user's own history (the peer keeps them). */
    public void deleteMessages(List<String> msgIDs, V2TIMCallback callback) {
        mark("/__im/delete", "msgIDs", String.join(",", msgIDs), callback);
    }

    private void mark(String path, String key, String id, V2TIMCallback callback) {
        ImServer.async(() -> {
            JsonObject params = V2TIMManager.getInstance().params();
            params.addProperty(key, id);
            return ImServer.call(path, params);
        }, callback);
    }

    void deliver(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener l : listeners) {
            l.onRecvNewMessage(message);
        }
    }

    /** A message delivered before whose content the server changed (a regenerated reply). */
    void deliverModified(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener l : listeners) {
            l.onRecvMessageModified(message);
        }
    }
}
