package com.garvaren.domain.bean

import com.garvaren.domain.interfaces.IVideoItem

/**
 * type and videoUrl implement IVideoItem; all fields are vars, so changing isFollow also changes
 * equals and hashCode.
 */
data class HotListItem(
    var plotId:Long,//ID
    override var type:Int,//类型
    var category:Int,//分类
    var cover:String,//封面
    override var videoUrl:String?,//视频链接
    var name:String,//标题
    var npcName:String,//NPC信息名称
    var npcAvatar:String,//NPC信息头像
    var npcTitle:String,//NPC信息标题
    var npcHeat:String,//NPC热度
    var isFollow:Boolean,//是否关注 TRUE 是 false 否

    var sceneId:Long,//场景ID
    var blurbText:String,//简介文字
    var openingLine:String,//开场白
    var plotHeat:String,//剧情热度
) :IVideoItem
