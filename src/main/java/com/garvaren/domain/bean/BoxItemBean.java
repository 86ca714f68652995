/*
 * Serializable item record with identity, ordering, enabled and appearance fields, plus local
 * download state and progress. A source-retained State annotation lists the download state values,
 * so it serves compile-time checks only and is absent at run time.
 */
package com.garvaren.domain.bean;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class BoxItemBean implements Serializable {
    private static final long serialVersionUID = 4L;
    public int             id;
    public String          type;
    public int             codeKey;
    public int             gameCode;
    public int             seq;
    public boolean         enabled;
    /**
     * Can be null; toString prints each BoxBean in the default Object form, since BoxBean defines
     * no toString.
     */
    public ArrayList<BoxBean> appearances;
    public String url;


    /**
     * 道具状态
     */
    public int displayState;


    //扩展字段
    public int downloadState = 0;  //本地状态 0未下载 1下载中 2已下载，默认是未下载状态
    /**
     * Starts at 0; no setter or bounds check exists, so any int written here is kept.
     */
    public int progress = 0;      //下载进度



    @Override
    public String toString() {
        // Includes both local fields, downloadState and progress, so logged items show their
        // download state as well as their remote data.
        return "BoxItemBean{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", codeKey=" + codeKey +
                ", gameCode=" + gameCode +
                ", seq=" + seq +
                ", enabled=" + enabled +
                ", appearances=" + appearances +
                ", url='" + url + '\'' +
                ", displayState=" + displayState +
                ", downloadState=" + downloadState +
                ", progress=" + progress +
                '}';
    }

    /**
     * 下载状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        /**
         * 默认，还没下载资源
         */
        int DEFAULT = 0;
        /**
         * 下载中
         */
        int DOWNLOADING = 1;
        /**
         * 已下载
         */
        int DOWNLOADED = 2;
    }

}
