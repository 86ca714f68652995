package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Only videoUrl is nullable; name, avatar and cover must be non-null.
 */
data class RoleDetailResultInfo(
    val roleId: Long,  // 角色id
    val companionUid: Long, // 陪伴id
    val name: String,// 角色名称
    val gender: Int, // 性别
    val avatar: String,// 头像
    val cover: String, // 封面地址
    val videoUrl: String?,// 视频地址
) : Serializable
