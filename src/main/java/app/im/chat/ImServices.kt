/*
 * Holds a single process-wide receiver, history, conversation manager and sender, all created on
 * the object's first access and shared by every caller.
 */
package app.im.chat

import com.garvaren.manager.im.ConversationManager
import com.garvaren.manager.im.MessageReceiver
import com.garvaren.manager.im.MessageSender

object ImServices {

    /**
     * Holds a MessageReceiver, which UserLoginManager registers right after the SDK initializes.
     */
    val messageCallback : MessageReceiver = MessageReceiver()

    val messageHistory : MessageHistory = MessageHistory()

    val messageHelper : ConversationManager = ConversationManager()

    /**
     * Holds a MessageSender.
     */
    val conversationCallback : MessageSender = MessageSender()
}
