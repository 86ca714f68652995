/*
 * Shows a chat history in which, after submitMessages, the first row is a header with the
 * companion's backstory, followed by one bubble per message. submitMessages rebuilds the backing
 * list and redraws everything. getItemViewType maps each entry to a view type, onCreateViewHolder
 * turns that type into a MessageViewHolder or HeaderViewHolder, and onBindViewHolder fills the
 * holder. Message rows share the adapter's selectedPosition, so tapping a bubble or its check box
 * moves a single selection, redraws the old and new rows and reports the result through Callback.
 * Header taps go to the same Callback, and chatCompanion supplies both the opening line and the
 * backstory.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import core.AppContext
import app.im.chat.MessageType
import app.richtext.HtmlTextFormatter
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.manager.im.MessageContentParser
import com.garvaren.ui.R

/**
 * selectedPosition is an adapter position that counts the header row, so the first message is 1
 * and -1 means nothing is selected; submitMessages does not reset it.
 */
@SuppressLint("NotifyDataSetChanged")
class ChatMessageAdapter2(
    // 数据相关
    private val offsetUser: ImUser,
    private val chatCompanion: ChatCompanion,
    private val callback: Callback,
    private var selectedPosition: Int = -1
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing rows for the list; empty until the first submitMessages call, so until then the list
     * shows no rows, not even the header.
     */
    private val items2 = mutableListOf<ChatItem>()

    companion object

    @SuppressLint("NotifyDataSetChanged")
    fun submitMessages(newMessages: List<IMMessage>) {
        // Each call replaces the whole list and redraws all rows; the header goes first, so three
        // messages give four rows and message i sits at position i + 1.
        items2.clear()
        items2.add(ChatItem.MsgHeader(true))
        // With no messages the list still holds the header alone, so the introduction stays
        // visible.
        if (newMessages.isEmpty()){
            notifyDataSetChanged()
            return
        }
        newMessages.forEach { message ->
            items2.add(ChatItem.Message(message))
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items2.size

    override fun getItemViewType(position: Int): Int {
        // The values 0 and 1 must match the branches of onCreateViewHolder, which throws on any
        // other type.
        return when (items2[position]) {
            is ChatItem.Message -> 0
            is ChatItem.MsgHeader -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items2[position]
        // The casts hold because getItemViewType and onCreateViewHolder pair each item kind with
        // its holder class.
        if (item is ChatItem.Message) {
            (holder as MessageViewHolder).bind(item.imMessage, position)
        } else if (item is ChatItem.MsgHeader) {
            (holder as HeaderViewHolder).bind(position)
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // 初始化消息气泡ui
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_left_s, parent, false)
                MessageViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chat_header_s, parent, false)
                HeaderViewHolder(view)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textContent: TextView = itemView.findViewById(R.id.tv_content)
        private val checkBox: View = itemView.findViewById(R.id.bl_check_box)

        fun bind(message: IMMessage, position: Int) {
            // 显示消息内容

            when (message.messageType) {
                MessageType.TEXT -> {
                    textContent.text = message.content
                }

                MessageType.CUSTOM -> {
                    // A custom message whose id is "-1" shows the companion's opening line,
                    // formatted by HtmlTextFormatter with two theme colors; every other custom
                    // message is rendered from its msgData by MessageContentParser.
                    if(message.messageId == "-1"){
                        textContent.text = HtmlTextFormatter.highlightBrackets(
                            chatCompanion.openingLine,
                            AppContext.getContext().resources.getColor(R.color.color_292A3B),
                            AppContext.getContext().resources.getColor(R.color.color_545462),
                            true,
                            false
                        )
                    }else{
                        MessageContentParser.setMessageContent(textContent, message.msgData)
                    }
                }

                else -> {
                    // Other message types clear the text, since a recycled holder would otherwise
                    // keep the previous row's content.
                    textContent.text = ""
                }
            }

            // The background follows whichever row selectedPosition points at when this row is
            // bound.
            checkBox.background = if (position == selectedPosition) {
                itemView.context.getDrawable(R.drawable.chat_msg_selected)
            } else {
                itemView.context.getDrawable(R.drawable.chat_msg_unselected)
            }

            // Both the text and the check box call toggleSelection with the position captured when
            // the row was bound.
            textContent.setOnClickListener {
                toggleSelection(message, position)
            }

            checkBox.setOnClickListener {
                toggleSelection(message, position)
            }
        }
        fun toggleSelection(message: IMMessage, position: Int) {
            val previousSelected = selectedPosition
            // Tapping the selected row clears the selection to -1, and tapping another row moves
            // the selection there; with row 2 selected, tapping row 4 sets 4, while tapping row 2
            // again sets -1.
            selectedPosition = if (selectedPosition == position) -1 else position

            // The previous row is rebound so its check box loses the selected background; this is
            // skipped when nothing was selected.
            if (previousSelected != -1) {
                notifyItemChanged(previousSelected)
            }
            notifyItemChanged(position)
            // The listener receives the new value, so -1 tells it the message was deselected.
            callback.onMessageSelected(message, selectedPosition)
        }
    }
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bigIntroView: View = itemView.findViewById(R.id.v_show_big_intro)
        private val introduceText: TextView = itemView.findViewById(R.id.tv_introduce)

        fun bind(position: Int) {
            // A null backstory gives empty text after the leading spaces, not the word null.
            introduceText.text = "                 ${chatCompanion.backstory ?: ""}"
            bigIntroView.setOnClickListener {
                callback.onHeaderClick()
            }
        }
    }


    // 使用密封类表示聊天项目
    sealed class ChatItem {
        data class Message(val imMessage: IMMessage) : ChatItem()

        data class MsgHeader(val isHeader: Boolean) : ChatItem()
    }

    /**
     * onHeaderClick fires when the header's intro view is tapped; onMessageSelected fires after
     * every selection toggle.
     */
    interface Callback {
        fun onHeaderClick()
        fun onMessageSelected(
            message: IMMessage,
            selectedPosition: Int
        )
    }
}
