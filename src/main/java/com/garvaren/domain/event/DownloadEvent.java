/*
 * Carries a download command as an int taken from the constants grouped in the nested Type
 * annotation.
 */
package com.garvaren.domain.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下载相关事件
 */
public class DownloadEvent {

    /**
     * With SOURCE retention the annotation is dropped at compile time, so type accepts any int,
     * not only these three.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int START_DOWNLOAD = 0;
        int STOP_DOWNLOAD = 1;
        int STOP_SERVICE = 2;
    }

    public int type;
    public DownloadEvent(int type) {
        this.type = type;
    }
}
