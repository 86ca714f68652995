package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.ui.R

/**
 * Horizontal list of the figures on the select-figure screen. A tap on a row hands its position to
 * onSelect. Nothing hands it figures yet, so the list starts empty.
 */
class DigitalHumanAdapter(context: Context, private val onSelect: OnSelectListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface OnSelectListener {
        fun onSelect(index: Int)
    }

    private val inflater = LayoutInflater.from(context)
    private val items = mutableListOf<Any>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_digital_human, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener { onSelect.onSelect(position) }
    }
}
