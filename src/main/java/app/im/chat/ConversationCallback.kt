/*
 * Contract for receiving either a loaded list of conversation users or an error message.
 */
package app.im.chat

import com.garvaren.manager.im.ImUser

interface ConversationCallback {

    fun onConversationsLoaded(conversations: List<ImUser>)

    fun onConversationError(errorMessage: String)
}
