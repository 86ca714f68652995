/*
 * Shows a chat conversation in a RecyclerView, mixing message rows with time-divider rows.
 * setMessages rebuilds the flat items list from the messages, putting a divider before the first
 * message and wherever two neighbouring messages are more than the threshold apart, then refreshes
 * the whole list. getItemViewType sends messages whose sender matches the current user id to the
 * right, others to the left, and dividers to their own type. onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. Every message row passes clicks to the listener
 * given at construction.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvaren.domain.LoginResultInfo
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.manager.im.MessageContentParser
import com.garvaren.ui.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import app.im.chat.MessageType

class MessageAdapter3(
    private val currentUser: LoginResultInfo?,
    private val offsetUser: ImUser,
    private val callBack: OnMessageClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_LEFT = 0
        private const val TYPE_RIGHT = 1
        private const val TYPE_TIME_DIVIDER = 2
        /**
         * 300000 ms is five minutes. Only gaps strictly greater than this get a divider, so
         * messages exactly 300000 ms apart share one.
         */
        private const val TIME_DIVIDER_THRESHOLD = 300000 // 5分钟
    }

    /**
     *  密封类，定义消息列表项的所有可能类型
     */
    sealed class ListItem {
        data class Message(val imMessage: IMMessage) : ListItem()
        data class TimeDivider(val timestamp: Long) : ListItem()
    }

    /**
     * 列表项（消息与时间分隔符）
     */
    val items = mutableListOf<ListItem>() // 使用密封类


    /**
     * 设置消息列表（自动插入时间分隔符）
     */
    fun setMessages(newMessages: List<IMMessage>) {
        // Each call replaces the whole list. Empty input leaves an empty list with no divider.
        items.clear()
        if (newMessages.isEmpty()) {
            notifyDataSetChanged()
            return
        }

        // 添加第一个消息的时间分隔符
        items.add(ListItem.TimeDivider(newMessages.first().timestamp))

        // 遍历消息，根据时间间隔插入分隔符
        newMessages.forEachIndexed { index, message ->
            items.add(ListItem.Message(message))

            // The last message has no successor to compare with.
            if (index < newMessages.size - 1) {
                val currentTimestamp = message.timestamp
                val nextTimestamp = newMessages[index + 1].timestamp
                // Example: timestamps 0, 200000, 600000 give Divider(0), M0, M1, Divider(600000),
                // M2, since 400000 exceeds the threshold and 200000 does not. If the next
                // timestamp is earlier, the difference is negative and no divider is added.
                if (nextTimestamp - currentTimestamp > TIME_DIVIDER_THRESHOLD) {
                    items.add(ListItem.TimeDivider(nextTimestamp))
                }
            }
        }

        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // When currentUser is null, the compared string is "null", so messages go left unless
        // senderId is that text.
        return when (val item = items[position]) {
            is ListItem.Message -> {
                // 当前用户发送的消息显示在右侧
                if (item.imMessage.senderId == currentUser?.userId.toString()) TYPE_RIGHT else TYPE_LEFT
            }
            is ListItem.TimeDivider -> TYPE_TIME_DIVIDER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the three types from getItemViewType reach here. Any other value throws.
        return when (viewType) {
            TYPE_LEFT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_lianpei_left, parent, false)
                LeftMessageViewHolder(view)
            }
            TYPE_RIGHT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_lianpei_right, parent, false)
                RightMessageViewHolder(view)
            }
            TYPE_TIME_DIVIDER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_time_divider, parent, false)
                TimeDividerViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder matches the item because view types come from the same item, so the divider
        // cast holds.
        when (val item = items[position]) {
            is ListItem.Message -> {
                when (holder) {
                    is LeftMessageViewHolder -> holder.bind(item.imMessage)
                    is RightMessageViewHolder -> holder.bind(item.imMessage)
                }
            }
            is ListItem.TimeDivider -> {
                (holder as TimeDividerViewHolder).bind(item.timestamp)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Unlike the right-side holder, this one also shows offsetUser's roleName on every incoming
     * message.
     */
    inner class LeftMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)
        private val roleNameView: TextView = itemView.findViewById(R.id.tv_role_name)

        fun bind(message: IMMessage) {
            // Only TEXT and CUSTOM set the content. Other types clear the text.
            if (message.type == MessageType.TEXT) {
                contentView.text = message.text
            } else if (message.type == MessageType.CUSTOM) {
                MessageContentParser.setMessageContent(contentView, message.customContent)
            } else {
                contentView.text = ""
            }
            roleNameView.text = offsetUser.roleName
            // The click listener is set again on each bind, so a recycled view reports the message
            // now bound, not an earlier one.
            itemView.setOnClickListener {
                callBack.onMessageClick(message)
            }
        }
    }

    inner class RightMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)

        fun bind(message: IMMessage) {
            if (message.type == MessageType.TEXT) {
                contentView.text = message.text
            } else if (message.type == MessageType.CUSTOM) {
                MessageContentParser.setMessageContent(contentView, message.customContent)
            } else {
                contentView.text = ""
            }
            itemView.setOnClickListener {
                callBack.onMessageClick(message)
            }
        }
    }

    inner class TimeDividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)

        fun bind(timestamp: Long) {
            val date = Date(timestamp)
            // A new formatter is built per bind. The pattern gives an unpadded month, a two-digit
            // day and 24-hour time, e.g. "3.05 14:07".
            val format = SimpleDateFormat("M.dd HH:mm", Locale.getDefault())
            timeView.text = format.format(date)
        }
    }

    interface OnMessageClickListener {
        fun onMessageClick(message: IMMessage)
    }
}
