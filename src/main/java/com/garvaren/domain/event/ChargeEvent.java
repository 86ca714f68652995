/*
 * Serializable event carrying a ChargeEvent.Type tag plus either one data payload or a varargs
 * args array; which of the two is filled depends only on the constructor chosen.
 */
package com.garvaren.domain.event;

import java.io.Serializable;

public class ChargeEvent implements Serializable {
    Type type;
    private Object data;
    private Object[] args;

    public ChargeEvent(Type type) {
        this.type = type;
    }

    public ChargeEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * A single non-array extra argument binds to the (Type, Object) constructor instead; two or
     * more extra arguments, or one array, land here in args and leave data null.
     */
    public ChargeEvent(Type type, Object... args) {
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

    public enum Type{
        REFRESH_MONEY,//刷新金币
        REFRESH_ENERGY,//刷新精力
        REFRESH_ENERGY_MONEY,//刷新金币和精力
        VIP_CARD_DISMISSED,
    }

}
