package com.garvaren.domain.resp

/**
 * 话题信息
 */
data class TopicInfo(
    var id: Int,
    var topicType: Int,
    var name: String,
    var desc: String?,
)
