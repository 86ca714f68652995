/*
 * Listener contract for message send progress, batches of read receipts and plain-text notices.
 */
package app.im.chat

import com.garvaren.manager.im.IMMessage

interface ImMessageListener {
    fun onMessageSending(message: IMMessage)

    fun onMessageSent(message: IMMessage)

    fun onReadReceiptsReceived(receipts: List<ImReadReceipt>)

    fun onNotice(text: String)
}
