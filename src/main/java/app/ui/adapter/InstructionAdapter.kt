/*
 * Shows a fixed list of heartbeat instructions with one highlighted row, tracked by index and
 * starting at the first. Clicking a row or calling selectById moves the index, reports the item
 * and its index to the listener, and rebinds every row so the old highlight disappears. Each row
 * loads the panel icon at 40dp height, shows name and description, and shows a creating label only
 * when status is 1.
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

class InstructionAdapter(
    private val context: Context,
    private val items: List<HeartbeatInstructionBean>
) : RecyclerView.Adapter<InstructionAdapter.InstructionViewHolder>() {

    private var selectedIndex = 0
    private var onItemSelected: ((HeartbeatInstructionBean, Int) -> Unit)? = null

    class InstructionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are held as nullable, so a layout lacking any of these ids skips that part of the
         * bind instead of failing.
         */
        val iconView: ImageView? = itemView.findViewById(R.id.iv_icon)
        val selectBox: BLView? = itemView.findViewById(R.id.bl_select)
        val titleView: TextView? = itemView.findViewById(R.id.tv_title)
        val contentView: TextView? = itemView.findViewById(R.id.tv_content)
        val creatingView: TextView? = itemView.findViewById(R.id.tv_creating)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_heartbeat_instruction, parent, false)
        return InstructionViewHolder(view)
    }

    override fun onBindViewHolder(holder: InstructionViewHolder, position: Int) {
        val item = items[position]
        holder.iconView?.let {
            ImageLoader.loadImageWithHeight(
                context,
                item.panelIcon,
                it, SizeUtils.dp2px(40f)
            )
        }

        // The selection box is the only highlight, and every other row hides it.
        holder.selectBox?.visibility =
            if (selectedIndex == position) View.VISIBLE else View.GONE
        holder.titleView?.text = item.name
        holder.contentView?.text = item.desc
        holder.creatingView?.visibility =
            if (item.status != 1) View.GONE else View.VISIBLE

        holder.itemView.setOnClickListener {
            selectedIndex = position
            onItemSelected?.invoke(item, position)
            // The whole list is rebound because the previously selected row is not tracked
            // separately.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    fun selectById(id: Long?) {
        // An empty list returns here, before items[selectedIndex] is read.
        if (items.isEmpty()) return
        // A null or unknown id keeps the current selection, but the listener is still called with
        // it below.
        id?.let { target ->
            val index = items.indexOfFirst { it.id == target }
            if (index >= 0) {
                selectedIndex = index
            }
        }
        onItemSelected?.invoke(items[selectedIndex], selectedIndex)
        notifyDataSetChanged()
    }

    fun setOnItemSelected(listener: ((HeartbeatInstructionBean, Int) -> Unit)?) {
        onItemSelected = listener
    }
}
