// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): one
// message. Messages here are custom ones (the app's payload), as the IM server stand-in
// (stubs/server/Im.java) stores and delivers them.
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;
    public static final int V2TIM_ELEM_TYPE_MERGER = 10;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_NORMAL = 2;

    static final int STATUS_SENDING = 1;
    static final int STATUS_SENT = 2;
    static final int STATUS_FAILED = 3;

    private static final Random RANDOM = new Random();

    String msgID;
    String groupID;
    String sender;
    String userID;
    int elemType = V2TIM_ELEM_TYPE_NONE;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMImageElem imageElem;
    V2TIMSoundElem soundElem;
    V2TIMVideoElem videoElem;
    V2TIMFileElem fileElem;
    V2TIMLocationElem locationElem;
    long timestamp;
    int status;
    boolean self;
    boolean peerRead;
    int priority;
    long seq;
    /** The server's mark of the last change of a message already delivered (0: never changed). */
    long changed;
    long random = RANDOM.nextInt() & 0xffffffffL;
    String cloudCustomData;
    String faceUrl;
    String nickName;

    static V2TIMMessage custom(byte[] data) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIM_ELEM_TYPE_CUSTOM;
        m.customElem = new V2TIMCustomElem();
        m.customElem.data = data;
        m.self = true;
        m.status = STATUS_SENDING;
        return m;
    }

    /** A message as the server stores it, seen by the user "me". */
    static V2TIMMessage fromServer(JsonObject o, String me) {
        V2TIMMessage m = custom(string(o, "custom").getBytes(StandardCharsets.UTF_8));
        m.fill(o, me);
        return m;
    }

    /** Takes the server's id, order, time and quota data; the C2C peer is the other side. */
    void fill(JsonObject o, String me) {
        msgID = string(o, "msgID");
        seq = o.get("seq").getAsLong();
        changed = o.has("changed") ? o.get("changed").getAsLong() : 0;
        sender = string(o, "sender");
        groupID = o.has("groupID") ? string(o, "groupID") : null;
        self = sender.equals(me);
        userID = groupID != null ? null : self ? string(o, "receiver") : sender;
        timestamp = o.get("timestamp").getAsLong();
        cloudCustomData = o.has("cloudCustomData") ? string(o, "cloudCustomData") : null;
        // the sender's profile as the server gives it; an unset field reads empty
        faceUrl = string(o, "faceUrl");
        nickName = string(o, "nickName");
        status = STATUS_SENT;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public String getMsgID() {
        return msgID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public V2TIMVideoElem getVideoElem() {
        return videoElem;
    }

    public V2TIMFileElem getFileElem() {
        return fileElem;
    }

    public V2TIMLocationElem getLocationElem() {
        return locationElem;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public int getPriority() {
        return priority;
    }

    public long getSeq() {
        return seq;
    }

    public long getRandom() {
        return random;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNickName() {
        return nickName;
    }
}
