/*
 * Finds each child view of a companion list row once, when the holder is created, so binding code
 * can read the fields directly instead of searching the row again on every bind.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.ui.R
import com.noober.background.view.BLTextView

// AI伴侣ViewHolder
class CompanionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val privateChatView: View = itemView.findViewById(R.id.v_private_chat)
    val avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
    val nickName: TextView = itemView.findViewById(R.id.tv_nick_name)
    val introduce: TextView = itemView.findViewById(R.id.tv_introduce)
    val playScript: BLTextView = itemView.findViewById(R.id.tv_play_script)
    val online: View = itemView.findViewById(R.id.tv_online)
    /**
     * The only nullable field, so code using it must handle a layout without v_lianpei.
     */
    val lianpei: View? = itemView.findViewById(R.id.v_lianpei)
    val finishScript: View = itemView.findViewById(R.id.v_finish_script)
}
