/*
 * Decodes custom chat message JSON into MessageData with a shared Gson instance, encodes it back
 * to UTF-8 bytes, and renders its content items into a styled, clickable SpannableString for a
 * TextView. setMessageContent calls parseMessageToSpannable, which wraps
 * buildSpannableFromContent. That method sorts items by sequence and appends text, links and
 * images with spans, and it skips audio and the other non-display types. Small lookups find audio
 * items, and parseCloudCustomData decodes a separate payload into IMCloudCustomData. A decode or
 * render failure gives null or an error string and does not throw.
 */
package com.garvaren.manager.im

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import app.im.chat.MessageType
import app.richtext.HtmlTextFormatter
import com.google.gson.Gson
import java.io.Serializable

/**
 * 消息内容解析器 - 使用 Gson 解析 JSON 并通过全局 HtmlTextFormatter 显示
 */
object MessageContentParser {

    // 内容类型常量
    const val TYPE_AUDIO = "audio"
    /**
     * These strings are compared with ContentItem.type. TYPE_AUDIO, TYPE_ROLE_INFO,
     * TYPE_COMPANION_STATUS and TYPE_REPLY_INSPIRATION add no visible text when rendered.
     */
    const val TYPE_TEXT = "text"
    const val TYPE_URL = "url"
    const val TYPE_IMAGE = "image"
    const val TYPE_ROLE_INFO = "roleInfo"
    const val TYPE_COMPANION_STATUS = "companionStatus"
    const val TYPE_REPLY_INSPIRATION = "replyInspiration"

    /**
     * Both decode paths and convertMsgToStr share this one Gson instance.
     */
    private val gson = Gson()

    /**
     * 消息数据结构
     */
    data class MessageData(
        val type: Int,
        val subType: Int,
        var bubble: String? = null,
        val data: MessageContentData
    ) : Serializable

    /**
     * Holds the content list that the rendering and audio helpers all read.
     */
    data class MessageContentData(
        val content: List<ContentItem>
    ) : Serializable

    /**
     * sequence sets the render order, not the list position. bold counts only when it is exactly
     * 1. color is a hex string, with or without a leading '#'.
     */
    data class ContentItem(
        val sequence: Int,
        val type: String,
        var value: String,
        val url: String? = null,
        val color: String? = null,
        val bold: Int? = 0,
        var isInviteCardRefused: Boolean? = false   // 是否拒绝了邀约
    ) : Serializable

    /**
     * 解析 JSON 字符串为 MessageData
     */
    fun parseMessageDataFromJson(contentJson: String, messageType: MessageType?): MessageData? {
        return try {
            when (messageType) {
                MessageType.CUSTOM -> {
                    // Only CUSTOM messages are decoded, and a null messageType also gives null. An
                    // empty string returns null without calling Gson, and malformed JSON is caught
                    // below.
                    if (contentJson != "") { gson.fromJson(contentJson, MessageData::class.java) } else null
                }
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 将 MessageData 转换为 ByteArray 字节数组
     */
    fun convertMsgToStr(msgData: MessageData): ByteArray? {
        return try {
            // Produces the same JSON shape that parseMessageDataFromJson reads back.
            val jsonStr = gson.toJson(msgData)
            jsonStr.toByteArray(Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 解析十六进制颜色值
     */
    private fun parseHexColor(hexColor: String?): Int? {
        // Null, empty or whitespace-only input returns null, so callers skip the color span.
        if (hexColor.isNullOrBlank()) return null
        return try {
            // A missing '#' is added, so "FF0000" and "#FF0000" give the same color. A value
            // Color.parseColor rejects, such as "xyz", is caught and returns null.
            val colorStr = if (hexColor.startsWith("#")) hexColor else "#$hexColor"
            Color.parseColor(colorStr)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * 构建 SpannableString - 使用全局 HtmlTextFormatter 显示图片
     */
    private fun buildSpannableFromContent(
        context: Context,
        textView: TextView,
        content: List<ContentItem>,
        onUrlClick: ((String) -> Unit)?,
        onImageClick: ((String, String) -> Unit)?,
        width: Int,
        height: Int,
        radius: Float
    ): SpannableString {
        val builder = SpannableStringBuilder()

        // Sorting by sequence means the JSON list order does not matter. sortedBy is stable, so
        // items with equal sequence keep their list order.
        val sortedContent = content.sortedBy { it.sequence }

        for (item in sortedContent) {
            when (item.type) {
                TYPE_TEXT -> {
                    val text = item.value
                    // start and end bracket only this item's text, so its spans cover exactly that
                    // range.
                    val start = builder.length
                    builder.append(text)
                    val end = builder.length

                    val colorInt = parseHexColor(item.color)
                    if (colorInt != null) {
                        builder.setSpan(ForegroundColorSpan(colorInt), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    if (item.bold == 1) {
                        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                TYPE_URL -> {
                    val text = item.value
                    // A missing url becomes an empty string, and that string is what onUrlClick
                    // receives.
                    val url = item.url ?: ""
                    val start = builder.length
                    builder.append(text)
                    val end = builder.length

                    val colorInt = parseHexColor(item.color)
                    if (item.bold == 1) {
                        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // With a callback, the color goes into ColoredClickSpan. Without one, the text
                    // gets at most a plain foreground color and cannot be clicked.
                    if (onUrlClick != null) {
                        builder.setSpan(
                            HtmlTextFormatter.ColoredClickSpan({ onUrlClick.invoke(url) }, colorInt),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        if (colorInt != null) {
                            builder.setSpan(ForegroundColorSpan(colorInt), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }

                TYPE_IMAGE -> {
                    val imageUrl = item.url ?: ""
                    val contentDesc = item.value
                    // start is taken before appendImage, so the click span covers everything
                    // appendImage added, from start to the new builder length.
                    val start = builder.length

                    // ✅ 使用全局 HtmlTextFormatter 添加图片
                    HtmlTextFormatter.appendImage(
                        context,
                        builder,
                        imageUrl,
                        textView,
                        width,
                        height,
                        radius
                    )

                    // 设置了图片点击回调时添加点击 Span
                    if (onImageClick != null) {
                        builder.setSpan(
                            HtmlTextFormatter.ColoredClickSpan({
                                onImageClick.invoke(imageUrl, contentDesc)
                            }),
                            start,
                            builder.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // These items append nothing. Non-audio ones still get the separating space below
                // unless they are last.
                TYPE_AUDIO, TYPE_ROLE_INFO, TYPE_COMPANION_STATUS, TYPE_REPLY_INSPIRATION -> {
                    // 这些类型不在消息内容中显示
                }
            }
            // 除最后一个元素和音频外，每个元素后添加空格
            if (item != sortedContent.last() && item.type != TYPE_AUDIO) {
                // A single space follows every item except the last and audio items. The check
                // uses data-class equality, so any item equal to the last one also gets no space.
                // For example, text "a", audio, then text "b" renders as "a b". An empty list
                // never enters the loop, so last() is not called on it.
                builder.append(" ")
            }
        }

        return SpannableString(builder)
    }

    /**
     * 将消息内容设置到 TextView
     */
    fun setMessageContent(
        textView: TextView,
        data: MessageData?,
        onUrlClick: ((String) -> Unit)? = null,
        onImageClick: ((String, String) -> Unit)? = null,
        width: Int = 100,
        height: Int = 100,
        radius: Float = 8f
    ) {
        // A null message clears the view so earlier text does not stay visible.
        if (data == null) {
            textView.text = ""
            return
        }

        val context = textView.context
        val spannable = parseMessageToSpannable(context, textView, data, onUrlClick, onImageClick, width, height, radius)
        textView.text = spannable

        if (onUrlClick != null || onImageClick != null) {
            // LinkMovementMethod passes taps to the clickable spans. It is set only when a
            // callback is given and is never cleared here, so a reused TextView keeps it.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * 解析 MessageData 为 SpannableString - 使用全局 HtmlTextFormatter 显示图片
     */
    fun parseMessageToSpannable(
        context: Context,
        textView: TextView,
        data: MessageData?,
        onUrlClick: ((String) -> Unit)? = null,
        onImageClick: ((String, String) -> Unit)? = null,
        width: Int = 100,
        height: Int = 100,
        radius: Float = 8f
    ): SpannableString {
        if (data == null) {
            return SpannableString("")
        }

        return try {
            buildSpannableFromContent(context, textView, data.data.content, onUrlClick, onImageClick, width, height, radius)
        } catch (e: Exception) {
            // Any exception while building is shown in the view as text with its message, not
            // rethrown.
            SpannableString("解析失败: ${e.message}")
        }
    }

    /**
     * 检查消息是否包含音频内容
     */
    fun isAudioMessage(data: MessageData?): Boolean {
        // True when any item is audio, even one without a url.
        return data?.data?.content?.any { it.type == TYPE_AUDIO } == true
    }

    /**
     * 获取消息中的音频 URL
     */
    fun getAudioUrl(data: MessageData?): String? {
        // Returns the first audio item that has a url. This can be a different item from
        // getAudioContentItem's when an earlier audio item lacks a url.
        return data?.data?.content?.find { it.type == TYPE_AUDIO && it.url != null }?.url
    }

    /**
     * 获取音频内容项
     */
    fun getAudioContentItem(data: MessageData?): ContentItem? {
        return data?.data?.content?.find { it.type == TYPE_AUDIO }
    }

    fun parseCloudCustomData(contentJson: String?): IMCloudCustomData? {
        return try {
            when {
                // Both null and empty input give null, and malformed JSON is caught below.
                contentJson != null && contentJson != "" -> {
                    gson.fromJson(contentJson, IMCloudCustomData::class.java)
                }
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}
