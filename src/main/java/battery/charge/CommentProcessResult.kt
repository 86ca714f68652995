package battery.charge

/**
 * 处理评论数据后返回的结果
 */
data class CommentProcessResult(
    /**
     * 是否需要插入到根部,true表示需要插入到根部,false表示需要插入到具体位置
     */
    val isRootInsert: Boolean = false,
    /**
     * 需要更新的位置
     */
    val indexToUpdate: Int = -1
)
