/*
 * Sends chat content as SDK custom messages whose payload is a JSON envelope built with
 * MessageContentParser. Each send checks login, wraps the text in a single content item, and
 * serializes it. The SDK's message manager then creates and sends the message, and a private
 * callback maps the sent message with MessageMapper for the caller. sendText goes through
 * sendTypedContent, while sendImage builds the same envelope inline with content type "image".
 */
package com.garvaren.manager.im

import app.im.chat.ImLoginHelper
import app.im.chat.ImMessageCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

class MessageSender {

    fun sendText(
        receiverId: String?,
        groupId: String?,
        text: String,
        version: Int,
        dataType: Int,
        callback: ImMessageCallback
    ) {
        // The string "text" becomes the type of the single item in the payload.
        sendTypedContent(receiverId, groupId, "text", text, version, dataType, callback)
    }

    fun sendImage(
        receiverId: String?,
        groupId: String?,
        text: String,
        version: Int,
        dataType: Int,
        callback: ImMessageCallback
    ) {
        // Local failures use code -1 and are reported before anything reaches the SDK.
        if (!ImLoginHelper.isLoggedIn()) {
            callback.onFailure(-1, "IM未登录")
            return
        }

        // The payload carries no message id. The caller learns the id from the mapped message
        // passed to onSuccess.
        val contentItem = MessageContentParser.ContentItem(
            sequence = 1,
            type = "image",
            value = text
        )
        // One item with sequence 1 is wrapped, and version and dataType become the envelope's type
        // and subType.
        val contentData = MessageContentParser.MessageContentData(listOf(contentItem))
        val messageData = MessageContentParser.MessageData(
            type = version,
            subType = dataType,
            data = contentData
        )

        val jsonData = MessageContentParser.convertMsgToStr(messageData)
        // A null from convertMsgToStr means serialization failed; the caller is told and no
        // message is created.
        if (jsonData == null) {
            callback.onFailure(-1, "消息转换异常")
            return
        }

        val message = V2TIMManager.getMessageManager().createCustomMessage(jsonData)
        val offlinePushInfo = null
        // One-to-one sends, where groupId is null, use normal priority; group sends use the
        // default priority.
        V2TIMManager.getMessageManager().sendMessage(
            message,
            receiverId,
            groupId,
            if (groupId == null) V2TIMMessage.V2TIM_PRIORITY_NORMAL else V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
            false,
            offlinePushInfo,
            ImageSendCallback(callback)
        )
    }

    /**
     * Any contentType string is accepted and copied into the item unchanged.
     */
    fun sendTypedContent(
        receiverId: String?,
        groupId: String?,
        contentType: String,
        text: String,
        version: Int,
        dataType: Int,
        callback: ImMessageCallback
    ) {
        if (!ImLoginHelper.isLoggedIn()) {
            callback.onFailure(-1, "IM未登录")
            return
        }

        val contentItem = MessageContentParser.ContentItem(
            sequence = 1,
            type = contentType,
            value = text
        )
        val contentData = MessageContentParser.MessageContentData(listOf(contentItem))
        val messageData = MessageContentParser.MessageData(
            type = version,
            subType = dataType,
            data = contentData
        )

        val jsonData = MessageContentParser.convertMsgToStr(messageData)
        // On a null result no SDK message is created, and the caller gets code -1.
        if (jsonData == null) {
            callback.onFailure(-1, "消息转换异常")
            return
        }

        val message = V2TIMManager.getMessageManager().createCustomMessage(jsonData)
        val offlinePushInfo = null
        // Same priority rule as sendImage: normal without a groupId, default with one.
        V2TIMManager.getMessageManager().sendMessage(
            message,
            receiverId,
            groupId,
            if (groupId == null) V2TIMMessage.V2TIM_PRIORITY_NORMAL else V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
            false,
            offlinePushInfo,
            TextSendCallback(callback)
        )
    }

    /**
     * Adapts SDK send results for the text and typed-content path to ImMessageCallback.
     */
    private class TextSendCallback(
        private val callback: ImMessageCallback
    ) : V2TIMSendCallback<V2TIMMessage> {

        override fun onSuccess(message: V2TIMMessage?) {
            // A null message from the SDK is not reported to the caller.
            message?.let { callback.onSuccess(MessageMapper.toChatMessage(it)) }
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            // A null SDK error text is replaced with a generic message, so onFailure always
            // receives a string.
            callback.onFailure(errorCode, errorMessage ?: "未知错误")
        }

        override fun onProgress(progress: Int) {
            // Progress values are forwarded unchanged as status changes.
            callback.onStatusChanged(progress)
        }
    }

    /**
     * Behaves like TextSendCallback, including dropping a null message on success without
     * reporting anything.
     */
    private class ImageSendCallback(
        private val callback: ImMessageCallback
    ) : V2TIMSendCallback<V2TIMMessage> {

        override fun onSuccess(message: V2TIMMessage?) {
            message?.let { callback.onSuccess(MessageMapper.toChatMessage(it)) }
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            callback.onFailure(errorCode, errorMessage ?: "未知错误")
        }

        override fun onProgress(progress: Int) {
            callback.onStatusChanged(progress)
        }
    }
}
