/*
 * Turns a chat's message list into RecyclerView rows, inserting time dividers between them, and
 * binds each row with one of four view holders. updateMessages rebuilds the items list from
 * scratch. getItemViewType then picks an invite card for messages whose data has type 504 and
 * subType 8, a right-hand row when the sender id matches the logged-in user's id, a left-hand row
 * otherwise, and a divider for time items. onCreateViewHolder inflates the matching layout and
 * onBindViewHolder hands the item to that holder. The message holders report taps through
 * MessageActionListener, and left rows read the peer from offsetUser, which setOffsetUser must
 * fill before any left row binds.
 */
package app.ui.adapter

import android.graphics.drawable.Drawable
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.resp.LoveCompanionCard
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.manager.im.MessageContentParser
import com.garvaren.ui.R
import toast.ToastUtil
import app.util.AppHelper
import app.im.chat.MessageType
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * userInfo supplies the id that decides which side a message sits on and the avatar of right rows;
 * callBack receives every tap on avatars, rows, pictures and cards.
 */
class MessageAdapter(
    private val userInfo: LoginResultInfo?,
    private val callBack: MessageActionListener,
    private val isEnabled: Boolean,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 列表项类型
    sealed class ListItem {
        // 代表一条消息
        data class Message(val imMessage: IMMessage) : ListItem()
        // 代表一个时间分割线
        data class TimeDivider(val timestamp: Long) : ListItem()
    }

    // 列表数据源：消息与时间分割线
    private val items = ArrayList<ListItem>()
    /**
     * Shared by all left rows; reading it before setOffsetUser runs throws
     * UninitializedPropertyAccessException, so the peer has to be set before the first left row is
     * bound.
     */
    private lateinit var offsetUser: ImUser

    fun setOffsetUser(offsetUser: ImUser) {
        this.offsetUser = offsetUser
    }

    // 接收 List<IMMessage> 并处理时间分割线
    fun updateMessages(newMessages: List<IMMessage>) {
        // Each call replaces the whole list and redraws every row with notifyDataSetChanged; an
        // empty input leaves no rows at all, not even a divider.
        items.clear()
        if (newMessages.isEmpty()) {
            notifyDataSetChanged()
            return
        }

        // 在列表开头添加第一个时间分割线
        items.add(ListItem.TimeDivider(newMessages.first().timestamp))

        // A divider goes before a message only when it comes more than 300 after the previous one,
        // in the units of timestamp, which bindTimestamp reads as seconds. For timestamps 1000,
        // 1200, 1600 the items become divider(1000), msg, msg, divider(1600), msg, because 200 is
        // not over 300 and 400 is. A gap of exactly 300, or a later message with a smaller
        // timestamp, adds no divider.
        newMessages.forEachIndexed { index, message ->
            items.add(ListItem.Message(message))

            // 在两条消息之间检查时间差
            if (index < newMessages.size - 1) {
                val currentMessageTimestamp = message.timestamp
                val nextMessageTimestamp = newMessages[index + 1].timestamp

                // 如果时间差大于300秒，则在中间添加一个新的时间分割线
                if (nextMessageTimestamp - currentMessageTimestamp > 300) {
                    items.add(ListItem.TimeDivider(nextMessageTimestamp))
                }
            }
        }
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int = items.size


    companion object {
        // View 类型常量
        private const val VIEW_TYPE_MESSAGE_RIGHT = 1
        private const val VIEW_TYPE_MESSAGE_LEFT = 0
        private const val VIEW_TYPE_TIME_DIVIDER = 2
        private const val VIEW_TYPE_INVITE_CARD = 3
    }

    /**
     * The invite-card check runs first, so such a message never lands on either side. Sender ids
     * are compared as strings; with no userInfo the compared value is the text "null", so rows go
     * to the left unless a sender id is exactly that text.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        if (item is ListItem.Message) {
            val type = item.imMessage.messageData
            if (type?.type == 504 && type.subType == 8) {
                return VIEW_TYPE_INVITE_CARD
            }
            return if (item.imMessage.senderId == userInfo?.userId.toString()) VIEW_TYPE_MESSAGE_RIGHT else VIEW_TYPE_MESSAGE_LEFT
        } else {
            return VIEW_TYPE_TIME_DIVIDER

        }


    }

    /**
     * getItemViewType has already matched the holder to the item, so a Message reaches one of the
     * three message holders and a TimeDivider reaches a TimeDividerViewHolder, which is why the
     * cast holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is ListItem.Message -> {
                when(holder){
                    is InviteCardViewHolder -> holder.bind(item.imMessage)
                    is LeftMessageViewHolder -> holder.bind(item.imMessage)
                    is RightMessageViewHolder -> holder.bind(item.imMessage)
                }
            }
            is ListItem.TimeDivider -> {
                (holder as TimeDividerViewHolder).bindTimestamp(item.timestamp)
            }
        }
    }

    /**
     * The four constants are the only values getItemViewType returns, so the exception is reached
     * only by a view type this adapter never produces.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_MESSAGE_RIGHT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_right_u, parent, false)
                RightMessageViewHolder(view)
            }

            VIEW_TYPE_MESSAGE_LEFT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_left_u, parent, false)
                LeftMessageViewHolder(view)
            }

            VIEW_TYPE_TIME_DIVIDER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_time_divider_u, parent, false)
                TimeDividerViewHolder(view)
            }
            VIEW_TYPE_INVITE_CARD -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_invite_card_u, parent, false)
                InviteCardViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Shows messages from the other party, with name and avatar taken from offsetUser rather than
     * from the message.
     */
    inner class LeftMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: ImageView
        private val messageText: TextView
        private val nickname: TextView
        private val picView: ImageView

        private val arrowView: View

        init {
            avatarView = itemView.findViewById(R.id.iv_avatar)
            messageText = itemView.findViewById(R.id.tv_content)
            nickname = itemView.findViewById(R.id.tv_name)
            picView = itemView.findViewById(R.id.iv_pic)
            arrowView = itemView.findViewById(R.id.v_arrow)
        }

        /**
         * Because holders are recycled, each of the three handled types sets text and picture
         * visibility itself, and the arrow is made visible first, so a row that last showed a
         * picture does not keep a hidden arrow.
         */
        fun bind(
            message: IMMessage,
        ) {
            arrowView.visibility = View.VISIBLE
            if (message.type == MessageType.TEXT) {
                messageText.visibility = View.VISIBLE
                picView.visibility = View.GONE
                messageText.text = message.text
            } else if (message.type == MessageType.CUSTOM) {
                if (message.messageData != null) {
                    val xfMessage = message.messageData
                    // Within custom messages, only content of exactly one item of type "image" is
                    // drawn as a tappable picture with no arrow; more items, no items or a
                    // non-image item go to MessageContentParser, which fills the text view.
                    if (xfMessage.data.content.size == 1) {
                        val content = xfMessage.data.content[0] as MessageContentParser.ContentItem
                        if (content.type == "image") {
                            messageText.visibility = View.GONE
                            picView.visibility = View.VISIBLE
                            arrowView.visibility = View.GONE
                            ImageLoader.loadResizedImage(itemView.context, content.value, picView, 15)
                            picView.setOnClickListener {
                                callBack.onImageClick(content.value)
                            }
                        } else {
                            messageText.visibility = View.VISIBLE
                            picView.visibility = View.GONE
                            MessageContentParser.setMessageContent(messageText, message.messageData)
                        }
                    } else {
                        messageText.visibility = View.VISIBLE
                        picView.visibility = View.GONE
                        MessageContentParser.setMessageContent(messageText, message.messageData)
                    }
                } else {
                    messageText.visibility = View.VISIBLE
                    picView.visibility = View.GONE
                    MessageContentParser.setMessageContent(messageText, message.messageData)
                }
            } else if (message.type == MessageType.IMAGE) {
                messageText.visibility = View.GONE
                picView.visibility = View.VISIBLE
                // A plain image takes no tap, so a recycled custom picture's listener goes.
                picView.setOnClickListener(null)
                arrowView.visibility = View.GONE
                val url = message.extras["image_0_url"]
                if (url != null) {
                    ImageLoader.loadRoundedCornersImage(
                        itemView.context,
                        url.toString(),
                        SizeUtils.dp2px(15f),
                        picView
                    )
                }
            }

            // 统一处理文本和图文消息的长按逻辑
            if (message.type == MessageType.TEXT || message.type == MessageType.CUSTOM) {
                // The copied text is whatever the text view shows at press time, so for custom
                // messages it is the parser's output, not raw message data.
                messageText.setOnLongClickListener {
                    // 1. 触感反馈
                    it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)

                    messageText.text.toString().let { text ->
                        ClipboardUtils.copyText(text)
                    }
                    // 2. 显示 "已复制" 的 Toast 提示
                   ToastUtil.show("内容已复制到剪切板")

                    // 3. 返回 true，表示我们已经消费了这个长按事件
                    true
                }
            } else {
                // Images get no long press; clearing here stops a recycled text row's copy
                // listener from firing on an image row.
                messageText.setOnLongClickListener(null)
            }

            // Every left row shows the same nickname and avatar, those of offsetUser, whatever the
            // message's sender id is.
            nickname.text = offsetUser.nickname
            nickname.setTextColor(itemView.context.resources.getColor(R.color.color_292A3B))
            Glide.with(itemView.context)
                .load(offsetUser.avatarUrl)
                .circleCrop()
                .into(avatarView)
            avatarView.setOnClickListener {
                callBack.onAvatarClick(message)

            }

            // Taps on the avatar and on the row go to separate callbacks, both with the whole
            // message.
            itemView.setOnClickListener {
                callBack.onItemClick(message)
            }
        }
    }

    /**
     * Shows the logged-in user's own messages, optionally on a bubble image named in the message
     * data, with the avatar from userInfo.
     */
    inner class RightMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: ImageView
        private val messageText: TextView
        private val picView: ImageView

        private val arrowView: View
        private val blContent: RelativeLayout


        private val background: Drawable?

        init {

            avatarView = itemView.findViewById(R.id.iv_avatar)
            messageText = itemView.findViewById(R.id.tv_content)
            picView = itemView.findViewById(R.id.iv_pic)
            arrowView = itemView.findViewById(R.id.v_arrow)
            blContent = itemView.findViewById(R.id.bl_content)

            // This is captured once at creation, before any bind can change blContent. Every bind
            // therefore passes the layout's own drawable to loadBackgroundDrawable.
            background = blContent.background
        }

        /**
         * The bubble layout is set before the content, so later steps may override it: a single
         * custom picture hides the arrow again, while a plain image keeps whatever arrow state the
         * bubble step chose.
         */
        fun bind(
            message: IMMessage,
        ) {
            // With a bubble image, the arrow is hidden, the end margin is zero and the text gets 5
            // dp margins on all sides. Without one, the 4.5 dp end margin, no text margins and the
            // arrow come back.
            val xMsg=message.messageData?.bubble
            val contentLayoutParams = messageText.layoutParams as RelativeLayout.LayoutParams
            val blLayoutParams = blContent.layoutParams as RelativeLayout.LayoutParams
            if (xMsg != null) {
                arrowView.visibility=View.GONE
                blLayoutParams.marginEnd = SizeUtils.dp2px(0f)
                val dp5=SizeUtils.dp2px(5f)
                contentLayoutParams.setMargins(dp5,dp5,dp5,dp5)
                // The bubble value is turned into a nine-patch path by AppHelper and loaded onto
                // blContent, with the layout's original drawable passed along.
                val url =AppHelper.toNinePatchPath(xMsg)
                ImageLoader.loadBackgroundDrawable(itemView.context,url,blContent,background)
            }else{
                blLayoutParams.marginEnd = SizeUtils.dp2px(4.5f)
                contentLayoutParams.setMargins(0, 0, 0, 0)
                // Putting back the layout's own drawable and zero padding undoes an earlier bubble
                // bind on this recycled row; Android applies a background drawable's padding, such
                // as a nine-patch's, to the view it backs.
                blContent.background = background
                blContent.setPadding(0, 0, 0, 0)
                arrowView.visibility=View.VISIBLE
            }

            if (message.type == MessageType.TEXT) {
                messageText.visibility = View.VISIBLE
                picView.visibility = View.GONE
                messageText.text = message.text
            } else if (message.type == MessageType.CUSTOM) {
                if (message.messageData != null) {
                    val xfMessage = message.messageData
                    if (xfMessage.data.content.size == 1) {
                        val content = xfMessage.data.content[0] as MessageContentParser.ContentItem
                        if (content.type == "image") {
                            messageText.visibility = View.GONE
                            picView.visibility = View.VISIBLE
                            // The picture takes the bubble's place, so the arrow is hidden even
                            // when no bubble image was set.
                            arrowView.visibility = View.GONE
                            ImageLoader.loadResizedImage(itemView.context, content.value, picView, 15)
                            picView.setOnClickListener {
                                callBack.onImageClick(content.value)
                            }
                        } else {
                            messageText.visibility = View.VISIBLE
                            picView.visibility = View.GONE
                            MessageContentParser.setMessageContent(messageText, message.messageData)
                        }
                    } else {
                        messageText.visibility = View.VISIBLE
                        picView.visibility = View.GONE
                        MessageContentParser.setMessageContent(messageText, message.messageData)
                    }
                } else {
                    messageText.visibility = View.VISIBLE
                    picView.visibility = View.GONE
                    MessageContentParser.setMessageContent(messageText, message.messageData)
                }

            } else if (message.type == MessageType.IMAGE) {
                messageText.visibility = View.GONE
                picView.visibility = View.VISIBLE
                // A plain image takes no tap, so a recycled custom picture's listener goes.
                picView.setOnClickListener(null)
                val url = message.extras["image_0_url"]
                if (url != null) {
                    ImageLoader.loadRoundedCornersImage(
                        itemView.context,
                        url.toString(),
                        SizeUtils.dp2px(15f),
                        picView
                    )
                }
            }

            // 统一处理文本和图文消息的长按逻辑
            // 我们将整个气泡（内容和背景）都设置为可长按的区域
            if (message.type == MessageType.TEXT || message.type == MessageType.CUSTOM) {
                // One listener serves both the text and the bubble container, so a long press on
                // the bubble's margins around the text copies it as well.
                val longClickListener = View.OnLongClickListener {
                    // 1. 触感反馈
                    it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)

                    val textToCopy = messageText.text.toString()

                    // 2. 复制到剪切板
                    ClipboardUtils.copyText(textToCopy)

                    // 3. 显示 "已复制" 的 Toast 提示
                    ToastUtil.show("内容已复制到剪切板")

                    // 4. 返回 true，表示我们已经消费了这个长按事件
                    true
                }

                // 将这个监听器设置给内容TextView和它的背景ViewGroup
                messageText.setOnLongClickListener(longClickListener)
                blContent.setOnLongClickListener(longClickListener)

            } else {
                // 对于非文本消息，清除长按监听器
                messageText.setOnLongClickListener(null)
                blContent.setOnLongClickListener(null)
            }
            // Right rows always show the logged-in user's avatar from userInfo, not anything
            // carried by the message.
            Glide.with(itemView.context)
                .load(userInfo?.avatar)
                .circleCrop()
                .into(avatarView)
            avatarView.setOnClickListener {
                callBack.onAvatarClick(message)

            }

            itemView.setOnClickListener {
                callBack.onItemClick(message)
            }
        }
    }

    // 用于显示日期的 ViewHolder
    inner class TimeDividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)

        fun bindTimestamp(timestamp: Long) {
            // 将秒级时间戳转换为毫秒
            val date = Date(timestamp * 1000)
            // The pattern gives an unpadded month, a two-digit day and 24-hour time with no year,
            // in the device's default locale and time zone; a new formatter is built on each bind.
            val format = SimpleDateFormat("M.dd HH:mm", Locale.getDefault())
            timeText.text = format.format(date)
        }
    }

    // 用于显示邀请卡片的 ViewHolder
    inner class InviteCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView = itemView.findViewById(R.id.iv_image)
        private val title: TextView = itemView.findViewById(com.sjnet.R.id.title)
        private val content: TextView = itemView.findViewById(com.sjnet.R.id.content)

        /**
         * The first content item's value is read as JSON for a LoveCompanionCard, whose image,
         * plot name and blurb fill the row and whose object is handed to onCardClick. Any
         * exception on the way, such as no content items, another item class or JSON that does not
         * parse, is caught and printed, and the views and click listener are then left as they
         * were; with no message data nothing is touched.
         */
        fun bind(message: IMMessage) {
            if (message.messageData != null) {
                try {
                    val json = (message.messageData.data.content[0] as MessageContentParser.ContentItem).value
                    val obj = Gson().fromJson(json, LoveCompanionCard::class.java)
                    ImageLoader.loadRoundedCornersImage(
                        itemView.context, obj.plotImage, SizeUtils.dp2px(
                            5f
                        ), image
                    )
                    title.text = obj.plotName
                    content.text = obj.blurb

                    itemView.setOnClickListener {
                        callBack.onCardClick(obj)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }
    }

    // 回调接口
    interface MessageActionListener {
        fun onItemClick(message: IMMessage)
        fun onAvatarClick(message: IMMessage)
        /**
         * Called only for a custom message whose single content item is an image, with that item's
         * value.
         */
        fun onImageClick(url: String)
        /**
         * Receives the card parsed from the invite message's JSON in InviteCardViewHolder.
         */
        fun onCardClick(card: LoveCompanionCard)
    }
}
