package com.garvaren.manager.im

/**
 * The quota has no default and cannot be null, so every instance must carry one.
 */
data class IMCloudCustomData(
    var conversationQuota: ConversationQuota,
)
