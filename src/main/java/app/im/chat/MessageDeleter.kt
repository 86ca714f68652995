package app.im.chat

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

/**
 * Deletes messages by id from the user's own history; onComplete gets true, or false with the
 * SDK's error text.
 */
class MessageDeleter {

    fun delete(messageIdList: List<String>, onComplete: (Boolean, String?) -> Unit) {
        V2TIMManager.getMessageManager().deleteMessages(messageIdList, object : V2TIMCallback {
            override fun onSuccess() = onComplete(true, null)
            override fun onError(code: Int, desc: String?) = onComplete(false, desc)
        })
    }
}
