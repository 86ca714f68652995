/*
 * Event tagged with a LoadingEvent.Type, of which FINISH_PAGE is the only value, optionally
 * carrying one data object or a varargs args array.
 */
package com.garvaren.domain.event;

public class LoadingEvent {

    private Type type;
    private Object data;
    private Object[] args;

    public LoadingEvent(Type type) {
        this.type = type;
    }

    public LoadingEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * One non-array extra argument goes to the data constructor instead; several go to args here,
     * which has no setter and stays fixed after construction.
     */
    public LoadingEvent(Type type, Object... args) {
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

    public enum Type {
        FINISH_PAGE;
    }
}
