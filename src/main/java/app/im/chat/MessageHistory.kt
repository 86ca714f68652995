/*
 * Pages C2C and group chat history from the IM SDK into one shared list, and also clears history,
 * deletes messages and marks C2C messages read. A load with isFirstLoad true resets the list and
 * the paging cursor. Each SDK result goes to a private callback that merges the page into
 * historyMsg, moves lastMessage forward and passes the whole list to the caller. Because the
 * cursor only advances inside that callback, the next page should be requested only after the
 * previous one has returned. An instance tracks one conversation at a time.
 */
package app.im.chat

import android.util.Log
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.MessageMapper
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMValueCallback

class MessageHistory {

    companion object {
        /**
         * Page size for both kinds of history request, read when each request is made and shared
         * by every instance.
         */
        var pageSize : Int = 20
    }

    /**
     * Accessing this before any load with isFirstLoad true throws
     * UninitializedPropertyAccessException, because only that reset creates the list.
     */
    lateinit var historyMsg: MutableList<IMMessage>
    /**
     * Paging cursor holding the last element of the latest non-empty SDK page. It is null before
     * the first page, so the request starts from the newest messages.
     */
    var lastMessage: V2TIMMessage? = null

    fun clearHistory(
        userId: String?,
        groupId: String?,
        onSuccess: () -> Unit,
        onError: (Int, String?) -> Unit
    ) {
        // userId wins when both ids are given, and if both are null nothing is sent and neither
        // callback ever runs.
        if (userId != null) {
            clearC2CHistory(userId, onSuccess, onError)
        } else if (groupId != null) {
            clearGroupHistory(groupId, onSuccess, onError)
        }
    }

    fun clearGroupHistory(
        groupId: String,
        onSuccess: () -> Unit,
        onError: (Int, String?) -> Unit
    ) {
        V2TIMManager.getMessageManager().clearGroupHistoryMessage(groupId, ClearGroupCallback(onSuccess, onError))
    }

    fun clearC2CHistory(
        userId: String,
        onSuccess: () -> Unit,
        onError: (Int, String?) -> Unit
    ) {
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(userId, ClearC2CCallback(onSuccess, onError))
    }

    fun deleteMessages(
        messageIdList: List<String>,
        onComplete: (Boolean, String?) -> Unit
    ) {
        // Creates a new MessageDeleter for each call, and the outcome comes back only through
        // onComplete.
        MessageDeleter().delete(messageIdList, onComplete)
    }

    fun loadGroupHistory(
        groupId: String,
        isFirstLoad: Boolean,
        onSuccess: (List<IMMessage>) -> Unit,
        onError: (Int, String?) -> Unit
    ) {
        // Replaces the list rather than clearing it, so a list handed to an earlier caller keeps
        // its old contents.
        if (isFirstLoad) {
            historyMsg = mutableListOf()
            lastMessage = null
        }

        V2TIMManager.getMessageManager().getGroupHistoryMessageList(
            groupId,
            pageSize,
            lastMessage,
            GroupHistoryCallback(onSuccess, this, isFirstLoad, onError)
        )
    }

    fun loadC2CHistory(
        userId: String,
        isFirstLoad: Boolean,
        onSuccess: (List<IMMessage>) -> Unit,
        onError: (Int, String?) -> Unit
    ) {
        if (isFirstLoad) {
            historyMsg = mutableListOf()
            lastMessage = null
        }

        // Asks the cloud for up to pageSize messages older than lastMessage, which is the same
        // cursor logic as the group request above.
        val option = V2TIMMessageListGetOption().apply {
            setUserID(userId)
            setLastMsg(lastMessage)
            setCount(pageSize)
            setGetType(V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG)
        }

        V2TIMManager.getMessageManager().getHistoryMessageList(
            option,
            C2CHistoryCallback(onSuccess, this, isFirstLoad, onError)
        )
    }

    fun markC2CAsRead(userId: String) {
        // The outcome is discarded by MarkReadCallback, so callers never learn whether it worked.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, MarkReadCallback())
    }

    /**
     * Merges one group page into the owning MessageHistory, changing its list and cursor in place.
     */
    private class GroupHistoryCallback(
        private val onSucceeded: (List<IMMessage>) -> Unit,
        private val history: MessageHistory,
        private val isFirstLoad: Boolean,
        private val onFailed: (Int, String?) -> Unit
    ) : V2TIMValueCallback<List<V2TIMMessage>> {

        override fun onSuccess(messages: List<V2TIMMessage>?) {
            // A null or empty page leaves the list and cursor as they are but still reports
            // success, so callers can spot the end when the list size stops growing.
            messages?.takeIf { it.isNotEmpty() }?.let {
                // Pages arrive newest first, so reversing puts each page in chronological order.
                val mappedMessages = it.reversed().map { msg -> MessageMapper.toChatMessage(msg) }
                if (isFirstLoad) {
                    history.historyMsg.addAll(mappedMessages)
                } else {
                    // Older pages go in front. If the list holds m21..m40 and the SDK returns
                    // m20..m1, the reversed page m1..m20 is inserted at index 0, which gives
                    // m1..m40.
                    history.historyMsg.addAll(0, mappedMessages)
                }
                // The oldest message of the page becomes the cursor, so the next request continues
                // before it.
                history.lastMessage = it.last()
            }
            // Passes the live list rather than a copy, so later loads change what the caller
            // already holds.
            onSucceeded(history.historyMsg)
        }

        override fun onError(code: Int, message: String?) {
            // Failures here are logged at info level, while the C2C path logs at error level.
            Log.i("MessageHistory", "getGroupHistoryMessageList fail: $code, $message")
            onFailed(code, message)
        }
    }

    /**
     * Same merge and cursor rules as GroupHistoryCallback, applied to C2C pages.
     */
    private class C2CHistoryCallback(
        private val onSucceeded: (List<IMMessage>) -> Unit,
        private val history: MessageHistory,
        private val isFirstLoad: Boolean,
        private val onFailed: (Int, String?) -> Unit
    ) : V2TIMValueCallback<List<V2TIMMessage>> {

        override fun onSuccess(messages: List<V2TIMMessage>?) {
            messages?.takeIf { it.isNotEmpty() }?.let {
                val mappedMessages = it.reversed().map { msg -> MessageMapper.toChatMessage(msg) }
                if (isFirstLoad) {
                    history.historyMsg.addAll(mappedMessages)
                } else {
                    history.historyMsg.addAll(0, mappedMessages)
                }
                history.lastMessage = it.last()
            }
            onSucceeded(history.historyMsg)
        }

        override fun onError(code: Int, message: String?) {
            Log.e("MessageHistory", "getC2CHistoryMessageList fail: $code, $message")
            onFailed(code, message)
        }
    }

    /**
     * Ignores both outcomes.
     */
    private class MarkReadCallback : V2TIMCallback {
        override fun onSuccess() {}
        override fun onError(code: Int, message: String?) {}
    }

    /**
     * Adapts the caller's lambdas to the SDK's callback interface.
     */
    private class ClearGroupCallback(
        private val onSucceeded: () -> Unit,
        private val onFailed: (Int, String?) -> Unit
    ) : V2TIMCallback {
        override fun onSuccess() = onSucceeded()
        override fun onError(code: Int, message: String?) = onFailed(code, message)
    }

    private class ClearC2CCallback(
        private val onSucceeded: () -> Unit,
        private val onFailed: (Int, String?) -> Unit
    ) : V2TIMCallback {
        override fun onSuccess() = onSucceeded()
        override fun onError(code: Int, message: String?) = onFailed(code, message)
    }
}
