/*
 * Public string fields for a zip load URL, its loading state, its progress and a next flag, all
 * kept as text.
 */
package com.garvaren.domain.bean;

public class LoadResultBean {

    public String loadzipUrl;

    //是否在加载中    (true/false)
    public String loadzipState;

    //当前加载进度
    public String zipProgress;


    public String hasNext;

}
