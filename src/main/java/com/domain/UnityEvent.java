/*
 * Event object that pairs a Type with a payload, which is either one data object or an argument
 * array.
 */
package com.domain;

public class UnityEvent {
    public enum Type {
        MSG_LONG_CLICK, MSG__CLICK, USER_NAME_CLICK, ON_GET_NEW_MSG, UPDATE_RES_DOWNLOAD,
        SHOW_CHAT_MSG_VIEW, SEND_RED_DOT_MSG, SHOW_HALF_SCREEN_POSTER, SHOW_FULL_SCREEN_POSTER,
        SEND_COMMON_CHAT,
        SEND_HAI_GUI_CHAT
    }

    private Type type;
    private Object data;
    private Object[] args;

    public UnityEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    public UnityEvent(Type type) {
        this.type = type;
    }

    /**
     * With a single non-array payload, Java picks the (Type, Object) constructor, so args stays
     * null. Two or more payload values land here as args, and data stays null.
     */
    public UnityEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public Object getData() {
        return data;
    }

    public Type getType() {
        return type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
