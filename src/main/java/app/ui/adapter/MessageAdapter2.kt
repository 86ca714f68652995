/*
 * Turns a list of IMMessage objects into chat rows for a RecyclerView and renders each row.
 * updateMessages rebuilds the private items list, adding a time divider before the first message
 * and wherever two neighbouring messages are more than five minutes apart. getItemViewType maps
 * each item to 0 (another sender), 1 (the logged-in user) or 2 (divider), and onCreateViewHolder
 * must inflate the matching holder for each number. The holders read parsedContent(), hide every
 * content view, then show and fill only the views for the first content entry's type. Clicks are
 * passed to the shared callBack.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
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
import java.util.Date
import toast.ToastUtil
import app.util.AppHelper
import app.im.chat.MessageType

/**
 * loginUser decides which messages count as outgoing and supplies the right-side avatar and frame.
 * offsetUser supplies the avatar for every left-side row, whoever sent that message.
 */
@SuppressLint("SetTextI18n")
class MessageAdapter2(
    private val loginUser: LoginResultInfo?,
    private val offsetUser: ImUser,
    private val callBack: MessageActionCallback,
    private val showAvatar: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

    }

    // 定义消息项类型
    sealed class ListItem {
        /**
         * Wraps one chat message. Its row side is chosen later from senderId() in getItemViewType.
         */
        data class Message(val imMessage: IMMessage) : ListItem()
        /**
         * The timestamp is in seconds, since TimeDividerViewHolder multiplies it by 1000 before
         * formatting.
         */
        data class TimeDivider(val timestamp: Long) : ListItem()
    }

    // 存储消息项的列表
    private val items = mutableListOf<ListItem>()

    // 定义外部回调接口
    interface MessageActionCallback {
        // Called from both holders when anywhere on the row is tapped.
        fun onMessageClick(imMessage: IMMessage)
        // Receives the whole message, not a user, so the receiver has to work out whose avatar was
        // tapped.
        fun onAvatarClick(imMessage: IMMessage)
        // Gets the raw first content value of an image message, which is the same string passed to
        // ImageLoader.
        fun onImageClick(url: String)
        // Only the left holder calls this, and only for transfers whose status is 0 at tap time.
        // Right-side transfers set no click listener.
        fun onTransferClick(imMessage: IMMessage, transferInfo: MsgTransfer)
        // The left holder calls this only for status 0. The right holder calls it for any status
        // other than 1 or 2.
        fun onRedPacketClick(imMessage: IMMessage, redPacketInfo: MsgRedPacket)
    }

    // 更新消息数据
    fun updateMessages(newMessages: List<IMMessage>) {
        // Every call replaces the whole list and triggers a full refresh, so callers must always
        // pass the complete history, not a delta.
        items.clear()
        // An empty input leaves no items at all, not even a divider, so the list shows nothing.
        if (newMessages.isEmpty()) {
            notifyDataSetChanged()
            return
        }

        // 添加第一个时间分割线
        items.add(ListItem.TimeDivider(newMessages.first().timestamp()))

        // 处理消息列表
        newMessages.forEachIndexed { index, message ->
            // 添加消息项
            items.add(ListItem.Message(message))

            // 如果当前消息和下一条消息时间差超过5分钟，添加时间分割线
            if (index < newMessages.size - 1) {
                // The gap is measured between neighbours in list order, so the input is expected
                // to be sorted oldest first. A later message with a smaller timestamp gives a
                // negative gap and never gets a divider.
                val currentTime = message.timestamp()
                val nextTime = newMessages[index + 1].timestamp()
                // For example, timestamps 1000 and 1301 differ by 301, which is over 300, so a
                // divider showing 1301 goes between them. A gap of exactly 300 adds none.
                if (nextTime - currentTime > 5 * 60) { // 5分钟转换为秒
                    // The divider holds the next message's time and is added before that message,
                    // so it labels the messages below it.
                    items.add(ListItem.TimeDivider(nextTime))
                }
            }
        }
        // A full reset is used because dividers shift positions, so item-level notifications would
        // not line up with the old list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The returned numbers must match the cases in onCreateViewHolder, or creating the holder
     * throws IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is ListItem.Message -> {
                // Compared as strings. If loginUser is null, the right side becomes the string
                // "null", so practically every message goes to the left.
                if (item.imMessage.senderId() == loginUser?.userId.toString()) {
                    1 // 右侧消息
                } else {
                    0 // 左侧消息
                }
            }

            is ListItem.TimeDivider -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item kind and the holder class stay in step only because getItemViewType and
        // onCreateViewHolder use the same numbers.
        when (val item = items[position]) {
            is ListItem.Message -> {
                // There is no else branch, so a message paired with any other holder type is
                // silently left unbound.
                when (holder) {
                    is LeftMessageViewHolder -> holder.bind(item.imMessage)
                    is RightMessageViewHolder -> holder.bind(item.imMessage)
                }
            }

            is ListItem.TimeDivider -> {
                // This cast relies on view type 2 always creating a TimeDividerViewHolder.
                val timeHolder = holder as TimeDividerViewHolder
                // The adapter position is passed so the divider can tell whether it is the first
                // row.
                timeHolder.bind(item.timestamp, position)
            }
        }
    }

    /**
     * The three layouts are inflated with attachToRoot false because RecyclerView attaches the
     * views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> LeftMessageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_message_left,
                        parent,
                        false
                    )
            )

            1 -> RightMessageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_message_right,
                        parent,
                        false
                    )
            )

            2 -> TimeDividerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_time_divider,
                        parent,
                        false
                    )
            )

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    // 时间分割线ViewHolder
    class TimeDividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * tv_time must sit directly inside a RelativeLayout, because bind casts its layout params
         * to that type.
         */
        private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)

        fun bind(timestamp: Long, position: Int) {
            // 时间戳需要乘以1000转换为毫秒
            val date = Date(timestamp * 1000)
            // A formatter is made on every bind. With this pattern, 5 March at 14:07 shows as 3.05
            // 14:07, because the month is not padded and the day is.
            val format = java.text.SimpleDateFormat("M.dd HH:mm", java.util.Locale.getDefault())
            tvTime.text = format.format(date)

            val layoutParams = tvTime.layoutParams as RelativeLayout.LayoutParams
            // Only position 0 gets the 18.5dp top gap. Setting 0 everywhere else clears the gap
            // when a recycled holder moves away from the top.
            layoutParams.topMargin = if (position == 0) SizeUtils.dp2px(18.5f) else 0
        }
    }

    /**
     * An inner class so it can use callBack and offsetUser from the adapter.
     */
    inner class LeftMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
        private val ivAvatar = itemView.findViewById<ImageView>(R.id.iv_avatar)
        private val ivPic = itemView.findViewById<ImageView>(R.id.iv_pic)
        private val vArrow = itemView.findViewById<View>(R.id.v_arrow)
        private val blContent = itemView.findViewById<RelativeLayout>(R.id.bl_content)

        // 添加布局引用
        private val rlLocation = itemView.findViewById<RelativeLayout>(R.id.rl_location)
        private val rlRedPacket = itemView.findViewById<RelativeLayout>(R.id.rl_red_packet)
        private val rlTransfer = itemView.findViewById<RelativeLayout>(R.id.rl_transfer)

        @SuppressLint("ClickableViewAccessibility")
        fun bind(imMessage: IMMessage) {
            // This matters when parsedContent() returns null, because the fallback branch below
            // never touches the arrow and leaves it as set here.
            vArrow.visibility = View.VISIBLE

            // A null result skips the type dispatch and shows the message's raw content() instead.
            val contentData = imMessage.parsedContent()
            contentData?.let {
                // A parsed message with no content entries is rendered as text.
                val contentType = if (it.data.content.isNotEmpty()) {
                    it.data.content[0].type
                } else "text"

                // 重置所有视图可见性
                tvContent.visibility = View.GONE
                // Holders are reused for different messages, so every optional view is hidden
                // first. Otherwise views from an earlier binding would stay visible.
                ivPic.visibility = View.GONE
                vArrow.visibility = View.GONE
                rlLocation.visibility = View.GONE
                rlRedPacket.visibility = View.GONE
                rlTransfer.visibility = View.GONE
                blContent.visibility = View.GONE

                when (contentType) {
                    "text" -> {
                        tvContent.visibility = View.VISIBLE
                        vArrow.visibility = View.VISIBLE
                        blContent.visibility = View.VISIBLE
                        // The formatting of the text is left to MessageContentParser. This holder
                        // only manages visibility and listeners.
                        MessageContentParser.setMessageContent(tvContent, it)
                        // A long press copies whatever text the parser put into tvContent and
                        // shows a toast.
                        tvContent.setOnLongClickListener {
                            it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                            ClipboardUtils.copyText(tvContent.text.toString())
                            ToastUtil.show("内容已复制到剪切板")
                            true
                        }
                    }

                    "image" -> {
                        ivPic.visibility = View.VISIBLE
                        blContent.visibility = View.VISIBLE
                        // The first content value is used directly as the image address and is
                        // also what onImageClick receives.
                        val imgUrl = it.data.content[0].value
                        // The image view and the number 15 are passed straight to ImageLoader. How
                        // they are used is decided there.
                        ImageLoader.loadResizedImage(itemView.context, imgUrl, ivPic, 15)
                        ivPic.setOnClickListener {
                            callBack.onImageClick(imgUrl)
                        }
                        // Removes the copy listener a recycled holder may still carry from a text
                        // binding.
                        tvContent.setOnLongClickListener(null)
                    }

                    "redPacket" -> {
                        rlRedPacket.visibility = View.VISIBLE
                        val tvTitle = rlRedPacket.findViewById<TextView>(R.id.tv_red_packet_title)
                        val tvStatus = rlRedPacket.findViewById<TextView>(R.id.tv_red_packet_status)
                        // The margins are changed on the existing params object and not
                        // reassigned, so they take effect when the view is next laid out.
                        val layoutParams = tvTitle.layoutParams as RelativeLayout.LayoutParams
                        val vLineLayoutParams = rlRedPacket.findViewById<View>(R.id.v_red_packet_line).layoutParams as RelativeLayout.LayoutParams
                        val bgView = rlRedPacket as BLRelativeLayout

                        // 解析失败时按无内容处理
                        rlRedPacket.setOnClickListener(null)
                        // Malformed JSON becomes null instead of throwing, and the whole block
                        // below is then skipped.
                        val redPacketInfo = runCatching {
                            GsonUtils.fromJson(it.data.content[0].value, MsgRedPacket::class.java)
                        }.getOrNull()
                        redPacketInfo?.let { packet ->
                            tvTitle.text = if (packet.remark.isNullOrEmpty()) {
                                "恭喜发财，大吉大利"
                            } else {
                                // A null or empty remark falls back to the fixed greeting above.
                                packet.remark
                            }

                            // Statuses 1 and 2 get the claimed look: status label shown, title and
                            // divider line moved up to 7dp and 6.5dp, lighter tint, and no click.
                            // Any other status gets the open look with 17dp and 16.5dp margins.
                            if (packet.status == 1 || packet.status == 2) {
                                tvStatus.visibility = View.VISIBLE
                                layoutParams.topMargin = SizeUtils.dp2px(7f)
                                vLineLayoutParams.topMargin = SizeUtils.dp2px(6.5f)
                                tvStatus.text = if (packet.status == 1) {
                                    itemView.context.getString(R.string.str_received_packet)
                                } else {
                                    itemView.context.getString(R.string.str_received_packet2)
                                }
                                bgView.backgroundTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(itemView.context, R.color.color_FFC093)
                                )

                                // Repeats the clear from before parsing so that claimed packets
                                // stay unclickable.
                                rlRedPacket.setOnClickListener(null)
                            } else {
                                tvStatus.visibility = View.GONE
                                layoutParams.topMargin = SizeUtils.dp2px(17f)
                                vLineLayoutParams.topMargin = SizeUtils.dp2px(16.5f)
                                bgView.backgroundTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(itemView.context, R.color.color_FF9F5A)
                                )

                                rlRedPacket.setOnClickListener {
                                    // Checked again at tap time. Statuses other than 0, 1 and 2
                                    // get the open look but do nothing when tapped.
                                    if (packet.status != 0) return@setOnClickListener
                                    callBack.onRedPacketClick(imMessage, packet)
                                }
                            }
                        }
                    }

                    "transfer" -> {
                        rlTransfer.visibility = View.VISIBLE
                        val tvTitle = rlTransfer.findViewById<TextView>(R.id.tv_transfer_title)
                        val tvStatus = rlTransfer.findViewById<TextView>(R.id.tv_transfer_status)
                        val bgView = rlTransfer as BLRelativeLayout

                        // Like the red packet, a value that fails to parse leaves the card visible
                        // but not updated.
                        val transferInfo = runCatching {
                            GsonUtils.fromJson(it.data.content[0].value, MsgTransfer::class.java)
                        }.getOrNull()
                        transferInfo?.let { transfer ->
                            tvTitle.text = "￥${transfer.amount}"

                            // Status 1 picks str_received_self and status 2 picks str_received.
                            // Every other value shows the pending text.
                            if (transfer.status == 1 || transfer.status == 2) {
                                tvStatus.text = itemView.context.getString(
                                    if (transfer.status == 1) R.string.str_received_self else R.string.str_received
                                )
                                bgView.backgroundTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(itemView.context, R.color.color_FFC093)
                                )

                                rlTransfer.setOnClickListener(null)
                            } else {
                                tvStatus.text = itemView.context.getString(R.string.str_pending_receive)
                                bgView.backgroundTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(itemView.context, R.color.color_FF9F5A)
                                )

                                rlTransfer.setOnClickListener {
                                    // Only status 0 reaches the callback. Other non-1, non-2
                                    // statuses look pending but ignore taps.
                                    if (transfer.status != 0) return@setOnClickListener
                                    callBack.onTransferClick(imMessage, transfer)
                                }
                            }
                        }
                    }

                    "location" -> {
                        rlLocation.visibility = View.VISIBLE
                        val tvTitle = rlLocation.findViewById<TextView>(R.id.tv_location_title)

                        // Only the address of the parsed location is shown.
                        val locationInfo = runCatching {
                            GsonUtils.fromJson(it.data.content[0].value, MsgLocation::class.java)
                        }.getOrNull()
                        locationInfo?.let { location ->
                            tvTitle.text = location.address
                        }
                    }

                    else -> {
                        // Any unrecognised type is handed to the parser as text, with the text
                        // bubble shown.
                        tvContent.visibility = View.VISIBLE
                        blContent.visibility = View.VISIBLE
                        MessageContentParser.setMessageContent(tvContent, it)
                    }
                }
            } ?: run {
                // The fallback when parsing fails: the raw content() string is shown as plain text
                // with copying turned off.
                tvContent.visibility = View.VISIBLE
                blContent.visibility = View.VISIBLE
                ivPic.visibility = View.GONE
                rlLocation.visibility = View.GONE
                rlRedPacket.visibility = View.GONE
                rlTransfer.visibility = View.GONE
                tvContent.text = imMessage.content()
                tvContent.setOnLongClickListener(null)
            }
            // Left rows always load offsetUser's avatar, cropped to a circle.
            Glide.with(itemView.context)
                .load(offsetUser.avatarUrl())
                .circleCrop()
                .into(ivAvatar)

            ivAvatar.setOnClickListener {
                callBack.onAvatarClick(imMessage)
            }
            itemView.setOnClickListener {
                callBack.onMessageClick(imMessage)
            }
        }
    }

    /**
     * Mirrors the left holder but also handles custom chat bubbles, the avatar frame, and
     * long-press copying based on message type.
     */
    inner class RightMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
        private val ivAvatar = itemView.findViewById<ImageView>(R.id.iv_avatar)
        /**
         * Shown only when loginUser has a non-empty avatarFrameImg.
         */
        private val ivAvatarFrame = itemView.findViewById<ImageView>(R.id.iv_avatar_frame)
        private val rlContent = itemView.findViewById<RelativeLayout>(R.id.rl_content)
        private val blContent = itemView.findViewById<RelativeLayout>(R.id.bl_content)
        private val ivPic = itemView.findViewById<ImageView>(R.id.iv_pic)
        private val vArrow = itemView.findViewById<View>(R.id.v_arrow)

        // 添加布局引用
        private val rlLocation = itemView.findViewById<RelativeLayout>(R.id.rl_location)
        private val rlRedPacket = itemView.findViewById<RelativeLayout>(R.id.rl_red_packet)
        private val rlTransfer = itemView.findViewById<RelativeLayout>(R.id.rl_transfer)

        /**
         * Captured when the holder is created, before any custom bubble is loaded, so it always
         * holds the layout's own default background for restoring later.
         */
        private val bubbleBackground = blContent.background

        @SuppressLint("ClickableViewAccessibility")
        fun bind(imMessage: IMMessage) {
            // Only the bubble field is taken from this parse. Content dispatch below calls
            // parsedContent() again.
            val data = imMessage.parsedContent()
            val bubble = data?.bubble

            val tvContentLayoutParams = tvContent.layoutParams as RelativeLayout.LayoutParams
            val blContentLayoutParams = blContent.layoutParams as RelativeLayout.LayoutParams

            // With no custom bubble, padding, the 4.5dp end margin, 10dp text margins, the default
            // background and the arrow are all restored, undoing any earlier custom-bubble
            // binding.
            if (bubble == null) {
                blContentLayoutParams.marginEnd = SizeUtils.dp2px(4.5f)
                blContent.setPadding(0, 0, 0, 0)
                blContent.background = bubbleBackground
                val margin = SizeUtils.dp2px(10f)
                tvContentLayoutParams.setMargins(margin, margin, margin, margin)
                vArrow.visibility = View.VISIBLE
            } else {
                // A custom bubble drops the end margin and the arrow and tightens text margins to
                // 5dp.
                blContentLayoutParams.marginEnd = SizeUtils.dp2px(0f)
                val margin = SizeUtils.dp2px(5f)
                tvContentLayoutParams.setMargins(margin, margin, margin, margin)
                vArrow.visibility = View.GONE
                // The bubble value is turned into a nine-patch path by AppHelper. The default
                // background is passed along to the loader with it.
                ImageLoader.loadBackgroundDrawable(itemView.context, AppHelper.toNinePatchPath(bubble), blContent, bubbleBackground)
            }

            val rlContentLayoutParams = rlContent.layoutParams as LinearLayout.LayoutParams
            // A frame raises the content by 4dp of bottom margin. Without one, the margin returns
            // to 0 and the frame is hidden.
            if (loginUser?.avatarFrameImg == null || loginUser.avatarFrameImg!!.isEmpty()) {
                rlContentLayoutParams.bottomMargin = 0
                ivAvatarFrame.visibility = View.GONE
            } else {
                rlContentLayoutParams.bottomMargin = SizeUtils.dp2px(4f)
                ivAvatarFrame.visibility = View.VISIBLE
                ImageLoader.loadImage(
                    itemView.context,
                    loginUser.avatarFrameImg,
                    ivAvatarFrame
                )
            }
            // The params are assigned back so the view is laid out again with the new bottom
            // margin.
            rlContent.layoutParams = rlContentLayoutParams

            val contentData = imMessage.parsedContent()
            contentData?.let {
                val contentType = if (it.data.content.isNotEmpty()) {
                    it.data.content[0].type
                } else "text"

                // 重置所有视图可见性
                tvContent.visibility = View.GONE
                ivPic.visibility = View.GONE
                // The arrow is hidden during the reset, so the text case below has to bring it
                // back for non-bubble messages.
                vArrow.visibility = View.GONE
                rlLocation.visibility = View.GONE
                rlRedPacket.visibility = View.GONE
                rlTransfer.visibility = View.GONE
                blContent.visibility = View.GONE

                when (contentType) {
                    "text" -> {
                        tvContent.visibility = View.VISIBLE
                        // Stays in step with the bubble block above: the arrow is shown only for
                        // the default background.
                        vArrow.visibility = if (bubble == null) View.VISIBLE else View.GONE
                        blContent.visibility = View.VISIBLE
                        MessageContentParser.setMessageContent(tvContent, it)
                    }

                    "image" -> {
                        ivPic.visibility = View.VISIBLE
                        blContent.visibility = View.VISIBLE
                        // Unlike the left side, this branch leaves the long-press listeners alone.
                        // They are set later from messageType().
                        val imgUrl = it.data.content[0].value
                        ImageLoader.loadResizedImage(itemView.context, imgUrl, ivPic, 15)
                        ivPic.setOnClickListener {
                            callBack.onImageClick(imgUrl)
                        }
                    }

                    "redPacket" -> {
                        rlRedPacket.visibility = View.VISIBLE
                        val tvTitle = rlRedPacket.findViewById<TextView>(R.id.tv_red_packet_title)
                        val tvStatus = rlRedPacket.findViewById<TextView>(R.id.tv_red_packet_status)
                        val vLine = rlRedPacket.findViewById<View>(R.id.v_red_packet_line)
                        val bgView = rlRedPacket as BLRelativeLayout
                        val layoutParams = tvTitle.layoutParams as RelativeLayout.LayoutParams
                        val vLineLayoutParams = vLine.layoutParams as RelativeLayout.LayoutParams

                        // Cleared before parsing so that a packet that fails to parse or is
                        // already claimed keeps no old listener.
                        rlRedPacket.setOnClickListener(null)
                        val redPacketInfo = runCatching {
                            GsonUtils.fromJson(it.data.content[0].value, MsgRedPacket::class.java)
                        }.getOrNull()
                        redPacketInfo?.let { packet ->
                            tvTitle.text = if (packet.remark.isNullOrEmpty()) {
                                "恭喜发财，大吉大利"
                            } else {
                                packet.remark
                            }

                            // Uses the same 1-or-2 claimed test, margins and tints as the left
                            // holder.
                            if (packet.status == 1 || packet.status == 2) {
                                tvStatus.visibility = View.VISIBLE
                                layoutParams.topMargin = SizeUtils.dp2px(7f)
                                vLineLayoutParams.topMargin = SizeUtils.dp2px(6.5f)
                                tvStatus.text = if (packet.status == 1) {
                                    itemView.context.getString(R.string.str_received_packet)
                                } else {
                                    itemView.context.getString(R.string.str_received_packet2)
                                }
                                bgView.backgroundTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(itemView.context, R.color.color_FFC093)
                                )
                                rlRedPacket.setOnClickListener(null)
                            } else {
                                tvStatus.visibility = View.GONE
                                layoutParams.topMargin = SizeUtils.dp2px(17f)
                                vLineLayoutParams.topMargin = SizeUtils.dp2px(16.5f)
                                bgView.backgroundTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(itemView.context, R.color.color_FF9F5A)
                                )
                                // Unlike the left holder, there is no status-0 check here, so any
                                // status other than 1 or 2 calls back.
                                rlRedPacket.setOnClickListener {
                                    callBack.onRedPacketClick(imMessage, packet)
                                }
                            }
                        }
                    }

                    "transfer" -> {
                        // Only the title, status text and tint are set here. No click listener is
                        // ever attached to rlTransfer on this side.
                        rlTransfer.visibility = View.VISIBLE
                        val tvTitle = rlTransfer.findViewById<TextView>(R.id.tv_transfer_title)
                        val tvStatus = rlTransfer.findViewById<TextView>(R.id.tv_transfer_status)
                        val bgView = rlTransfer as BLRelativeLayout

                        val transferInfo = runCatching {
                            GsonUtils.fromJson(it.data.content[0].value, MsgTransfer::class.java)
                        }.getOrNull()
                        transferInfo?.let { transfer ->
                            tvTitle.text = "￥${transfer.amount}"

                            // Status 1 gives str_received_self, status 2 gives str_received, and
                            // anything else shows as pending.
                            if (transfer.status == 1 || transfer.status == 2) {
                                tvStatus.text = itemView.context.getString(
                                    if (transfer.status == 1) R.string.str_received_self else R.string.str_received
                                )
                                bgView.backgroundTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(itemView.context, R.color.color_FFC093)
                                )
                            } else {
                                tvStatus.text = itemView.context.getString(R.string.str_pending_receive)
                                bgView.backgroundTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(itemView.context, R.color.color_FF9F5A)
                                )
                            }
                        }
                    }

                    "location" -> {
                        rlLocation.visibility = View.VISIBLE
                        val tvTitle = rlLocation.findViewById<TextView>(R.id.tv_location_title)

                        val locationInfo = runCatching {
                            GsonUtils.fromJson(it.data.content[0].value, MsgLocation::class.java)
                        }.getOrNull()
                        // A location that fails to parse leaves the title as it was.
                        locationInfo?.let { location ->
                            tvTitle.text = location.address
                        }
                    }
                }
            } ?: run {
                // The arrow is not touched here, so its visibility stays as the bubble block set
                // it.
                tvContent.visibility = View.VISIBLE
                blContent.visibility = View.VISIBLE
                ivPic.visibility = View.GONE
                rlLocation.visibility = View.GONE
                rlRedPacket.visibility = View.GONE
                rlTransfer.visibility = View.GONE
                tvContent.text = imMessage.content()
            }

            // Copying depends on messageType(), not on the parsed content type. TEXT and CUSTOM
            // messages are copyable, and the long press copies whatever tvContent currently holds.
            if (imMessage.messageType() == MessageType.TEXT || imMessage.messageType() == MessageType.CUSTOM) {
                val longClickListener = View.OnLongClickListener {
                    it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    ClipboardUtils.copyText(tvContent.text.toString())
                    ToastUtil.show("内容已复制到剪切板")
                    true
                }
                tvContent.setOnLongClickListener(longClickListener)
                // The same listener is put on the bubble container, so a long press on the padding
                // around the text also copies.
                blContent.setOnLongClickListener(longClickListener)
            } else {
                // Both listeners are cleared so a recycled holder cannot copy from a non-text
                // message.
                tvContent.setOnLongClickListener(null)
                blContent.setOnLongClickListener(null)
            }

            // The right side always shows the logged-in user's own avatar, whatever senderId() the
            // message has.
            Glide.with(itemView.context)
                .load(loginUser?.avatar)
                .circleCrop()
                .into(ivAvatar)

            ivAvatar.setOnClickListener {
                callBack.onAvatarClick(imMessage)
            }
            // The whole row reports taps. A content view that has its own click listener handles
            // the tap first.
            itemView.setOnClickListener {
                callBack.onMessageClick(imMessage)
            }
        }
    }
}
