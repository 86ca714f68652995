/*
 * Binds a fixed list of instruction beans into rows with an icon, title, description, selection
 * marker and status label, and tracks one selected row by index. Row taps and selectById both
 * update selectedIndex, report the chosen bean and its index to the listener, then rebind every
 * row. Set the listener before calling selectById, or that selection goes unreported.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.HeartbeatInstructionBean
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import com.noober.background.view.BLView

/**
 * 心语播报指令适配器
 */
class HeartbeatInstructionAdapter(
    private val context: Context,
    private val items: List<HeartbeatInstructionBean>
) : RecyclerView.Adapter<HeartbeatInstructionAdapter.InstructionViewHolder>() {

    /**
     * Starts at 0, so the first row shows as selected before any tap or selectById call.
     */
    private var selectedIndex = 0
    private var itemClickListener: ((HeartbeatInstructionBean, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_heartbeat_instruction, parent, false
        )
        return InstructionViewHolder(view)
    }

    override fun onBindViewHolder(holder: InstructionViewHolder, position: Int) {
        val item = items[position]

        holder.iconView?.let {
            ImageLoader.loadImageWithHeight(context, item.panelIcon, it, SizeUtils.dp2px(40f))
        }
        // The full rebind after each selection change is what hides the marker on the previously
        // selected row.
        holder.selectView?.visibility = if (selectedIndex == position) View.VISIBLE else View.GONE
        holder.titleView?.text = item.name
        holder.descView?.text = item.desc
        // A status of 1 shows the label; any other value hides it.
        holder.statusView?.visibility = if (item.status == 1) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            selectedIndex = position
            itemClickListener?.invoke(item, position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItemClickListener(listener: ((HeartbeatInstructionBean, Int) -> Unit)?) {
        this.itemClickListener = listener
    }

    /**
     * A null id or an unknown id keeps the current selection but still reports it. For example,
     * with ids [5,7] and selectedIndex 0, selectById(9) reports items[0] at index 0. An empty list
     * returns without reporting anything.
     */
    fun selectById(id: Long?) {
        if (items.isEmpty()) return
        val index = id?.let { targetId ->
            items.indexOfFirst { it.id == targetId }
        }?.takeIf { it >= 0 }
        // 未找到时保持当前选中项
        if (index != null) {
            selectedIndex = index
        }
        itemClickListener?.invoke(items[selectedIndex], selectedIndex)
        notifyDataSetChanged()
    }

    class InstructionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are nullable, so binding skips any view that the layout lacks.
         */
        val iconView: ImageView? = itemView.findViewById(R.id.iv_icon)
        val selectView: BLView? = itemView.findViewById(R.id.bl_select)
        val titleView: TextView? = itemView.findViewById(R.id.tv_title)
        val descView: TextView? = itemView.findViewById(R.id.tv_content)
        val statusView: TextView? = itemView.findViewById(R.id.tv_creating)
    }
}
