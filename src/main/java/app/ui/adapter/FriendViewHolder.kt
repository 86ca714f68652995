/*
 * Caches the child views of a friend list row, including unread count, time, and the closeness and
 * house-level badges, so binding code can fill them without repeated lookups. lianpei is the only
 * nullable view. The explicit casts to TextView and RelativeLayout throw ClassCastException if the
 * layout uses other view types for those ids.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.ui.R

/**
 * 朋友列表 ViewHolder
 *
 * 用于绑定好友条目的 UI 控件
 */
class FriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
    val nickName: TextView = itemView.findViewById(R.id.tv_nick_name)
    val introduce: TextView = itemView.findViewById(R.id.tv_introduce)
    val phone: View = itemView.findViewById(R.id.tv_phone)
    val online: View = itemView.findViewById(R.id.tv_online)
    val lianpei: View? = itemView.findViewById(R.id.v_lianpei)
    val time: TextView = itemView.findViewById(R.id.tv_time) as TextView
    val noReadNo: TextView = itemView.findViewById(R.id.tv_no_read_no) as TextView
    val closenessLayout: RelativeLayout = itemView.findViewById(R.id.rl_closeness) as RelativeLayout
    val closenessText: TextView = itemView.findViewById(R.id.tv_closeness) as TextView
    val houseLevelLayout: RelativeLayout = itemView.findViewById(R.id.rl_house_level) as RelativeLayout
    val houseLevelText: TextView = itemView.findViewById(R.id.tv_house_level) as TextView
}
