package com.garvaren.manager.im

/**
 * The quota has no default; Gson leaves it null when the data carries none.
 */
data class IMCloudCustomData(
    var conversationQuota: ConversationQuota?,
)
