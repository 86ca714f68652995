/*
 * Records one reply interaction: the companion and replier identities, the reply text, the linked
 * original and reply comment ids, a read status and a creation timestamp. Gson maps each JSON key
 * to the identically named property, and Serializable lets instances pass through Java
 * serialization.
 */
package com.garvaren.domain.resp

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor and Gson leaves 0 or
 * null for absent keys.
 */
data class LatestInteraction(
    @SerializedName("id")
    var id: Long = 0L,
    
    @SerializedName("companionUid")
    var companionUid: Long = 0L,
    
    @SerializedName("companionNickname")
    var companionNickname: String? = null,
    
    @SerializedName("companionAvatar")
    var companionAvatar: String? = null,
    
    @SerializedName("replierUid")
    var replierUid: Long = 0L,
    
    @SerializedName("replierNickname")
    var replierNickname: String? = null,
    
    @SerializedName("replierAvatar")
    var replierAvatar: String? = null,
    
    @SerializedName("replyContent")
    var replyContent: String? = null,
    
    @SerializedName("replierAvatarFrameUrl")
    var replierAvatarFrameUrl: String? = null,
    
    @SerializedName("originalCommentId")
    var originalCommentId: Long = 0L,
    
    @SerializedName("replyCommentId")
    var replyCommentId: Long = 0L,
    
    @SerializedName("readStatus")
    var readStatus: Int = 0,
    
    @SerializedName("createTimestamp")
    var createTimestamp: Long = 0L
) : Serializable
