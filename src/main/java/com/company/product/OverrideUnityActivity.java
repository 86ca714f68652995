/*
 * Base Unity player activity that exposes the current instance through a static field and funnels
 * events into one abstract dispatcher. Three onEventCalled overloads pass an event id and zero,
 * one or two strings on to onEventDispatch, which each subclass implements; the ON_ constants are
 * the event ids. instance is set in onCreate and cleared in onDestroy only if it still points to
 * this activity.
 */
package com.company.product;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public abstract class OverrideUnityActivity extends UnityPlayerActivity {


    /**
     * Event ids handed to onEventDispatch; this class only forwards them and never checks them
     * itself.
     */
    public static final int ON_SCENE_START = 1003;
    public static final int ON_CHAT_CLICK = 1004;
    public static final int ON_CHANGE_CLOTH_CLICK = 1007;
    /**
     * Null while no such activity exists. A second activity overwrites it; the first one's
     * onDestroy, which may come after that, leaves it to the second.
     */
    public static OverrideUnityActivity instance;

    //点击衣服
    public static final int ON_CLOTH_CLICK = 1005;

    //点击头像
    public static final int ON_AVATAR_CLICK = 1006;

    //点击查看日记
    public static final  int ON_SEE_DIARY_DETAIL_CLICK = 1008;

    //热更新准备完成
    public static final int ON_HOT_UPDATE_READY = 1009;

    //爱情ai聊天列表
    public static final int ON_LOVE_AI_CHAT_LIST = 1010;

    public static final int ON_MOSSIVE_CHAT_LIST = 1011;

    public static final int ON_MOSSIVE_NO_MONEY = 1012;

    //钱点击
    public static final int ON_MONEY_CLICK = 1013;

    //日记点击
    public static final int ON_DIARY_CLICK = 1014;

    //关注按钮点击
    public static final int ON_FOLLOW_BTN_STATE_CHANGE = 1015;

    //分享按钮点击
    public static final int ON_SHARE_CLICK = 1016;

    //会员专属衣服点击
    public static final int ON_MEMBER_EXCLUSIVE_CLOTH_CLICK = 1017;

    //搜索点击
    public static final int ON_SEARCH_CLICK = 1018;

    //关闭按钮点击
    public static final int ON_CLOSE_CLICK = 1019;

    //蘑菇屋建设按钮点击
    public static final int ON_MUSHROOM_BUILDING_CLICK = 1020;

    //共情娃娃互动
    public static final int ON_EMPATHY_DOLL_ACTION = 1021;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

    /**
     * Each overload wraps its strings into the varargs array, so onEventDispatch receives datas of
     * length 0, 1 or 2, depending on which overload ran.
     */
    protected void onEventCalled(int eventId)
    {
        onEventDispatch(eventId);
    }

    protected void onEventCalled(int eventId, String str)
    {
        onEventDispatch(eventId, str);
    }
    protected void onEventCalled(int eventId, String str,String str2)
    {
        onEventDispatch(eventId, str,str2);
    }



    /**
     * Implemented by subclasses to act on eventId; datas keeps the order of the strings given to
     * onEventCalled.
     */
    protected abstract void onEventDispatch(int eventId, String ...datas);


}
