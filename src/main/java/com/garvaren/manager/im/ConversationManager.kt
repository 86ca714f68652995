/*
 * Tracks the IM SDK's conversation list and turns each conversation into an ImUser for the app.
 * All callbacks registered through addListener share one SDK conversation listener. It is created
 * on the first add and detached once removeListener empties the list. SDK change events are
 * converted and passed to every registered callback. loadConversations fetches the full list, then
 * looks up profiles for conversations that have a user ID to fill in online state and type before
 * calling the caller back. Query and profile errors go to the caller's error handler and also to
 * every registered listener.
 */
package com.garvaren.manager.im

import android.util.Log
import app.im.chat.ConversationCallback
import app.im.chat.ImLoginHelper
import app.im.chat.MessageListCallback
import app.util.ByteDecoder
import toast.ToastUtil
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 腾讯IM会话管理器
 * 管理会话列表相关功能
 */
class ConversationManager {

    /**
     * Created by the first addListener call and cleared when removeListener leaves no callbacks,
     * so this manager registers at most one listener with the SDK at a time.
     */
    private var conversationListener: V2TIMConversationListener? = null
    /**
     * A callback added twice stays in the list twice and is notified twice; removeListener drops
     * one occurrence per call.
     */
    private val listeners = mutableListOf<MessageListCallback>()

    fun addListener(listener: MessageListCallback){
        listeners.add(listener)

        // Only the first registration installs the SDK listener; later calls just join the list.
        if (conversationListener == null) {
            conversationListener = object : V2TIMConversationListener() {
                override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
                    if (conversationList != null) {
                        // Only the changed conversations are converted and their user IDs are
                        // discarded, so these items keep online as null.
                        val (newDataList, _) = convertConversations(conversationList)
                        listeners.forEach {
                            it.onNewMessagesReceived(newDataList)
                        }
                    }
                }

                override fun onConversationDeleted(conversationIDList: MutableList<String>?) {
                    // The deletion event does not carry the remaining list, so the whole list is
                    // queried again. No failure handler is passed, so a failed query reaches
                    // listeners only through their onError.
                    queryConversationList({ newDataList, _ ->
                        listeners.forEach {
                            it.onHistoryLoaded(newDataList)
                        }
                    })
                }

                override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
                    if (conversationList != null) {
                        val (newDataList, _) = convertConversations(conversationList)
                        listeners.forEach {
                            // New conversations go out through onMessagesRefreshed, while changes
                            // use onNewMessagesReceived.
                            it.onMessagesRefreshed(newDataList)
                        }
                    }
                }
            }

            V2TIMManager.getConversationManager().addConversationListener(conversationListener)
        }
    }

    fun loadConversations(callback: ConversationCallback){
        // 仅在登录状态下执行任何操作
        if (!ImLoginHelper.isLoggedIn()) {
            ToastUtil.show("消息服务未连接")
            return
        }

        // The result is forwarded to the callback only after the profile lookup, so callers get
        // online and type filled in.
        queryConversationList({ newDataList, userIds ->
            fillUserInfo(userIds, newDataList, callback)
        }, { desc -> callback.onConversationError(desc) })
    }

    fun removeListener(listener: MessageListCallback){
        listeners.remove(listener)

        // The SDK listener is detached only when no callbacks remain.
        if (listeners.isEmpty()) {
            conversationListener?.let {
                V2TIMManager.getConversationManager().removeConversationListener(it)
                conversationListener = null
            }
        }
    }

    /**
     * The callback receives the converted list together with the user IDs that need profile
     * lookups.
     */
    private fun queryConversationList(callback: (modelList: List<ImUser>, userIds: List<String>)->Unit, onFailure: ((desc: String) -> Unit)? = null){
        val getConversationCallback = object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult) {
                v2TIMConversationResult.run {
                    Log.i("imsdk", "success nextSeq:$nextSeq, isFinish:$isFinished")
                    val (newDataList, userIds) = convertConversations(v2TIMConversationResult.conversationList)

                    callback.invoke(newDataList, userIds)
                }
            }

            // Query failures reach the registered listeners and, when given, the caller's
            // failure handler.
            override fun onError(code: Int, desc: String) {
                Log.i("imsdk", "failure, code:$code, desc:$desc")
                onFailure?.invoke(desc)
                listeners.forEach {
                    it.onError(code, desc)
                }
            }
        }
        // One request starts at offset 0 with count Int.MAX_VALUE; nextSeq and isFinished are only
        // logged, and no further page is requested.
        V2TIMManager.getConversationManager().getConversationList(0, Int.MAX_VALUE, getConversationCallback)
    }

    private fun fillUserInfo(userIds: List<String>, users: List<ImUser>, callback: ConversationCallback) {
        // When no conversation has a user ID, the profile request is skipped and the list is
        // returned unchanged.
        if (userIds.isEmpty()) {
            callback.onConversationsLoaded(users)
            return
        }
        val getUserInfoCallback = object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(v2TIMUserFullInfos: List<V2TIMUserFullInfo>?) {
                v2TIMUserFullInfos?.forEach {
                    val onlineStr = ByteDecoder.instance.decode(it.customInfo["Online"])
                    // An empty decoded "Online" value gives 2.
                    val online = if (onlineStr.isEmpty()) 2 else onlineStr.toInt()
                    // Matches on uid and updates only the first matching ImUser; profiles with no
                    // match are ignored.
                    users.find {  user-> user.uid == it.userID }?.online = online
                    val typeStr = ByteDecoder.instance.decode(it.customInfo["Type"])
                    // An empty decoded "Type" value gives 0.
                    val type = if (typeStr.isEmpty()) 0 else typeStr.toInt()
                    users.find {  user-> user.uid == it.userID }?.type = type
                }
                // The ImUser objects are updated in place before the same list is handed back.
                callback.onConversationsLoaded(users)
            }

            override fun onError(code: Int, desc: String?) {
                // A null description is replaced by a default message for both the caller and the
                // listeners.
                callback.onConversationError(desc ?: "未知错误")
                listeners.forEach {
                    it.onError(code, desc ?: "未知错误")
                }
            }
        }
        V2TIMManager.getInstance().getUsersInfo(userIds, getUserInfoCallback)
    }

    /**
     * Output keeps input order. For example, three conversations where one has no userID yield
     * three ImUsers but only two IDs.
     */
    private fun convertConversations(conversationList: List<V2TIMConversation>): Pair<MutableList<ImUser>, MutableList<String>> {
        val newDataList= mutableListOf<ImUser>()
        val userIds = mutableListOf<String>()
        conversationList.forEach{conversation->
            Log.i("imsdk", "success showName:${conversation.showName}")

            // The last message's custom element bytes are read as UTF-8; an empty string is used
            // when any part is missing.
            val lastMsg = conversation.lastMessage?.customElem?.data
                ?.let{String(it, Charsets.UTF_8)}
                ?: ""
            // Without a last message the time is 0, so the draft timestamp decides.
            val time = conversation.lastMessage?.timestamp ?: 0L
            conversation.userID?.let {
                userIds.add(it)
            }

            // msgType stays null when there is no last message.
            val msgType = conversation.lastMessage?.let {
                MessageMapper.toMessageType(conversation.lastMessage.elemType)
            }
            val msgData = MessageContentParser.parseMessageDataFromJson(lastMsg, msgType)

            // The time is the later of the draft and last-message timestamps; for example, draft
            // 1700 and message 1600 give 1700. online stays null until fillUserInfo sets it.
            val newData = ImUser(
                uid = conversation.userID,
                groupId = conversation.groupID,
                userName = conversation.showName,
                laseMsg = lastMsg,
                time = maxOf(conversation.draftTimestamp, time),
                noReadNo = conversation.unreadCount,
                userAvatar = conversation.faceUrl,
                msgData = msgData,
                online = null
            )
            newDataList.add(newData)
        }
        return newDataList to userIds
    }

}
