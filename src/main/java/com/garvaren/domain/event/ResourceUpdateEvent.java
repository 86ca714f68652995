/*
 * Wraps a resource update as an int type, only UPDATE is defined, plus varargs values; SOURCE
 * retention leaves type unconstrained at runtime.
 */
package com.garvaren.domain.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 资源更新事件
 */
public class ResourceUpdateEvent {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int UPDATE = 0;
    }

    public int type;
    public Object[] args;
    public ResourceUpdateEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
