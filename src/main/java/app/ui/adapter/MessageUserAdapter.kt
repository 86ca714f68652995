/*
 * Feeds a message list that has one interaction header at position 0, followed by one row per
 * ImUser. getItemViewType, onCreateViewHolder and onBindViewHolder share the same split: type 1 is
 * the header and type 2 is a user row, and every user row reads users at position minus one.
 * setUsers and setInteractionUnread replace their data and rebind everything. Taps are routed to
 * the single ImCallback from setListener: a header tap goes to onMessagesCleared, a row tap to
 * onMessageSent, and an avatar tap to onMessageUpdated.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.util.AppHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.garvaren.domain.resp.InteractionUnreadEntity
import com.garvaren.manager.ResourceLookup
import com.garvaren.manager.im.ImUser
import com.garvaren.manager.im.MessageContentParser
import com.garvaren.ui.R
import java.util.Date

class MessageUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object

    /**
     * Public and mutable; rows read it as users[position - 1], so changes made outside setUsers
     * appear only after a notify call.
     */
    val users = mutableListOf<ImUser>()
    private var listener: ImCallback? = null
    private var interactionUnread: InteractionUnreadEntity? = null
    private var partnerUids = arrayOf<String>()

    init {
        // Read once at construction. The split happens only when the text is not empty, because
        // splitting an empty string gives a one-element array that holds an empty string.
        val uids = ResourceLookup.getStringConstant("npc.partner.uids")
        if (uids.isNotEmpty()) {
            partnerUids = uids.split(",").toTypedArray()
        }
    }

    // Position 0 is the interaction header; user rows follow it.
    override fun getItemCount(): Int = users.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) 1 else 2

    @SuppressLint("NotifyDataSetChanged")
    fun setUsers(msgUserInfo: List<ImUser>) {
        users.clear()
        users.addAll(msgUserInfo)
        // Replaces the whole list and rebinds every row, including the header.
        notifyDataSetChanged()
    }

    fun setListener(callback: ImCallback?) {
        listener = callback
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setInteractionUnread(unread: InteractionUnreadEntity?) {
        interactionUnread = unread
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InteractionViewHolder) {
            val unread = interactionUnread
            // The header tap is wired even when no unread data has been set.
            holder.itemView.setOnClickListener { listener?.onMessagesCleared() }
            if (unread != null) {
                val interaction = unread.latestInteraction
                val description = if (interaction != null) {
                    "${interaction.replierNickname}:${interaction.replyContent}"
                } else {
                    ""
                }
                // createTimestamp goes to Date unchanged, so it is taken as milliseconds; zero or
                // a negative value gives an empty time label.
                val timeText = if (interaction != null && interaction.createTimestamp > 0) {
                    val date = Date(interaction.createTimestamp)
                    date.takeIf { it.time != 0L }?.let { AppHelper.formatRelativeTime(it) } ?: ""
                } else {
                    ""
                }
                // Counts above 99 collapse to "99+": 150 shows 99+ and 42 shows 42. Zero or less
                // hides the badge.
                if (unread.unreadCount > 0) {
                    holder.unreadView.visibility = View.VISIBLE
                    holder.unreadView.text = if (unread.unreadCount <= 99) {
                        "${unread.unreadCount}"
                    } else {
                        "99+"
                    }
                } else {
                    holder.unreadView.visibility = View.GONE
                }
                holder.descView.text = description
                if (timeText.isNotEmpty()) {
                    holder.timeView.text = timeText
                } else {
                    holder.timeView.text = ""
                }
            } else {
                // With no data, the header's views are blanked so a recycled holder shows no old
                // values.
                holder.unreadView.visibility = View.GONE
                holder.descView.text = ""
                holder.timeView.text = ""
            }
            return
        }
        // Every position other than 0 gets view type 2, so this holder is a FriendViewHolder, and
        // the -1 steps past the header.
        val userHolder = holder as FriendViewHolder
        val user = users[position - 1]
        userHolder.itemView.setOnClickListener { listener?.onMessageSent(user) }
        val glide: RequestBuilder<Drawable> = Glide.with(userHolder.itemView.context).load(user.userAvatar).apply(
            RequestOptions.bitmapTransform(
                CircleCrop()
            )
        )
        glide.into(userHolder.avatar)
        userHolder.nickName.text = user.userName
        MessageContentParser.setMessageContent(userHolder.introduce, user.msgData)
        userHolder.online.visibility =
            if ((user.online != null && user.online == 1) || user.type == 3) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // Only type 3 shows the phone icon.
        userHolder.phone.visibility = if (user.type == 3) {
            View.VISIBLE
        } else {
            View.GONE
        }
        userHolder.avatar.setOnClickListener {
            // Reads the holder's current position at tap time, not the bound one, and subtracts 1
            // for the header, so it names the user who is in that row now.
            val position = userHolder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val t = position - 1
                listener?.onMessageUpdated(users[t], t, users[t].uid.orEmpty())
            }
        }
        val isPartner = partnerUids.contains(user.uid)
        // lianpei is nullable, so a layout without that view skips this step.
        userHolder.lianpei?.let {
            it.visibility = if (isPartner) View.VISIBLE else View.GONE
        }
        // time is multiplied by 1000 before going to Date, which takes milliseconds, so time is
        // treated as seconds; for example, 60 becomes 60000 ms.
        val date = Date(user.time * 1000)
        userHolder.time.text = AppHelper.formatRelativeTime(date)
        if (user.noReadNo <= 0) {
            userHolder.noReadNo.visibility = View.GONE
        } else {
            userHolder.noReadNo.visibility = View.VISIBLE
            userHolder.noReadNo.text = if (user.noReadNo <= 99) {
                user.noReadNo.toString()
            } else {
                "99+"
            }
        }
        // The first label shows unreadTotal and the second shows messageCount, each after "Lv.";
        // each layout is hidden when its value is 0 or less.
        userHolder.houseLevelText.text = "Lv." + user.unreadTotal
        userHolder.closenessText.text = "Lv." + user.messageCount
        userHolder.houseLevelLayout.visibility =
            if (user.unreadTotal > 0) View.VISIBLE else View.GONE
        userHolder.closenessLayout.visibility =
            if (user.messageCount > 0) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_msg_interaction, parent, false)
            InteractionViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_user, parent, false)
            FriendViewHolder(view)
        }
    }
}
