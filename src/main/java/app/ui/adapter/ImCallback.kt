/*
 * Listener for message list events: cleared, updated at an index, or sent.
 */
package app.ui.adapter

import com.garvaren.manager.im.ImUser

interface ImCallback {
    fun onMessagesCleared()
    fun onMessageUpdated(message: ImUser, index: Int, action: String)
    fun onMessageSent(message: ImUser)
}
