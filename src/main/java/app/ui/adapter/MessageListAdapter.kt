/*
 * Turns a flat list of chat messages into RecyclerView rows for a one-to-one conversation, adding
 * time-divider rows between messages that are more than five minutes apart. submitMessages
 * rebuilds the shared items list and redraws everything. getItemViewType then sorts each row into
 * own message, other party's message or divider by comparing the sender id with the logged-in
 * user. onCreateViewHolder and onBindViewHolder pass each row to the matching holder. The two
 * message holders read the first content item of a message to choose a text, image, red packet,
 * transfer or location display, and report taps through the MessageActionListener given to the
 * constructor. Holders are recycled, so each bind hides all content views before showing the one
 * it needs, and several listeners are cleared so a reused row does not keep an earlier message's
 * handler.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.im.chat.MessageType
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.entity.MsgLocation
import com.garvaren.domain.entity.MsgRedPacket
import com.garvaren.domain.entity.MsgTransfer
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.manager.im.MessageContentParser
import com.garvaren.ui.R
import com.noober.background.view.BLRelativeLayout
import app.util.AppHelper
import toast.ToastUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// 消息列表适配器，支持左侧和右侧消息显示，并可响应点击、长按等事件
// 在ViewHolder中直接绑定交互逻辑
@SuppressLint("SetTextI18n")
class MessageListAdapter(
    private val currentUser: LoginResultInfo?, // 当前登录用户信息
    private val offsetUser: ImUser, // 会话对方用户信息
    private val callBack: MessageActionListener,
private val isSelfMode:Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order, mixing messages and dividers. Only submitMessages writes this list,
     * and every position RecyclerView passes in is an index into it.
     */
    private val items = mutableListOf<ListItem>()

    // 定义ListItem的sealed class
    sealed class ListItem {
        // Wraps one message. Whether it shows on the own or the other side is worked out later in
        // getItemViewType, not stored here.
        data class Message(val imMessage: IMMessage) : ListItem()

        // Carries the timestamp of the message that follows the divider. The value is in seconds,
        // which is what TimeDividerHolder.bindTime expects.
        data class TimeDivider(val timestamp: Long) : ListItem()
    }

    // 定义回调接口
    interface MessageActionListener {
        /**
         * Fired by a tap anywhere on a message row, from both the own and the other party's
         * holders.
         */
        fun onMessageClick(message: IMMessage)
        /**
         * Fired by both holders' avatar views. It receives the message, not a user object, so the
         * listener must work out whose avatar was tapped.
         */
        fun onAvatarClick(message: IMMessage)
        /**
         * Receives the raw value of the first content item of an image message, which the holders
         * also pass to the image loader.
         */
        fun onImageClick(imageUrl: String)
        /**
         * Only OtherMessageHolder calls this, and only when the parsed transfer has status 0.
         */
        fun onTransferClick(message: IMMessage, transfer: MsgTransfer)
        /**
         * SelfMessageHolder calls this for any red packet status other than 1 or 2.
         * OtherMessageHolder calls it only for status 0.
         */
        fun onRedPacketClick(message: IMMessage, packet: MsgRedPacket)
    }

    // 提交消息列表，并在间隔较长的消息之间插入时间分隔条目
    fun submitMessages(newMessages: List<IMMessage>) {
        // Clearing first makes a new submission replace the old rows completely instead of
        // appending to them.
        items.clear()
        // With no messages the list stays empty and no leading divider is added, so the view is
        // refreshed and shows nothing.
        if (newMessages.isEmpty()) {
            notifyDataSetChanged()
            return
        }

        // 添加第一个时间分隔符
        val previousTimestamp =
            newMessages.first().timestamp
        // The first row is always a divider showing the first message's time. So position 0 is a
        // divider whenever the list is not empty, and bindTime relies on that for its top margin.
        items.add(ListItem.TimeDivider(previousTimestamp))

        // Gaps are measured between neighbours in the order given, and messages are not sorted
        // here. If a later message has a smaller timestamp, the gap is negative and no divider is
        // added.
        newMessages.forEachIndexed { index, message ->
            items.add(ListItem.Message(message))

            // 检查下一个消息的时间戳间隔
            if (index < newMessages.size - 1) {
                val currentTimestamp =
                    message.timestamp
                val nextTimestamp =
                    newMessages[index + 1].timestamp

                // Timestamps are in seconds, so 5 * 60 is 300 seconds. Example: messages at 1000
                // and 1400 differ by 400, so a divider stamped 1400 goes before the second
                // message. Messages at 1000 and 1300 differ by exactly 300, so no divider is
                // added.
                if (nextTimestamp - currentTimestamp > 5 * 60) { // 5分钟
                    items.add(ListItem.TimeDivider(nextTimestamp))
                }
            }
        }
        // A full refresh with no diffing, so every visible row is bound again after each
        // submission.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size


    /**
     * Returns one of the companion constants. onCreateViewHolder uses the same values to pick a
     * layout and holder class.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is ListItem.Message -> {
            // Ids are compared as strings, so userId is converted with toString before the check.
            // Any sender that does not match becomes TYPE_OTHER and is drawn on the left.
            if (item.imMessage.senderId == currentUser?.userId.toString()) TYPE_SELF else TYPE_OTHER
            }
                is ListItem.TimeDivider -> TYPE_TIME_DIVIDER
            }
    }

    /**
     * Dispatches on the row's content rather than on the holder's view type. The two always agree,
     * because both come from the same items entry at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is ListItem.Message -> {
                // A message row arrives with whichever message holder getItemViewType chose. The
                // divider branch below casts directly, because TYPE_TIME_DIVIDER is only ever
                // inflated as TimeDividerHolder.
                when (holder) {
                    is OtherMessageHolder -> holder.bind(item.imMessage)
                    is SelfMessageHolder -> holder.bind(item.imMessage)
                }
            }
            is ListItem.TimeDivider -> (holder as TimeDividerHolder).bindTime(item.timestamp, position)
        }
    }

    /**
     * Inflates with attachToRoot set to false, because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Own messages use item_message_right and the other party's use item_message_left.
            // SelfMessageHolder also looks up iv_avatar_frame and rl_content, which
            // OtherMessageHolder never reads.
            TYPE_SELF -> SelfMessageHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_message_right, parent, false)
            )

            TYPE_OTHER -> OtherMessageHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_message_left, parent, false)
            )

            // Any view type outside the three constants throws, so getItemViewType must return
            // only these values.
            TYPE_TIME_DIVIDER -> TimeDividerHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_time_divider, parent, false)
            )

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * 自己发送的消息ViewHolder，直接在bind方法中处理点击逻辑
     */
    inner class SelfMessageHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up once per holder and reused for every message bound to it.
         */
        private val contentText: TextView = itemView.findViewById(R.id.tv_content)
        private val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
        private val avatarFrameView: ImageView = itemView.findViewById(R.id.iv_avatar_frame)
        private val contentLayout: RelativeLayout = itemView.findViewById(R.id.rl_content)
        /**
         * Holds the text and image content. Its background is replaced while a message with a
         * custom bubble is shown.
         */
        private val bubbleLayout: RelativeLayout = itemView.findViewById(R.id.bl_content)
        private val imageView: ImageView = itemView.findViewById(R.id.iv_pic)
        private val arrowView: View = itemView.findViewById(R.id.v_arrow)
        private val locationLayout: RelativeLayout = itemView.findViewById(R.id.rl_location)
        private val redPacketLayout: RelativeLayout = itemView.findViewById(R.id.rl_red_packet)
        private val transferLayout: RelativeLayout = itemView.findViewById(R.id.rl_transfer)
        /**
         * Captures the layout's own background when the holder is created, before any bind swaps
         * it. A recycled holder can then put it back when the next message has no custom bubble.
         */
        private val bubbleBackground: Drawable? = bubbleLayout.background

        @SuppressLint("SetTextI18n")
        fun bind(message: IMMessage) {
            // A non-null bubble value gives this row a custom bubble background. It also decides,
            // in the text case below, whether the arrow is shown.
            val bubble = message.msgData?.bubble

            val textParams = contentText.layoutParams as RelativeLayout.LayoutParams
            val bubbleParams = bubbleLayout.layoutParams as RelativeLayout.LayoutParams

            // Custom bubble: no arrow, no end margin, and a 5dp margin around the text. The other
            // branch restores the 4.5dp end margin, the 10dp text margin, zero padding, the arrow
            // and the captured default background.
            if (bubble != null) {
                arrowView.setVisibility(View.GONE)
                bubbleParams.setMarginEnd(SizeUtils.dp2px(0f)) // 0dp -> px

                val bubbleTemp = SizeUtils.dp2px(5f) // 5dp -> px
                textParams.setMargins(bubbleTemp, bubbleTemp, bubbleTemp, bubbleTemp)

                // The path comes from AppHelper.toNinePatchPath(bubble). The background captured
                // at creation is passed along as well.
                ImageLoader.loadBackgroundDrawable(
                    itemView.context,
                    AppHelper.toNinePatchPath(bubble),
                    bubbleLayout,
                    bubbleBackground
                )
            } else {
                bubbleParams.setMarginEnd(SizeUtils.dp2px(4.5f)) // 4.5dp -> px
                bubbleLayout.background = bubbleBackground
                // Padding is set back to zero together with the default background, so a custom
                // background from an earlier bind leaves no padding behind.
                bubbleLayout.setPadding(0, 0, 0, 0)
                val padding = SizeUtils.dp2px(10f) // 10dp -> px
                textParams.setMargins(padding, padding, padding, padding)
                arrowView.setVisibility(View.VISIBLE)
            }

            // Handle avatar frame
            val contentParams = contentLayout.layoutParams as LinearLayout.LayoutParams
            // The frame shows only when the current user has a non-empty frame image. A 4dp bottom
            // margin is then added under the content, and it is set back to 0 otherwise.
            if (currentUser?.avatarFrameImg != null && currentUser.avatarFrameImg.isNotEmpty()) {
                avatarFrameView.setVisibility(View.VISIBLE)
                contentParams.bottomMargin = SizeUtils.dp2px(4f) // 4dp -> px
                ImageLoader.loadImage(itemView.context, currentUser.avatarFrameImg, avatarFrameView)
            } else {
                contentParams.bottomMargin = 0
                avatarFrameView.setVisibility(View.GONE)
            }
            // The params are assigned again so the changed bottom margin takes effect on the
            // content layout.
            contentLayout.setLayoutParams(contentParams)

            // Load message content based on type
            message.msgData?.let { msgData ->
                val messageType = if (msgData.data.content.isNotEmpty()) {
                    (msgData.data.content[0] as MessageContentParser.ContentItem).type
                } else "text"

                // The row type comes from the type of the first content item, or "text" when the
                // content list is empty. Every content view is hidden first, so only the matching
                // branch below decides what shows. This also hides the arrow that the bubble logic
                // just set.
                contentText.setVisibility(View.GONE)
                imageView.setVisibility(View.GONE)
                arrowView.setVisibility(View.GONE)
                locationLayout.setVisibility(View.GONE)
                redPacketLayout.setVisibility(View.GONE)
                transferLayout.setVisibility(View.GONE)
                bubbleLayout.setVisibility(View.GONE)

                // This when has no else branch. A type other than the four listed leaves every
                // content view hidden for own messages.
                when (messageType) {
                    "text" -> {
                        contentText.setVisibility(View.VISIBLE)
                        // The arrow comes back only with the default bubble, matching the choice
                        // made in the bubble block above.
                        arrowView.setVisibility(if (bubble != null) View.GONE else View.VISIBLE)
                        bubbleLayout.setVisibility(View.VISIBLE)
                        MessageContentParser.setMessageContent(contentText, msgData)
                    }

                    "image" -> {
                        imageView.setVisibility(View.VISIBLE)
                        bubbleLayout.setVisibility(View.VISIBLE)
                        val imageUrl =
                            (msgData.data.content[0] as MessageContentParser.ContentItem).value
                        // The first content item's value is used as the image URL. The number 15
                        // is passed to the loader unchanged.
                        ImageLoader.loadResizedImage(
                            itemView.context,
                            imageUrl,
                            imageView,
                            15
                        )
                        // The URL is captured on each bind, so a recycled holder reports the image
                        // of the message it now shows.
                        imageView.setOnClickListener {
                            callBack.onImageClick(imageUrl)
                        }
                    }

                    "redPacket" -> {
                        redPacketLayout.setVisibility(View.VISIBLE)
                        val titleText: TextView =
                            redPacketLayout.findViewById(R.id.tv_red_packet_title)
                        val statusText: TextView =
                            redPacketLayout.findViewById(R.id.tv_red_packet_status)
                        val titleParams = titleText.layoutParams as RelativeLayout.LayoutParams
                        val line: View = redPacketLayout.findViewById(R.id.v_red_packet_line)
                        val lineParams = line.layoutParams as RelativeLayout.LayoutParams
                        val blLayout: BLRelativeLayout = redPacketLayout as BLRelativeLayout
                        // Cleared first so that a row recycled from a clickable red packet is not
                        // left clickable if parsing fails below.
                        redPacketLayout.setOnClickListener(null)
                        // A value that is not valid JSON for MsgRedPacket gives null through
                        // runCatching instead of throwing during the bind. The let block below is
                        // then skipped.
                        val redPacketInfo = runCatching {
                            GsonUtils.fromJson(
                                (msgData.data.content[0] as MessageContentParser.ContentItem).value,
                                MsgRedPacket::class.java
                            )
                        }.getOrNull()
                        redPacketInfo?.let {
                            // A null remark becomes an empty string, and an empty title falls back
                            // to the default greeting text.
                            titleText.setText(it.remark ?: "")
                            if (titleText.text.toString().isEmpty()) {
                                // 如果为空，则设置默认文本
                                titleText.setText("恭喜发财，大吉大利")
                            }
                            // Statuses 1 and 2 are both treated as already handled: the status
                            // text is shown, the color_FFC093 tint is applied and there is no
                            // click. Any other status hides the status text, uses color_FF9F5A and
                            // sets a click handler.
                            if (it.status == 1 || it.status == 2) {
                                statusText.setVisibility(View.VISIBLE)
                                titleParams.topMargin = SizeUtils.dp2px(7f) // 7dp -> px
                                lineParams.topMargin = SizeUtils.dp2px(6.5f) // 6.5dp -> px
                                // Status 1 shows str_received_packet and status 2 shows
                                // str_received_packet2.
                                statusText.text = if (it.status == 1) {
                                    itemView.context.getString(R.string.str_received_packet)
                                } else {
                                    itemView.context.getString(R.string.str_received_packet2)
                                }

                                blLayout.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            itemView.context,
                                            R.color.color_FFC093
                                        )
                                    )
                                )

                                redPacketLayout.setOnClickListener(null)
                            } else {
                                statusText.setVisibility(View.GONE)
                                // Compared with the branch above, title and line both move down by
                                // the same 10dp (7 to 17, and 6.5 to 16.5). Their spacing stays
                                // the same whether or not the status line is shown.
                                titleParams.topMargin = SizeUtils.dp2px(17f) // 17dp -> px
                                lineParams.topMargin = SizeUtils.dp2px(16.5f) // 16.5dp -> px
                                blLayout.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            itemView.context,
                                            R.color.color_FF9F5A
                                        )
                                    )
                                )
                                // Here it is the parsed MsgRedPacket, so the callback receives the
                                // packet of this bind, not of a later one.
                                redPacketLayout.setOnClickListener { _ ->
                                    // 处理红包点击事件
                                    callBack.onRedPacketClick(message, it)
                                }
                            }
                        }
                    }

                    "transfer" -> {
                        // Own transfers only display their state. This holder never sets a click
                        // listener on transferLayout.
                        transferLayout.setVisibility(View.VISIBLE)
                        val transferTitle: TextView =
                            transferLayout.findViewById(R.id.tv_transfer_title)
                        val transferStatus: TextView =
                            transferLayout.findViewById(R.id.tv_transfer_status)
                        val blLayout: BLRelativeLayout = transferLayout as BLRelativeLayout
                        val transferInfo = runCatching {
                            GsonUtils.fromJson(
                                (msgData.data.content[0] as MessageContentParser.ContentItem).value,
                                MsgTransfer::class.java
                            )
                        }.getOrNull()
                        transferInfo?.let {
                            // The amount goes after the currency sign through plain string
                            // templating, with no number formatting.
                            transferTitle.text = "￥${it.amount}"
                            // Any status other than 1 or 2, including 0, counts as pending and
                            // gets the color_FF9F5A tint.
                            if (it.status != 1 && it.status != 2) {
                                transferStatus.text =
                                    itemView.context.getString(R.string.str_pending_receive)
                                // 设置背景色调
                                blLayout.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            itemView.context,
                                            R.color.color_FF9F5A
                                        )
                                    )
                                )
                            } else {
                                // Status 1 shows str_received_self and status 2 shows
                                // str_received. Both use the color_FFC093 tint.
                                transferStatus.text = if (it.status == 1) {
                                    itemView.context.getString(R.string.str_received_self)
                                } else {
                                    itemView.context.getString(R.string.str_received)
                                }
                                blLayout.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            itemView.context,
                                            R.color.color_FFC093
                                        )
                                    )
                                )

                            }
                        }
                    }

                    "location" -> {
                        // Only the address of the parsed MsgLocation is shown. A parse failure
                        // skips the text update.
                        locationLayout.setVisibility(View.VISIBLE)
                        val locationTitle: TextView =
                            locationLayout.findViewById(R.id.tv_location_title)
                        val locationInfo = runCatching {
                            GsonUtils.fromJson(
                                (msgData.data.content[0] as MessageContentParser.ContentItem).value,
                                MsgLocation::class.java
                            )
                        }.getOrNull()
                        locationInfo?.let {
                            locationTitle.text = it.address
                        }
                    }
                }
            } ?: run {
                // Without msgData, the raw message.content is shown as plain text. The arrow is
                // not touched here, so it keeps whatever the bubble block above set.
                contentText.setVisibility(View.VISIBLE)
                bubbleLayout.setVisibility(View.VISIBLE)
                imageView.setVisibility(View.GONE)
                locationLayout.setVisibility(View.GONE)
                redPacketLayout.setVisibility(View.GONE)
                transferLayout.setVisibility(View.GONE)
                contentText.text = message.content
            }

            // Handle text content and long click
            if (message.messageType == MessageType.TEXT || message.messageType == MessageType.CUSTOM) {
                // Copy on long press depends on message.messageType, not on the parsed content
                // type. It is attached to both the text and the bubble. Other types clear both
                // listeners so a recycled row does not keep them.
                val longClickListener = View.OnLongClickListener {
                    it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    // Copies the text as currently set on the TextView, which is the output of
                    // setMessageContent or the raw content.
                    ClipboardUtils.copyText(contentText.text.toString())
                    ToastUtil.show("内容已复制到剪切板")
                    // Returning true consumes the long press, so no click is delivered after it.
                    true
                }
                contentText.setOnLongClickListener(longClickListener)
                bubbleLayout.setOnLongClickListener(longClickListener)
            } else {
                contentText.setOnLongClickListener(null)
                bubbleLayout.setOnLongClickListener(null)
            }

            // Own messages always show the logged-in user's avatar, cropped to a circle by Glide.
            Glide.with(itemView.context).load(currentUser?.avatar).circleCrop().into(avatarView)
            avatarView.setOnClickListener {
                callBack.onAvatarClick(message)
            }
            // A tap on the row itself. Child views with their own click listeners, such as the
            // image or an unclaimed red packet, receive taps inside their bounds instead.
            itemView.setOnClickListener {
                callBack.onMessageClick(message)
            }
        }
    }


    /**
     * 对方发送的消息ViewHolder，直接在bind方法中处理点击逻辑
     */
    inner class OtherMessageHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Uses the same ids as SelfMessageHolder except the avatar frame and content container. No
         * default background is kept, because this holder never replaces the bubble background.
         */
        private val contentText: TextView = itemView.findViewById(R.id.tv_content)
        private val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
        private val imageView: ImageView = itemView.findViewById(R.id.iv_pic)
        private val arrowView: View = itemView.findViewById(R.id.v_arrow)
        private val bubbleLayout: RelativeLayout = itemView.findViewById(R.id.bl_content)
        private val locationLayout: RelativeLayout = itemView.findViewById(R.id.rl_location)
        private val redPacketLayout: RelativeLayout = itemView.findViewById(R.id.rl_red_packet)
        private val transferLayout: RelativeLayout = itemView.findViewById(R.id.rl_transfer)

        @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
        fun bind(message: IMMessage) {
            // The arrow starts visible. The msgData branch hides it again and only the text case
            // shows it, while the null-msgData path leaves it visible.
            arrowView.setVisibility(View.VISIBLE)
            message.msgData?.let {
                // Same rule as for own messages: the first content item's type, or "text" when
                // there are no items.
                val messageType = if (it.data.content.isNotEmpty()) {
                    (it.data.content[0] as MessageContentParser.ContentItem).type
                } else "text"

                contentText.setVisibility(View.GONE)
                imageView.setVisibility(View.GONE)
                arrowView.setVisibility(View.GONE)
                locationLayout.setVisibility(View.GONE)
                redPacketLayout.setVisibility(View.GONE)
                transferLayout.setVisibility(View.GONE)
                bubbleLayout.setVisibility(View.GONE)

                // Unlike the own-message side, this when has an else branch, so unknown types are
                // still drawn as text.
                when (messageType) {

                    "image" -> {
                        imageView.setVisibility(View.VISIBLE)
                        bubbleLayout.setVisibility(View.VISIBLE)
                        val imageUrl =
                            (it.data.content[0] as MessageContentParser.ContentItem).value
                        ImageLoader.loadResizedImage(
                            itemView.context,
                            imageUrl,
                            imageView,
                            15
                        )
                        imageView.setOnClickListener {
                            callBack.onImageClick(imageUrl)
                        }
                        // Removes a copy listener that a recycled text row may have left on the
                        // TextView.
                        contentText.setOnLongClickListener(null)
                    }

                    "redPacket" -> {
                        redPacketLayout.setVisibility(View.VISIBLE)
                        val titleText: TextView =
                            redPacketLayout.findViewById(R.id.tv_red_packet_title)
                        val statusText: TextView =
                            redPacketLayout.findViewById(R.id.tv_red_packet_status)
                        val blLayout: BLRelativeLayout = redPacketLayout as BLRelativeLayout
                        val titleParams = titleText.layoutParams as RelativeLayout.LayoutParams
                        val line: View = redPacketLayout.findViewById(R.id.v_red_packet_line)
                        val lineParams = line.layoutParams as RelativeLayout.LayoutParams
                        // Parse failures give null, and the let block below is skipped.
                        val redPacketInfo = runCatching {
                            GsonUtils.fromJson(
                                (it.data.content[0] as MessageContentParser.ContentItem).value,
                                MsgRedPacket::class.java
                            )
                        }.getOrNull()


                        redPacketInfo?.let { infoals ->
                            titleText.setText(infoals.remark ?: "")
                            if (titleText.text.toString().isEmpty()) {
                                // 如果为空，则设置默认文本
                                titleText.setText("恭喜发财，大吉大利")
                            }
                            // 根据红包实际状态(status字段)显示不同UI
                            when (infoals.status) {
                                // Statuses 1 and 2 differ only in the status string. Both use the
                                // 7dp and 6.5dp offsets, the color_FFC093 tint and no click
                                // listener.
                                1 -> {
                                    // 已领取状态 (status=1)
                                    statusText.setVisibility(View.VISIBLE)
                                    titleParams.topMargin = SizeUtils.dp2px(7f) // 7dp -> px
                                    lineParams.topMargin = SizeUtils.dp2px(6.5f) // 6.5dp -> px
                                    statusText.setText(itemView.context.getString(R.string.str_received_packet))
                                    // 设置背景色调
                                    blLayout.setBackgroundTintList(
                                        ColorStateList.valueOf(
                                            ContextCompat.getColor(
                                                itemView.context,
                                                R.color.color_FFC093
                                            )
                                        )
                                    )

                                    redPacketLayout.setOnClickListener(null)
                                }

                                2 -> {
                                    // 已拆开状态 (status=2)
                                    statusText.setVisibility(View.VISIBLE)
                                    titleParams.topMargin = SizeUtils.dp2px(7f) // 7dp -> px
                                    lineParams.topMargin = SizeUtils.dp2px(6.5f) // 6.5dp -> px
                                    statusText.setText(itemView.context.getString(R.string.str_received_packet2))
                                    // 设置背景色调
                                    blLayout.setBackgroundTintList(
                                        ColorStateList.valueOf(
                                            ContextCompat.getColor(
                                                itemView.context,
                                                R.color.color_FFC093
                                            )
                                        )
                                    )

                                    // Cleared so a row recycled from an unclaimed packet stops
                                    // reporting taps.
                                    redPacketLayout.setOnClickListener(null)


                                }

                                else -> {
                                    // 未领取状态 (status=0)
                                    statusText.setVisibility(View.GONE)
                                    // Same 10dp downward shift of title and line as on the
                                    // own-message side when the status line is hidden.
                                    titleParams.topMargin = SizeUtils.dp2px(17f) // 17dp -> px
                                    lineParams.topMargin = SizeUtils.dp2px(16.5f) // 16.5dp -> px
                                    blLayout.setBackgroundTintList(
                                        ColorStateList.valueOf(
                                            ContextCompat.getColor(
                                                itemView.context,
                                                R.color.color_FF9F5A
                                            )
                                        )
                                    )

                                    // The listener is set for every status other than 1 or 2, but
                                    // it reports only status 0. For example, status 3 shows the
                                    // unclaimed style and ignores taps.
                                    redPacketLayout.setOnClickListener {
                                        if (infoals.status == 0) {
                                            // 只有未领取状态才触发点击事件
                                            callBack.onRedPacketClick(message, infoals)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    "transfer" -> {
                        transferLayout.setVisibility(View.VISIBLE)
                        val transferTitle: TextView =
                            transferLayout.findViewById(R.id.tv_transfer_title)
                        val transferStatus: TextView =
                            transferLayout.findViewById(R.id.tv_transfer_status)
                        val blLayout: BLRelativeLayout = transferLayout as BLRelativeLayout
                        // A transfer value that cannot be parsed skips the let block, so the title
                        // and status are not updated.
                        val transferInfo = runCatching {
                            GsonUtils.fromJson(
                                (it.data.content[0] as MessageContentParser.ContentItem).value,
                                MsgTransfer::class.java
                            )
                        }.getOrNull()
                        transferInfo?.let {
                            transferTitle.text = "￥${it.amount}"
                            // Any status other than 1 or 2 shows str_pending_receive with the
                            // color_FF9F5A tint.
                            if (it.status != 1 && it.status != 2) {
                                transferStatus.text =
                                    itemView.context.getString(R.string.str_pending_receive)
                                // 设置背景色调
                                blLayout.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            itemView.context,
                                            R.color.color_FF9F5A
                                        )
                                    )
                                )
                                // Inside this lambda, it is the MsgTransfer from the enclosing
                                // let. The callback fires only when that transfer's status is 0.
                                transferLayout.setOnClickListener { _ ->
                                    if (it.status == 0) {
                                        callBack.onTransferClick(message, it)
                                    }
                                }
                            } else {
                                transferStatus.text = if (it.status == 1) {
                                    itemView.context.getString(R.string.str_received_self)
                                } else {
                                    itemView.context.getString(R.string.str_received)
                                }
                                blLayout.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            itemView.context,
                                            R.color.color_FFC093
                                        )
                                    )
                                )
                                // Cleared so a row recycled from a pending transfer does not keep
                                // reporting taps.
                                transferLayout.setOnClickListener(null)

                            }


                        }
                    }

                    "location" -> {
                        // Shows only the parsed address. On a parse failure the text is not
                        // updated.
                        locationLayout.setVisibility(View.VISIBLE)
                        val locationTitle: TextView =
                            locationLayout.findViewById(R.id.tv_location_title)
                        val locationInfo = runCatching {
                            GsonUtils.fromJson(
                                (it.data.content[0] as MessageContentParser.ContentItem).value,
                                MsgLocation::class.java
                            )
                        }.getOrNull()
                        locationInfo?.let {
                            locationTitle.text = it.address
                        }
                    }

                    "text" -> {
                        // Only this case shows the arrow again. Long-press copy is attached to the
                        // TextView alone, not to the bubble as on the own-message side.
                        contentText.setVisibility(View.VISIBLE)
                        arrowView.setVisibility(View.VISIBLE)
                        bubbleLayout.setVisibility(View.VISIBLE)
                        MessageContentParser.setMessageContent(contentText, it)
                        // 长按复制文本内容
                        val longClickListener = View.OnLongClickListener { view ->
                            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                            // Copies the text as rendered by setMessageContent just above.
                            ClipboardUtils.copyText(contentText.text.toString())
                            ToastUtil.show("内容已复制到剪切板")
                            true
                        }
                        contentText.setOnLongClickListener(longClickListener)
                    }

                    else -> {
                        // Unknown types are rendered through setMessageContent like text, but
                        // long-press copying is switched off.
                        contentText.setVisibility(View.VISIBLE)
                        bubbleLayout.setVisibility(View.VISIBLE)
                        MessageContentParser.setMessageContent(contentText, it)
                        contentText.setOnLongClickListener(null)
                    }
                }
            } ?: run {
                // 无法解析内容时直接显示原始文本
                contentText.setVisibility(View.VISIBLE)
                // Without msgData, the raw message.content is shown and every other content view
                // is hidden.
                bubbleLayout.setVisibility(View.VISIBLE)
                imageView.setVisibility(View.GONE)
                locationLayout.setVisibility(View.GONE)
                redPacketLayout.setVisibility(View.GONE)
                transferLayout.setVisibility(View.GONE)
                contentText.text = message.content
                // Clears any copy listener left by a recycled text row, so raw content cannot be
                // long-pressed to copy.
                contentText.setOnLongClickListener(null)
            }



            // The other party's rows always show offsetUser's avatar, the partner passed to the
            // constructor, whatever the message's sender.
            Glide.with(itemView.context).load(offsetUser.userAvatar)
                .circleCrop()
                .into(avatarView)
            avatarView.setOnClickListener {
                callBack.onAvatarClick(message)
            }

            // A tap on the row reports the message. Views with their own listeners, such as the
            // image, take taps inside their bounds.
            itemView.setOnClickListener {
                callBack.onMessageClick(message)
            }
        }
    }

    /**
     * 时间分隔条目的ViewHolder
     */
    class TimeDividerHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * The only view this holder uses. Its layout params are changed in place on each bind.
         */
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)

        /**
         * Multiplies the seconds value by 1000 to get milliseconds for Date. The pattern gives an
         * unpadded month, a two-digit day and 24-hour time, in the default locale and time zone. A
         * new formatter is built on every bind.
         */
        @SuppressLint("SetTextI18n")
        fun bindTime(timestamp: Long, position: Int) {
            // timestamp为秒级，需要转换为毫秒
            val date = Date(timestamp * 1000)
            val formatter = SimpleDateFormat("M.dd HH:mm", Locale.getDefault())
            timeText.text = formatter.format(date)

            // 仅第一条分隔条目设置顶部外边距
            val params = timeText.layoutParams as RelativeLayout.LayoutParams
            // Only the row at position 0 gets the 18.5dp top margin. Since submitMessages always
            // puts a divider first, that row is the opening divider. All other positions reset the
            // margin to 0 so a recycled holder does not keep it.
            if (position == 0) {
                params.topMargin = SizeUtils.dp2px(18.5f)
            } else {
                params.topMargin = 0
            }
        }
    }

    /**
     * TYPE_OTHER is 0, TYPE_SELF is 1 and TYPE_TIME_DIVIDER is 2. They are private, so they are
     * only compared with each other inside this adapter.
     */
    companion object {
        private const val TYPE_SELF = 1
        private const val TYPE_OTHER = 0
        private const val TYPE_TIME_DIVIDER = 2
    }
}
