/*
 * Feeds a RecyclerView with heartbeat record rows, each showing the content text, a relative time,
 * a status badge, and either a panel image or an icon with a name. setRecords replaces the whole
 * backing list and redraws every row. onBindViewHolder reads that list by position, and a tap
 * passes the bound item to the callback given in the constructor. Each holder looks up its row
 * views once, and those views are reused across binds.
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
import com.garvaren.domain.resp.HeartBearRecordItem
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HeartbeatRecordAdapter(
    private val context: Context,
    private val onItemClick: (HeartBearRecordItem) -> Unit
) : RecyclerView.Adapter<HeartbeatRecordAdapter.RecordViewHolder>() {
    /**
     * The adapter owns this list, and setRecords copies elements into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private val records = mutableListOf<HeartBearRecordItem>()

    fun setRecords(list: List<HeartBearRecordItem>) {
        records.clear()
        records.addAll(list)
        // No per-item diff is computed, so every visible row rebinds and no item animations run.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_heartbeat_record, parent, false)
        return RecordViewHolder(view)
    }

    override fun getItemCount(): Int = records.size

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val item = records[position]
        holder.contentView.text = item.content
        holder.timeView.text = formatTime(item.createDate)
        // Only status 1 shows the creating badge. Any other value hides it, so a recycled row
        // never keeps a stale badge.
        holder.creatingView.visibility = if (item.status == 1) View.VISIBLE else View.GONE
        // A non-null panelIcon takes over the row: the label image shows at 25 dp height and the
        // icon and name are hidden, and the reverse applies otherwise. Both branches set all three
        // visibilities because holders are reused.
        if (item.panelIcon != null) {
            holder.labelView.visibility = View.VISIBLE
            holder.nameView.visibility = View.GONE
            holder.iconView.visibility = View.GONE
            ImageLoader.loadImageWithHeight(context, item.panelIcon, holder.labelView, SizeUtils.dp2px(25f))
        } else {
            holder.labelView.visibility = View.GONE
            holder.nameView.visibility = View.VISIBLE
            holder.iconView.visibility = View.VISIBLE
            ImageLoader.loadImage(context, item.icon, holder.iconView)
            // A null name shows as empty text rather than leaving the previous row's name in
            // place.
            holder.nameView.text = item.name ?: ""
        }
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    /**
     * Picks a label by the gap from now. A gap under 60000 ms gives the fixed first string. A gap
     * under 3600000 ms gives whole minutes, so 150000 ms gives 2. Larger gaps give a clock or date
     * form. A future time makes the gap negative, so it lands in the first branch.
     */
    private fun formatTime(time: Long): String {
        val now = System.currentTimeMillis()
        val diff = now - time
        return when {
            diff < 60 * 1000 -> "刚刚"
            diff < 60 * 60 * 1000 -> "${diff / (60 * 1000)}分钟前"
            else -> {
                // Today's day and year are read before the same Calendar is moved to the record
                // time, so the order of these reads matters.
                val calendar = Calendar.getInstance()
                val today = calendar.get(Calendar.DAY_OF_YEAR)
                val year = calendar.get(Calendar.YEAR)
                calendar.timeInMillis = time
                val recordDay = calendar.get(Calendar.DAY_OF_YEAR)
                val recordYear = calendar.get(Calendar.YEAR)
                if (year == recordYear) {
                    if (today == recordDay) {
                        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
                    } else if (today - recordDay == 1) {
                        "昨天 " + SimpleDateFormat(
                            "HH:mm",
                            Locale.getDefault()
                        ).format(Date(time))
                    } else {
                        // This covers the same year when the day-of-year gap is not 0 or 1; for
                        // example, today being day 40 and the record on day 37 gives month-day
                        // plus time.
                        SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(time))
                    }
                } else {
                    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
                }
            }
        }
    }

    class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val labelView: ImageView = itemView.findViewById(R.id.iv_label)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val contentView: TextView = itemView.findViewById(R.id.tv_content)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val creatingView: TextView = itemView.findViewById(R.id.tv_creating)
    }
}
