// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): the SDK's
// entry. Login is checked by the IM server stand-in against the sig it issued; once logged in, a
// poll (every 500 ms, and before each history page) fetches the messages sent to the user and hands
// them to the message and conversation listeners; a sig the server no longer knows ends the poll with onUserSigExpired.
package com.tencent.imsdk.v2;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final long POLL_INTERVAL_MS = 500;

    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private boolean initialized;
    private volatile String userID;
    private volatile String userSig;
    /** Each login starts a new poll; an older one stops when it sees the count change. */
    private volatile int session;
    /** The newest message sequence (or change) the polls have handed on. */
    private long polled;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        initialized = context != null;
        return initialized;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            ImServer.onMain(() -> callback.onError(ImServer.ERR_NOT_LOGGED_IN, "sdk not initialized"));
            return;
        }
        for (V2TIMSDKListener l : sdkListeners) {
            ImServer.onMain(l::onConnecting);
        }
        JsonObject params = new JsonObject();
        params.addProperty("userID", userID);
        params.addProperty("userSig", userSig);
        ImServer.async(() -> ImServer.call("/__im/login", params), new V2TIMValueCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                V2TIMManager.this.userID = userID;
                V2TIMManager.this.userSig = userSig;
                startPoll(++session, data.get("seq").getAsLong());
                for (V2TIMSDKListener l : sdkListeners) {
                    l.onConnectSuccess();
                }
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        ImServer.async(() -> {
            JsonObject params = params();
            params.addProperty("userIDs", String.join(",", userIDList));
            List<V2TIMUserFullInfo> users = new ArrayList<>();
            for (JsonElement e : ImServer.call("/__im/users", params).getAsJsonArray("users")) {
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.userID = e.getAsJsonObject().get("userID").getAsString();
                String online = e.getAsJsonObject().get("Online").getAsString();
                info.customInfo.put("Online", online.getBytes(StandardCharsets.UTF_8));
                users.add(info);
            }
            return users;
        }, callback);
    }

    String loginUser() {
        return userID;
    }

    /** The params every call after login carries: the user's sig; refused while logged out. */
    JsonObject params() throws ImServer.Failure {
        if (userSig == null) {
            throw new ImServer.Failure(ImServer.ERR_NOT_LOGGED_IN, "not logged in");
        }
        JsonObject params = new JsonObject();
        params.addProperty("userSig", userSig);
        return params;
    }

    private void startPoll(int mySession, long since) {
        synchronized (this) {
            polled = since;
        }
        Thread poll = new Thread(() -> {
            while (session == mySession) {
                try {
                    poll();
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (ImServer.Failure f) {
                    if (f.code == ImServer.ERR_SIG && session == mySession) {
                        userSig = null;
                        for (V2TIMSDKListener l : sdkListeners) {
                            ImServer.onMain(l::onUserSigExpired);
                        }
                        return;
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL_MS * 4);
                    } catch (InterruptedException e) {
                        return;
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "im-poll");
        poll.setDaemon(true);
        poll.start();
    }

    /**
     * Fetches the messages sent since the last poll and hands them on. A history page polls first, as a phone
     * has announced each message it holds before it shows in a history read from it.
     */
    synchronized void poll() throws ImServer.Failure {
        JsonObject params = params();
        params.addProperty("since", polled);
        List<V2TIMMessage> received = new ArrayList<>();
        for (JsonElement e : ImServer.call("/__im/poll", params).getAsJsonArray("messages")) {
            V2TIMMessage m = V2TIMMessage.fromServer(e.getAsJsonObject(), userID);
            polled = Math.max(polled, Math.max(m.seq, m.changed));
            received.add(m);
        }
        if (!received.isEmpty()) {
            ImServer.onMain(() -> deliver(received));
        }
    }

    private void deliver(List<V2TIMMessage> received) {
        for (V2TIMMessage m : received) {
            if (m.changed > m.seq) {
                messageManager.deliverModified(m);
            } else {
                messageManager.deliver(m);
            }
        }
        conversationManager.refreshAfterNewMessages();
    }
}
