/*
 * Wraps a progress update as an int type, only PROGRESS is defined, plus varargs values whose
 * count and order are not fixed here.
 */
package com.garvaren.domain.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下载进度回调
 */
public class DownloadProgressEvent {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int PROGRESS = 0;
    }

    public int type;
    public Object[] args;

    public DownloadProgressEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
