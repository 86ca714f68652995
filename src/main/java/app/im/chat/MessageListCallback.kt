package app.im.chat

import com.garvaren.manager.im.ImUser

/**
 * Every callback passes a list typed as ImUser, and onError reports failures with a numeric code.
 */
interface MessageListCallback {
    fun onHistoryLoaded(messages: List<ImUser>)

    fun onNewMessagesReceived(messages: List<ImUser>)

    fun onMessagesRefreshed(messages: List<ImUser>)

    fun onError(code: Int, message: String)
}
