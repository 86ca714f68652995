/*
 * Serializable event tagged with one of eleven LoveCompanionEvent.Type values, optionally carrying
 * one data object or a varargs args array, depending on the constructor used.
 */
package com.garvaren.domain.event;

import java.io.Serializable;

public class LoveCompanionEvent implements Serializable {

    /**
     * type is package-private rather than private, so classes in this package can read or replace
     * it without the accessors.
     */
    Type  type;
    private Object data;
    private Object[] args;

    public LoveCompanionEvent(Type type) {
        this.type = type;
    }

    public LoveCompanionEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * A single non-array extra argument selects the (Type, Object) constructor and leaves args
     * null; serializing needs data and every args element to be serializable or null.
     */
    public LoveCompanionEvent(Type type, Object... args) {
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
        CLICK_NOTICE,//点击首页弹窗跳转
        REFRESH_MONEY,//刷新金币
        REFRESH_POSTER,//刷新海报背景
        SHOW_LARGE_RUNWAY,//花場走馬燈
        CLOSENESS_UPDATE,  //亲密度变化了
        UPDATE_COMPANION, //刷新人互UI
        SMALL_PHONE_OPEN_TALK,//手赚小手机-----打开聊天
        UPDATE_BG,  //更新背景图
        UPDATE_INTIMACY,//更新亲密度
        UN_COLLECTION,//首页取消收藏事件
        SELECT_STORY,//选择剧情
    }
}
