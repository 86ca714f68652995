/*
 * Base callback for a message operation, where subclasses must handle success and failure but may
 * skip status changes.
 */
package app.im.chat

import com.garvaren.manager.im.IMMessage

abstract class ImMessageCallback {

    open fun onStatusChanged(status: Int) {}

    abstract fun onFailure(code: Int, message: String)

    abstract fun onSuccess(message: IMMessage)
}
