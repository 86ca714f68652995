/*
 * Lists followed friends with avatar, nickname, introduction, plot status, an online mark and a
 * partner mark. Rows come from friends, which addFriends appends to and clearFriends empties, each
 * followed by a full refresh. Taps on the play, avatar and private chat views become
 * FriendActionListener calls. Each call uses the row's adapter position at tap time to find the
 * friend.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.domain.UnityFriendListInfo.FriendInfo
import com.garvaren.manager.ResourceLookup
import com.garvaren.ui.R

class FollowListAdapter : RecyclerView.Adapter<CompanionViewHolder>() {

    val friends = ArrayList<FriendInfo>()

    private var listener : FriendActionListener? = null

    /**
     * Filled once at construction from the comma-separated npc.partner.uids constant, so "12,34"
     * gives ["12","34"]. Entries are not trimmed.
     */
    private var partnerUids: Array<String> = arrayOf()

    init {
        // A null constant throws here. An empty one leaves partnerUids empty, so no row shows the
        // partner mark.
        val uid = ResourceLookup.getStringConstant("npc.partner.uids")!!
        if (uid.isNotEmpty()){
            partnerUids = uid.split(",").toTypedArray()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addFriends(followInfo: List<FriendInfo>) {
        friends.addAll(followInfo)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearFriends() {
        friends.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return friends.size
    }

    /**
     * Returns the backing list itself, not a copy, so it reflects later add and clear calls.
     */
    fun getFriends(): List<FriendInfo> {
        return friends
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CompanionViewHolder, position: Int) {
        val myFriend = friends[position]
        Glide.with(holder.itemView.context)
            .load(myFriend.avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.avatar)

        holder.nickName.text = myFriend.nickname

        // The right margin is reset from SizeUtils.dp2px(15.0f) on every bind, so all recycled rows end up
        // the same.
        val params = holder.playScript.layoutParams as RelativeLayout.LayoutParams
        params.rightMargin = SizeUtils.dp2px(15.0f)
        holder.playScript.layoutParams = params

        val text: String
        // Status 1 prefixes the introduction with [剧情ing] and shows the play view. Status 2 shows
        // the finish marker, and any other value shows neither. A null introduction leaves only
        // the prefix.
        when (myFriend.plotStatus) {
            1 -> {
                holder.finishScript.visibility = View.GONE
                text = "[剧情ing]"
            }

            2 -> {
                holder.finishScript.visibility = View.VISIBLE
                text = ""
            }

            else -> {
                holder.finishScript.visibility = View.GONE
                text = ""
            }
        }
        // 拼接
        holder.introduce.text = text + (myFriend.introduction ?: "")
        holder.playScript.isVisible = myFriend.plotStatus == 1
        holder.online.isVisible = myFriend.online != 0

        // 设置点击监听器
        holder.playScript.setOnClickListener { onPlotClick(holder) }
        holder.avatar.setOnClickListener { onFriendClick(holder) }
        holder.privateChatView.setOnClickListener { onFollowClick(holder) }

        // Matches the uid's string form against the partner list. lianpei is nullable, so when it
        // is absent nothing is set.
        val contains = partnerUids.any { it == myFriend.uid.toString() }
        holder.lianpei?.isVisible = contains
    }

    private fun onPlotClick(holder: CompanionViewHolder) {
        // NO_POSITION, such as a row removed but not yet laid out, is ignored. Taps on the play
        // view are reported through onItemRemoved.
        holder.bindingAdapterPosition.let {
                if (it != RecyclerView.NO_POSITION) listener?.onItemRemoved(it)
            }
    }

    private fun onFriendClick(holder: CompanionViewHolder) {
        holder.bindingAdapterPosition.let {
            if (it != RecyclerView.NO_POSITION) listener?.onItemAction(
                it,
                friends[it].uid.toLong()
            )
        }
    }

    private fun onFollowClick(holder: CompanionViewHolder) {
        holder.bindingAdapterPosition.let {
            if (it != RecyclerView.NO_POSITION) {
                listener?.onFriendClick(friends[it])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanionViewHolder {
        return CompanionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_friend_follow_new, parent, false),
        )
    }

    fun setListener(listener: FriendActionListener?) {
        this.listener = listener
    }

}
