/*
 * Caches the unread, title, description and time views of an interaction row. titleView is
 * private, so only this class can reach it, while the other three are public for binding code.
 */
package app.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.ui.R

/**
 * 互动消息列表 ViewHolder
 *
 * 用于绑定互动条目的 UI 控件
 */
class InteractionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val unreadView: TextView = itemView.findViewById(R.id.tv_interaction_unread) as TextView
    private val titleView: TextView = itemView.findViewById(R.id.tv_interaction_title) as TextView
    val descView: TextView = itemView.findViewById(R.id.tv_interaction_desc) as TextView
    val timeView: TextView = itemView.findViewById(R.id.tv_interaction_time) as TextView
}
