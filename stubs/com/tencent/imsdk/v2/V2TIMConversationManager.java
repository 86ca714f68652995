// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): the
// conversation list, computed by the IM server stand-in from the messages it keeps.
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();
    /** The conversations seen so far, by their last message: a later one has changed. */
    private final Set<String> known = new HashSet<>();
    private final Set<String> lastMessages = new HashSet<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        ImServer.async(() -> {
            List<V2TIMConversation> all = fetch();
            int from = (int) Math.min(nextSeq, all.size());
            int to = (int) Math.min(all.size(), (long) from + count);
            V2TIMConversationResult result = new V2TIMConversationResult();
            result.conversationList = new ArrayList<>(all.subList(from, to));
            result.nextSeq = to;
            result.finished = to >= all.size();
            return result;
        }, callback);
    }

    private List<V2TIMConversation> fetch() throws ImServer.Failure {
        String me = V2TIMManager.getInstance().loginUser();
        List<V2TIMConversation> list = new ArrayList<>();
        JsonObject data = ImServer.call("/__im/conversations", V2TIMManager.getInstance().params());
        for (JsonElement e : data.getAsJsonArray("conversations")) {
            JsonObject o = e.getAsJsonObject();
            V2TIMConversation c = new V2TIMConversation();
            c.userID = o.has("userID") ? o.get("userID").getAsString() : null;
            c.groupID = o.has("groupID") ? o.get("groupID").getAsString() : null;
            c.showName = o.get("showName").getAsString();
            c.unreadCount = o.get("unreadCount").getAsInt();
            c.lastMessage = V2TIMMessage.fromServer(o.getAsJsonObject("lastMessage"), me);
            list.add(c);
        }
        synchronized (known) {
            for (V2TIMConversation c : list) {
                known.add(idOf(c));
                lastMessages.add(c.lastMessage.msgID);
            }
        }
        return list;
    }

    /** After new messages: reports the conversations not seen before as new, the others as changed. */
    void refreshAfterNewMessages() {
        if (listeners.isEmpty()) {
            return;
        }
        Set<String> knownBefore;
        Set<String> lastBefore;
        synchronized (known) {
            knownBefore = new HashSet<>(known);
            lastBefore = new HashSet<>(lastMessages);
        }
        ImServer.async(this::fetch, new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> all) {
                List<V2TIMConversation> added = new ArrayList<>();
                List<V2TIMConversation> changed = new ArrayList<>();
                for (V2TIMConversation c : all) {
                    if (!knownBefore.contains(idOf(c))) {
                        added.add(c);
                    } else if (!lastBefore.contains(c.lastMessage.msgID)) {
                        changed.add(c);
                    }
                }
                for (V2TIMConversationListener l : listeners) {
                    if (!added.isEmpty()) {
                        l.onNewConversation(added);
                    }
                    if (!changed.isEmpty()) {
                        l.onConversationChanged(changed);
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private static String idOf(V2TIMConversation c) {
        return c.groupID != null ? "group_" + c.groupID : "c2c_" + c.userID;
    }
}
