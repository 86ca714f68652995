/*
 * Converts Tencent IM SDK messages and read receipts into the app's IMMessage and ImReadReceipt
 * models. In toChatMessage, the element type picks a MessageType, and buildContentText turns the
 * element into a string: the raw UTF-8 payload for custom messages, or a bracketed label for other
 * types. MessageContentParser then parses that string and the cloud custom data, and buildExtras
 * copies element metadata into a flat map. The object holds no state, so its functions can be
 * called from any SDK callback in any order.
 */
package com.garvaren.manager.im

import app.im.chat.ImReadReceipt
import app.im.chat.MessageType
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt

object MessageMapper {

    /**
     * 将 SDK 原始消息对象转换为内部消息结构。
     */
    fun toChatMessage(v2Message: V2TIMMessage): IMMessage {
        // The type is resolved first because the parser needs it to read contentText; for
        // non-custom elements contentText is only a display label.
        val messageType = toMessageType(v2Message.elemType)
        val contentText = buildContentText(v2Message)
        val parsedContent = MessageContentParser.parseMessageDataFromJson(contentText, messageType)
        val cloudCustomData = MessageContentParser.parseCloudCustomData(v2Message.getCloudCustomData())

        // Without an SDK msgID, buildTempId supplies an id. Quota fields fall back to -1 or false
        // when conversationQuota is missing. conversationQuota becomes a whole percentage string:
        // remainingQuota 30 and maxQuota 120 give 30 * 100 / 120 = 25.0, stored as "25".
        return IMMessage(
            messageId = v2Message.msgID ?: buildTempId(v2Message),
            groupId = v2Message.getGroupID(),
            isGroupMessage = v2Message.groupID != null,
            senderId = v2Message.sender ?: "",
            receiverId = v2Message.userID ?: "",
            messageType = messageType,
            content = contentText,
            timestamp = v2Message.timestamp,
            status = v2Message.status,
            msgData = parsedContent,
            extra = buildExtras(v2Message),
            conversationQuota = cloudCustomData?.conversationQuota?.let {
                (it.remainingQuota * 100.0f / it.maxQuota).toInt().toString()
            },
            remainingQuota = cloudCustomData?.conversationQuota?.remainingQuota?.toInt() ?: -1,
            batteryTotalRemaining = cloudCustomData?.conversationQuota?.batteryRemaining ?: -1,
            isVipUser = cloudCustomData?.conversationQuota?.isVipUser ?: false,
            isMember = cloudCustomData?.conversationQuota?.isMember ?: false
        )
    }

    /**
     * 将 SDK 原始消息回执对象转换为内部回执结构。
     */
    fun toReceipt(v2Receipt: V2TIMMessageReceipt): ImReadReceipt {
        // Null msgID and userID become empty strings so these receipt fields stay non-null;
        // groupId is passed through as is.
        return ImReadReceipt(
            messageId = v2Receipt.msgID ?: "",
            groupId = v2Receipt.getGroupID(),
            userId = v2Receipt.userID ?: "",
            timestamp = v2Receipt.timestamp,
            readCount = v2Receipt.readCount,
            unreadCount = v2Receipt.unreadCount
        )
    }

    /**
     * 将 SDK 元素类型映射为消息类型。
     */
    fun toMessageType(elemType: Int): MessageType {
        // Element types with no branch here map to UNKNOWN; note that SOUND maps to VOICE and FACE
        // to EMOJI.
        return when (elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> MessageType.TEXT
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> MessageType.IMAGE
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> MessageType.VOICE
            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> MessageType.VIDEO
            V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> MessageType.FILE
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> MessageType.CUSTOM
            V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION -> MessageType.LOCATION
            V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> MessageType.EMOJI
            V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS -> MessageType.GROUP_TIPS
            V2TIMMessage.V2TIM_ELEM_TYPE_MERGER -> MessageType.MERGER
            else -> MessageType.UNKNOWN
        }
    }

    /**
     * 从 SDK 元素构建可展示的消息内容。
     */
    private fun buildContentText(message: V2TIMMessage): String {
        // Only CUSTOM yields the sender's own payload; every other type yields a fixed-format
        // label that IMMessage stores as content.
        return when (message.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> message.textElem?.text.orEmpty()
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                // A custom element without data returns an empty string from the whole function
                // rather than a label.
                val data = message.customElem?.data ?: return ""
                String(data, Charsets.UTF_8)
            }

            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                // Only the first entry of imageList gives the size, so a first image of 800 by 600
                // adds "800x600" after the label.
                val img = message.imageElem?.imageList?.firstOrNull()
                if (img != null) "[图片] ${img.width}x${img.height}" else "[图片]"
            }

            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> {
                // A missing sound element shows a duration of 0 seconds; the video branch below
                // does the same.
                val duration = message.soundElem?.duration?.toString() ?: "0"
                "[语音] ${duration}秒"
            }

            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> {
                val duration = message.videoElem?.duration?.toString() ?: "0"
                "[视频] ${duration}秒"
            }

            V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> {
                val fileName = message.fileElem?.fileName ?: "未知文件"
                "[文件] $fileName"
            }

            V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION -> {
                val desc = message.locationElem?.desc ?: "位置消息"
                "[位置] $desc"
            }

            V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> "[表情]"
            V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS -> "[群提示]"
            V2TIMMessage.V2TIM_ELEM_TYPE_MERGER -> "[聊天记录]"
            else -> "[未知消息]"
        }
    }

    /**
     * 将 SDK 元素附加信息封装到 extras 里。
     */
    private fun buildExtras(message: V2TIMMessage): Map<String, Any> {
        // These five keys are present for every message type; the branches below only add keys.
        val extras = mutableMapOf<String, Any>(
            "isSelf" to message.isSelf,
            "isRead" to message.isPeerRead,
            "priority" to message.getPriority(),
            "seq" to message.seq,
            "random" to message.random
        )

        when (message.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                // Each image gets keys carrying its list index, so the second image stores
                // image_1_width; uuid and url are skipped when null, while type, size, width and
                // height are always written.
                message.imageElem?.let { image ->
                    image.imageList?.forEachIndexed { index, imageInfo ->
                        imageInfo.uuid?.let { extras["image_${index}_uuid"] = it }
                        extras["image_${index}_type"] = imageInfo.type
                        extras["image_${index}_size"] = imageInfo.size
                        extras["image_${index}_width"] = imageInfo.width
                        extras["image_${index}_height"] = imageInfo.height
                        imageInfo.url?.let { extras["image_${index}_url"] = it }
                    }
                }
            }

            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> {
                message.soundElem?.let { sound ->
                    sound.getPath()?.let { extras["sound_path"] = it }
                    sound.getUUID()?.let { extras["sound_uuid"] = it }
                    extras["sound_duration"] = sound.getDuration()
                    // 反射获取dataSize属性
                    try {
                        // The size is read from a declared field by reflection; if the field is
                        // missing, inaccessible or not an Int, sound_dataSize is simply absent.
                        val field = sound.javaClass.getDeclaredField("dataSize")
                        field.isAccessible = true
                        val value = field.get(sound) as? Int
                        value?.let { extras["sound_dataSize"] = it }
                    } catch (e: Exception) {
                        // 忽略反射失败
                    }
                }
            }

            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> {
                message.videoElem?.let { video ->
                    video.getVideoUUID()?.let { extras["video_uuid"] = it }
                    extras["video_size"] = video.videoSize
                    extras["video_duration"] = video.getDuration()
                    video.videoPath?.let { extras["video_path"] = it }
                    video.getSnapshotUUID()?.let { extras["snapshot_uuid"] = it }
                    video.snapshotPath?.let { extras["snapshot_path"] = it }
                    extras["snapshot_size"] = video.snapshotSize
                    extras["snapshot_width"] = video.snapshotWidth
                    extras["snapshot_height"] = video.snapshotHeight
                }
            }

            V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> {
                message.fileElem?.let { file ->
                    file.getPath()?.let { extras["file_path"] = it }
                    file.getFileName()?.let { extras["file_name"] = it }
                    file.getUUID()?.let { extras["file_uuid"] = it }
                    // 反射获取fileSize属性
                    try {
                        // Same reflective read as for sound: any exception or non-Int value leaves
                        // file_size out of the map.
                        val field = file.javaClass.getDeclaredField("fileSize")
                        field.isAccessible = true
                        val value = field.get(file) as? Int
                        value?.let { extras["file_size"] = it }
                    } catch (e: Exception) {
                        // 忽略反射失败
                    }
                }
            }

            // Custom elements add only description and extension, since their data is already in
            // content; text, location and other types get just the common keys.
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                message.customElem?.let { custom ->
                    custom.getDescription()?.let { extras["custom_desc"] = it }
                    custom.getExtension()?.let { extras["custom_extension"] = it }
                }
            }
        }

        return extras
    }

    private fun buildTempId(message: V2TIMMessage): String {
        // A null sender hashes to 0 in Kotlin, so timestamp 1700 with no sender gives
        // "temp_1700_0"; two messages from one sender with the same timestamp get the same id.
        return "temp_${message.timestamp}_${message.sender.hashCode()}"
    }
}
