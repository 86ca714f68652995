/*
 * Immutable read receipt for one message in a group, with the reader, a timestamp and the read and
 * unread counts.
 */
package app.im.chat

data class ImReadReceipt(
        val messageId: String,
        val groupId: String,
        val userId: String,
        val timestamp: Long,
        val readCount: Long,
        val unreadCount: Long
) {

    /**
     * Replaces the generated data-class text so the printed name reads IMReadReceipt.
     */
    override fun toString(): String {
        return "IMReadReceipt(messageId=$messageId, groupId=$groupId, userId=$userId, " +
                "timestamp=$timestamp, readCount=$readCount, unreadCount=$unreadCount)"
    }
}
