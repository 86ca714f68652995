/*
 * Callback set for received or sent messages and lost connections.
 */
package app.ui.adapter

import com.garvaren.manager.im.ImUser

interface ImMessageListener {
    fun onMessageReceived(user: ImUser, type: Int, content: String)

    fun onMessageSent(user: ImUser)

    fun onConnectionLost()
}
