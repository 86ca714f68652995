/*
 * Renders a one-to-one chat as a flat list of message bubbles and time divider rows.
 * submitMessages turns an ordered message list into ListItem entries, and getItemViewType maps
 * each entry to 0 (other user, left), 1 (current user, right) or 2 (divider). onCreateViewHolder
 * and onBindViewHolder switch on those same three codes, so the mapping must stay in step across
 * all three methods. Taps on either kind of bubble pass the message to callBack.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.im.chat.MessageType
import com.garvaren.domain.LoginResultInfo
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.manager.im.MessageContentParser
import com.garvaren.ui.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageListAdapter2(
    private val currentUser: LoginResultInfo?,
    private val offsetUser: ImUser,
    private val callBack: OnMessageClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    // 列表项：消息或时间分隔条
    sealed class ListItem {
        data class Message(val imMessage: IMMessage): ListItem()
        data class TimeDivider(val timestamp: Long) : ListItem()
    }
    // 消息点击监听器
    interface OnMessageClickListener {
        fun onMessageClick(message: IMMessage)
    }

    /**
     * A read-only view of the same backing list, so it reflects later submits; its indexes match
     * adapter positions, dividers included.
     */
    val items: List<ListItem>
        get() = _items
    private val _items: MutableList<ListItem> = ArrayList()

    override fun getItemCount(): Int = _items.size

    override fun getItemViewType(position: Int): Int {
        return when (val item = _items[position]) {
            is ListItem.Message -> {
                // When currentUser is null, the safe call and toString give the text "null", so
                // every message is laid out on the left unless its senderId is that exact text.
                if (item.imMessage.senderId == currentUser?.userId.toString()) 1 else 0 // 1: 右侧消息, 0: 左侧消息
            }
            is ListItem.TimeDivider -> 2 // 2: 时间分隔条
        }
    }

    /**
     * 设置消息列表
     * @param newMessages 新的消息列表
     */
    fun submitMessages(newMessages: List<IMMessage>) {
        // Each call replaces the list rather than appending, so callers must pass the full history
        // every time.
        this._items.clear() // 先清空原有数据
        // An empty input still notifies, so the rows from the previous submit are removed.
        if (newMessages.isEmpty()) {
            notifyDataSetChanged() // 通知数据变更
            return // 如果新消息列表为空，直接返回
        }

        // 添加第一个分隔条（与第一条消息同时间）
        _items.add(ListItem.TimeDivider(newMessages.first().timestamp))

        // Only neighbouring timestamps are compared, so the list is expected in ascending time
        // order. For times 0, 200000 and 600000 ms the result is divider(0), m0, m1,
        // divider(600000), m2, because only the second gap of 400000 ms is over 300000.
        newMessages.forEachIndexed { index, message ->
            _items.add(ListItem.Message(message))

            // The last message has no successor, so no divider ever trails the list.
            if (index < newMessages.size - 1) {
                val currentTime = message.timestamp
                val nextTime = newMessages[index + 1].timestamp

                // 如果两条消息时间间隔超过5分钟，则插入时间分隔条
                if (nextTime - currentTime > 1000 * 60 * 5) {
                    // The divider carries the next message's time and sits just before that
                    // message. A gap of exactly 300000 ms, or a negative one, adds no divider.
                    _items.add(ListItem.TimeDivider(nextTime))
                }
            }
        }
        notifyDataSetChanged() // 通知数据变更
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_message_lianpei_left, parent, false)
                LeftMessageViewHolder(itemView)
            } // 左侧消息
            1 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_message_lianpei_right, parent, false)

                RightMessageViewHolder(itemView)
            } // 右侧消息
            2 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_time_divider, parent, false)
                TimeDividerViewHolder(itemView)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = _items[position]
        // 根据消息类型绑定不同的ViewHolder
        when (item) {
            is ListItem.Message -> {
                // No else branch: a holder of another type is left unbound rather than raising an
                // error.
                when (holder) {
                    is LeftMessageViewHolder  -> {
                        holder.bind(item.imMessage)
                    }
                    is RightMessageViewHolder -> {
                        holder.bind(item.imMessage)
                    }
                }
            }
            is ListItem.TimeDivider -> {
                (holder as TimeDividerViewHolder).bindTimestamp(item.timestamp)
            }
        }
    }

    // region ViewHolders
    inner class LeftMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)
        private val roleNameView: TextView = itemView.findViewById(R.id.tv_role_name)

        /**
         * For message types other than TEXT and CUSTOM, contentView is left as it was.
         */
        fun bind(message: IMMessage) {
            if (message.messageType == MessageType.TEXT) {
                contentView.text = message.content
            } else if (message.messageType == MessageType.CUSTOM) {
                MessageContentParser.setMessageContent(contentView, message.msgData)
            }
            // Left rows always show the other user's name; right rows have no name view.
            roleNameView.text = offsetUser.userName
            // 绑定点击事件
            itemView.setOnClickListener { callBack.onMessageClick(message) }
        }
    }

    inner class RightMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)

        fun bind(message: IMMessage) {
            if (message.messageType == MessageType.TEXT) {
                contentView.text = message.content
            } else if (message.messageType == MessageType.CUSTOM) {
                MessageContentParser.setMessageContent(contentView, message.msgData)
            }
            // 绑定点击事件
            itemView.setOnClickListener { callBack.onMessageClick(message) }
        }
    }

    inner class TimeDividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)

        fun bindTimestamp(timestamp: Long) {
            val date = Date(timestamp)
            // A new formatter is made for each bind and uses the default time zone. The pattern
            // has no year, so a time such as 5 March 14:07 shows as "3.05 14:07".
            val format = SimpleDateFormat("M.dd HH:mm", Locale.getDefault())
            timeView.text = format.format(date)
        }
    }
    // endregion
}
