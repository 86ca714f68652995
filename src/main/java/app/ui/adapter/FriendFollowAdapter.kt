/*
 * Shows a list of friend entries in a RecyclerView and turns taps on three parts of each row into
 * calls on a FriendActionListener. Rows come from an internal list that callers fill with
 * addFriends and empty with clearFriends, and each of these is followed by a full refresh. Binding
 * derives the intro prefix, badge visibility and online dot from plotStatus and online. It also
 * marks a row when its uid appears in a comma-separated list that is read once at construction.
 * Click handlers resolve the row at tap time through bindingAdapterPosition, so they act on the
 * current item rather than on the one bound earlier.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.domain.UnityFriendListInfo
import com.garvaren.manager.ResourceLookup
import com.garvaren.ui.R

/**
 * 联培Adapter
 */
class FriendFollowAdapter : RecyclerView.Adapter<CompanionViewHolder>() {
    /**
     * Backing list for every row; getItemCount, onBindViewHolder and all click handlers index into
     * it directly.
     */
    private val friends = mutableListOf<UnityFriendListInfo.FriendInfo>()
    private var listener: FriendActionListener? = null
    /**
     * Uid strings that are checked against each row's uid to decide lianpei visibility; the array
     * stays empty when the constant is blank.
     */
    private var uids: Array<String> = emptyArray()

    fun setListener(listener: FriendActionListener?) {
        this.listener = listener
    }

    init {
        // The constant must be present, because !! throws at construction otherwise. "3,7" becomes
        // ["3", "7"], and entries are kept exactly as split, with no trimming.
        val uidsStr = ResourceLookup.getConstant("npc.partner.uids")!!
        if (uidsStr.isNotEmpty()) {
            uids = uidsStr.split(",").toTypedArray()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearFriends() {
        friends.clear()
        notifyDataSetChanged()
    }

    /**
     * Hands out the backing list itself, so changes made through it reach the rows without any
     * notify call.
     */
    fun getPrivateChatView(): MutableList<UnityFriendListInfo.FriendInfo> {
        return friends
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addFriends(followInfo: List<UnityFriendListInfo.FriendInfo>) {
        friends.addAll(followInfo)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return friends.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CompanionViewHolder, position: Int) {
        val follow = friends.get(position)

        // 加载头像
        val context = holder.itemView.context
        Glide.with(context)
            .load(follow.avatar)
            .apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop()))
            .into(holder.avatar)

        // 设置昵称
        holder.nickName.text = follow.nickname

        // Needs playScript's parent to be a RelativeLayout. The 15dp right margin is converted to
        // pixels for the device density and reapplied on every bind.
        val layoutParams = holder.playScript.layoutParams as RelativeLayout.LayoutParams
        layoutParams.rightMargin = SizeUtils.dp2px(15f)
        holder.playScript.layoutParams = layoutParams

        // 设置简介
        var s: String? = ""
        // plotStatus 1 hides finishScript and adds the [剧情ing] prefix, so a null introduction
        // yields just "[剧情ing]". plotStatus 2 shows finishScript with no prefix, and any other
        // value hides it.
        if (follow.plotStatus == 1) {
            holder.finishScript.visibility = View.GONE
            s = "[剧情ing]"
        } else if (follow.plotStatus == 2) {
            holder.finishScript.visibility = View.VISIBLE
        } else {
            holder.finishScript.visibility = View.GONE
            s = ""
        }
        holder.introduce.setText(s + (follow.introduction ?: ""))

        // 设置在线状态
        if (follow.plotStatus == 1) {
            // playScript shows only while plotStatus is 1. The online dot follows online in both
            // branches and is hidden only when online is 0.
            holder.playScript.visibility = View.VISIBLE
            holder.online.visibility = if (follow.online == 0) View.GONE else View.VISIBLE


        } else {
            holder.playScript.visibility = View.GONE
            holder.online.visibility = if (follow.online == 0) View.GONE else View.VISIBLE
        }

        // Listeners are set again on each bind and pass the holder rather than the position, so
        // the handlers look up the row when it is tapped.
        holder.playScript.setOnClickListener { v: View -> this.onItemClick(holder, v) }
        holder.avatar.setOnClickListener { v: View ->
            this.onProfileClick(
                holder, v
            )
        }
        holder.privateChatView.setOnClickListener { v: View ->
            this.onActionClick(
                holder, v
            )
        }
        // uid 1001 becomes "1001" and must match a uids entry exactly. lianpei is nullable, so
        // rows whose layout lacks it are skipped.
        holder.lianpei?.visibility =
            if (uids.contains(friends.get(position).uid.toString() + "")) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_friend_follow_new, parent, false)
        return CompanionViewHolder(view)
    }

    private fun onItemClick(holder: CompanionViewHolder, view: View?) {
        // NO_POSITION occurs when the holder is detached, or when the adapter changed and layout
        // has not run yet; the tap is then ignored.
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            listener?.onItemRemoved(position)
        }
    }

    private fun onProfileClick(holder: CompanionViewHolder, v: View?) {
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            val actionListener = listener
            if (actionListener != null) {
                val uid = friends.get(position).uid
                actionListener.onItemAction(position, uid.toLong())
            }
        }
    }

    private fun onActionClick(holder: CompanionViewHolder, view: View?) {
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            val follow = friends.get(position)
            // The whole FriendInfo at the tapped position goes to onFriendClick.
            listener?.onFriendClick(follow)
        }
    }
}
