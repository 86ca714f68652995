/*
 * Turns a list of IM messages into chat rows for a RecyclerView, inserting time dividers where
 * messages are more than five minutes apart. setMessages rebuilds the flat items list.
 * getItemViewType maps each item to one of four view types, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands the item to that holder's bind method. Own messages
 * go right, others go left, and one msgData type/subType pair becomes an invite card; left rows
 * read the other party from offsetUser, which setOffsetUser must fill before any left row binds.
 * Taps go out through ChatCallback, and long presses copy text to the clipboard.
 */
package app.ui.adapter

import app.util.AppHelper
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.resp.LoveCompanionCard
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.manager.im.MessageContentParser
import com.garvaren.manager.ImageLoader.loadBackgroundDrawable
import com.garvaren.manager.ImageLoader.loadResizedImage
import com.garvaren.manager.ImageLoader.loadRoundedCornersImage
import com.garvaren.ui.R
import toast.ToastUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.im.chat.MessageType

/**
 * 聊天消息列表适配器
 */
class ChatMessageAdapter(
    private val userInfo: LoginResultInfo?,
    private val callBack: ChatCallback,
    private val isSelfSide: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * The other party shown on left rows; it is read in LeftTextViewHolder.bind, so binding a left
     * row before setOffsetUser throws UninitializedPropertyAccessException.
     */
    private lateinit var offsetUser: ImUser

    @JvmName("assignOffsetUser") // the lateinit property holds the JVM name setOffsetUser
    fun setOffsetUser(offsetUser: ImUser) {
        this.offsetUser = offsetUser
    }

    /**
     * Flat row model: each message or time divider is one adapter position, so indexes in items
     * match RecyclerView positions directly.
     */
    sealed class ChatListItem {
        data class Message(val imMessage: IMMessage) : ChatListItem()

        data class TimeDivider(val timestamp: Long) : ChatListItem()
    }

    /**
     * Rebuilt wholesale by setMessages and never edited item by item, so every change goes through
     * notifyDataSetChanged.
     */
    private val items = mutableListOf<ChatListItem>()

    /**
     * Expects newMessages in time order with timestamps in seconds; a divider opens the list, and
     * another precedes any message more than 300 seconds after the one before it. For timestamps
     * 1000, 1200, 1600 the items are divider(1000), m1000, m1200, divider(1600), m1600, since a
     * gap of 200 stays under the limit and 400 exceeds it; a gap of exactly 300 adds no divider.
     */
    fun setMessages(newMessages: List<IMMessage>) {
        items.clear()
        // An empty list still notifies, so earlier rows disappear.
        if (newMessages.isEmpty()) {
            notifyDataSetChanged()
            return
        }

        items.add(ChatListItem.TimeDivider(timestamp = newMessages.first().timestamp))

        for (i in newMessages.indices) {
            val currentMessage = newMessages[i]
            items.add(ChatListItem.Message(currentMessage))

            if (i < newMessages.size - 1) {
                val nextMessage = newMessages[i + 1]
                val timeDiff = nextMessage.timestamp - currentMessage.timestamp
                if (timeDiff > 5 * 60) {
                    items.add(ChatListItem.TimeDivider(timestamp = nextMessage.timestamp))
                }
            }
        }

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * These type codes must match the cases in onCreateViewHolder: 0 left, 1 right, 2 divider, 3
     * invite card.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is ChatListItem.Message -> {
                // The card check comes before the sender check, so such messages render as cards
                // whichever side sent them.
                if (item.imMessage.msgData != null && item.imMessage.msgData!!.type == 504 && item.imMessage.msgData!!.subType == 8) {
                    3
                } else {
                    when {
                        // senderId is compared as text; with a null userInfo the right-hand side
                        // is the string "null", so messages then fall to the left unless senderId
                        // is that same string.
                        item.imMessage.senderId == userInfo?.userId.toString() -> 1
                        else -> 0
                    }
                }
            }

            is ChatListItem.TimeDivider -> 2
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        val item = items[position]

        // Dispatching on holder type relies on getItemViewType and onCreateViewHolder agreeing; a
        // divider item bound to any other holder would fail the cast.
        when (item) {
            is ChatListItem.Message -> when (holder) {
                is InviteCardViewHolder -> holder.bind(item.imMessage)
                is LeftTextViewHolder -> holder.bind(item.imMessage)
                is RightTextViewHolder -> holder.bind(item.imMessage)
            }

            is ChatListItem.TimeDivider -> (holder as TimeDividerViewHolder).bindTime(item.timestamp)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than the four produced by getItemViewType throws.
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message_right_u, parent, false)
                RightTextViewHolder(view)
            }

            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message_left_u, parent, false)
                LeftTextViewHolder(view)
            }

            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message_invite_card_u, parent, false)
                InviteCardViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_time_divider_u, parent, false)
                TimeDividerViewHolder(view)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * 时间分隔项
     */
    inner class TimeDividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)

        /**
         * time is in seconds, hence the factor of 1000 for Date; the pattern gives an unpadded
         * month, a two-digit day and 24-hour time in the device locale.
         */
        fun bindTime(time: Long) {
            val date = Date(time * 1000)
            val sdf = SimpleDateFormat("M.dd HH:mm", Locale.getDefault())
            timeText.text = sdf.format(date)
        }
    }

    /**
     * 右侧（自己）文本消息项
     */
    inner class RightTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        private val text: TextView = itemView.findViewById(R.id.tv_content)
        private val arrow: View = itemView.findViewById(R.id.v_arrow)
        private val picture: ImageView = itemView.findViewById(R.id.iv_pic)
        private val contentLayout: RelativeLayout = itemView.findViewById(R.id.bl_content)

        /**
         * The layout's background as inflated, captured once per holder, so a recycled row bound
         * to a bubble-less message can get its default bubble back.
         */
        private val contentDrawable = contentLayout.background

        /**
         * Every branch resets the views it changes, because holders are recycled between messages
         * of different kinds and bubbles.
         */
        fun bind(message: IMMessage) {
            val bubble = message.msgData?.bubble
            val textParams = text.layoutParams as RelativeLayout.LayoutParams
            val contentLayoutParams = contentLayout.layoutParams as RelativeLayout.LayoutParams

            // A custom bubble replaces the arrow and the default background: the end margin drops
            // to zero, and the text gets 5dp on each side inside the nine-patch loaded from the
            // bubble path.
            if (bubble != null) {
                arrow.visibility = View.GONE
                contentLayoutParams.marginEnd = SizeUtils.dp2px(0f)
                val topAndLeft = SizeUtils.dp2px(5f)
                textParams.setMargins(topAndLeft, topAndLeft, topAndLeft, topAndLeft)
                val path = AppHelper.toNinePatchPath(bubble)
                loadBackgroundDrawable(itemView.context, path, contentLayout, contentDrawable)
            } else {
                // Restores the defaults: 4.5dp end margin, no text margins or padding, the
                // captured background and a visible arrow.
                contentLayoutParams.marginEnd = SizeUtils.dp2px(4.5f)
                textParams.setMargins(0, 0, 0, 0)
                contentLayout.background = contentDrawable
                contentLayout.setPadding(0, 0, 0, 0)
                arrow.visibility = View.VISIBLE
            }

            if (message.messageType == MessageType.TEXT) {
                text.isVisible = true
                picture.isVisible = false
                text.text = message.content
            } else if (message.messageType == MessageType.CUSTOM) {
                // Only a custom message whose content is exactly one item of type image shows as a
                // picture; any other custom message is rendered as text through
                // MessageContentParser.
                if (message.msgData != null && message.msgData!!.data.content.size == 1 && (message.msgData!!.data.content[0] as MessageContentParser.ContentItem).type == "image") {
                    text.visibility = View.GONE
                    picture.visibility = View.VISIBLE
                    arrow.visibility = View.GONE

                    val imageUrl = (message.msgData!!.data.content[0] as MessageContentParser.ContentItem).value
                    loadResizedImage(itemView.context, imageUrl, picture, 15)
                    picture.setOnClickListener { callBack.onImageClick(imageUrl) }
                } else {
                    text.isVisible = true
                    picture.isVisible = false
                    MessageContentParser.setMessageContent(text, message.msgData)
                }
            } else if (message.messageType == MessageType.IMAGE) {
                text.isGone = true
                picture.isGone = false
                // A plain image takes no tap, so a recycled custom picture's listener goes.
                picture.setOnClickListener(null)
                // The URL comes from the extra map under image_0_url; if it is absent, the picture
                // view keeps whatever it showed before.
                val imgUrl = message.extra["image_0_url"]
                if (imgUrl != null) {
                    loadRoundedCornersImage(itemView.context, imgUrl.toString(), SizeUtils.dp2px(15f), picture)
                }
            }

            // Long press copies what the text view currently shows, so for custom messages it is
            // the parsed text; one listener serves both the text and the bubble layout.
            if (message.messageType == MessageType.TEXT || message.messageType == MessageType.CUSTOM) {
                val longClickListener = View.OnLongClickListener {
                    it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    ClipboardUtils.copyText(text.text.toString())
                    ToastUtil.show("内容已复制到剪切板")
                    true
                }
                text.setOnLongClickListener(longClickListener)
                contentLayout.setOnLongClickListener(longClickListener)
            } else {
                // Other types clear both listeners so a recycled row does not copy stale text.
                text.setOnLongClickListener(null)
                contentLayout.setOnLongClickListener(null)
            }

            // Right rows always belong to the logged-in user, so the avatar comes from userInfo
            // rather than from the message.
            Glide.with(itemView.context).load(userInfo?.avatar).circleCrop().into(avatar)
            avatar.setOnClickListener { callBack.onAvatarClick(message) }
            itemView.setOnClickListener { callBack.onItemClick(message) }
        }
    }

    /**
     * 左侧（对方）文本消息项
     */
    inner class LeftTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        private val text: TextView = itemView.findViewById(R.id.tv_content)
        private val arrow: View = itemView.findViewById(R.id.v_arrow)
        private val picture: ImageView = itemView.findViewById(R.id.iv_pic)
        private val name: TextView = itemView.findViewById(R.id.tv_name)

        fun bind(message: IMMessage) {
            // Reset up front because the image branches hide the arrow and this holder may be
            // reused.
            arrow.visibility = View.VISIBLE
            if (message.messageType == MessageType.TEXT) {
                text.isVisible = true
                picture.isGone = true
                text.text = message.content
            } else if (message.messageType == MessageType.CUSTOM) {
                if (message.msgData != null && message.msgData!!.data.content.size == 1 && (message.msgData!!.data.content[0] as MessageContentParser.ContentItem).type == "image") {
                    text.visibility = View.GONE
                    picture.visibility = View.VISIBLE
                    arrow.visibility = View.GONE

                    val imageUrl = (message.msgData!!.data.content[0] as MessageContentParser.ContentItem).value
                    loadResizedImage(itemView.context, imageUrl, picture, 15)
                    picture.setOnClickListener { callBack.onImageClick(imageUrl) }
                } else {
                    text.isVisible = true
                    picture.isGone = true
                    MessageContentParser.setMessageContent(text, message.msgData)
                }
            } else if (message.messageType == MessageType.IMAGE) {
                text.isGone = true
                picture.isGone = false
                // A plain image takes no tap, so a recycled custom picture's listener goes.
                picture.setOnClickListener(null)
                arrow.isGone = true
                val imgUrl = message.extra["image_0_url"]
                if (imgUrl != null) {
                    loadRoundedCornersImage(itemView.context, imgUrl.toString(), SizeUtils.dp2px(15f), picture)
                }
            }

            // Unlike the right side, only the text view takes the long press here.
            if (message.messageType == MessageType.TEXT || message.messageType == MessageType.CUSTOM) {
                text.setOnLongClickListener {
                    it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    ClipboardUtils.copyText(text.text.toString())
                    ToastUtil.show("内容已复制到剪切板")
                    true
                }
            } else {
                text.setOnLongClickListener(null)
            }

            // Name and avatar come from offsetUser, which is the same for every left row.
            name.text = offsetUser.userName
            name.setTextColor(itemView.context.resources.getColor(R.color.color_292A3B))
            Glide.with(itemView.context).load(offsetUser.userAvatar).circleCrop().into(avatar)
            avatar.setOnClickListener { callBack.onAvatarClick(message) }
            itemView.setOnClickListener { callBack.onItemClick(message) }
        }
    }

    inner class InviteCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView = itemView.findViewById(R.id.iv_image)
        private val title: TextView = itemView.findViewById(com.sjnet.R.id.title)
        private val content: TextView = itemView.findViewById(com.sjnet.R.id.content)

        /**
         * Parses the first content item's value as JSON for the card; any failure, such as an
         * empty content list, a non-ContentItem entry or bad JSON, is caught and printed, leaving
         * the views and click listener as last bound.
         */
        fun bind(message: IMMessage) {
            try {
                if (message.msgData != null) {
                    val card = Gson().fromJson((message.msgData!!.data.content[0] as MessageContentParser.ContentItem).value, LoveCompanionCard::class.java)
                    loadRoundedCornersImage(itemView.context, card.plotImage, SizeUtils.dp2px(5f), image)
                    title.text = card.plotName
                    content.text = card.blurb

                    itemView.setOnClickListener { callBack.onCardClick(card) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Implemented by the host to handle row taps, avatar taps, taps on the picture of single-image
     * custom messages, and invite-card taps.
     */
    interface ChatCallback {
        fun onItemClick(message: IMMessage)
        fun onAvatarClick(message: IMMessage)
        fun onImageClick(url: String)
        fun onCardClick(card: LoveCompanionCard)
    }
}
