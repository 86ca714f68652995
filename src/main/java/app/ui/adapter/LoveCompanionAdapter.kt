/*
 * Shows companion search results as cards in a RecyclerView and passes each tapped item to a
 * callback supplied by the caller. setData replaces the backing list. onCreateViewHolder inflates
 * a card, and onBindViewHolder fills it through CompanionViewHolder.bind. bind also sizes each
 * card to half the screen width and pads it according to its column. A tap looks up the item by
 * its bound position and hands it to the listener.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import core.AppContext
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.LoveCompanionSearch
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import app.util.AppHelper

class LoveCompanionAdapter(
    private val itemClickListener: (LoveCompanionSearch) -> Unit
) : RecyclerView.Adapter<LoveCompanionAdapter.CompanionViewHolder>() {

    /**
     * This is the only item store. getItems returns it as a read-only view, so contents set later
     * by setData show through.
     */
    private val items: MutableList<LoveCompanionSearch> = mutableListOf()

    fun getItems(): List<LoveCompanionSearch> = items

    /**
     * Clearing first makes this a full replacement, not an append. notifyDataSetChanged then
     * rebinds every row, because no diff is computed.
     */
    fun setData(list: List<LoveCompanionSearch>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    class CompanionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverView: ImageView = itemView.findViewById(R.id.iv_main)
        private val nameView: TextView = itemView.findViewById(R.id.tv_name)
        private val introView: TextView = itemView.findViewById(R.id.tv_intro)
        private val chatCountView: TextView = itemView.findViewById(R.id.tv_chat_count)

        fun bind(item: LoveCompanionSearch, position: Int) {
            ImageLoader.loadImageWithSize(coverView.context, SizeUtils.dp2px(186f), SizeUtils.dp2px(282f), item.cover, coverView)

            nameView.text = item.name
            introView.text = item.blurb
            chatCountView.text = item.chatRoundText

            val layoutParams = itemView.layoutParams ?: RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Two columns: each item takes half the screen width and keeps a 187.5:282 ratio
            val deviceWidth = AppHelper.getScreenWidth() / 2
            val rate = 187.5f
            // For example, a 1080 px screen gives a width of 540 and a height of 540 / 187.5 * 282
            // = 812.16, truncated to 812.
            val deviceHeight = (deviceWidth / rate * 282).toInt()
            layoutParams.width = deviceWidth
            layoutParams.height = deviceHeight

            // Even positions get a 1 dp gap on their right and odd positions get it on their left.
            // Every card gets 2 dp below.
            if (position.mod(2) == 0) {
                itemView.setPadding(0, 0, SizeUtils.dp2px(1f), SizeUtils.dp2px(2f))
            } else {
                itemView.setPadding(SizeUtils.dp2px(1f), 0, 0, SizeUtils.dp2px(2f))
            }
        }
    }

    override fun onBindViewHolder(holder: CompanionViewHolder, position: Int) {
        holder.bind(items[position], position)
        // The listener is replaced on each bind and captures that bind's position, so a click
        // reports items[position] as of the last bind.
        holder.itemView.setOnClickListener { view ->
            handleItemClick(position, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_love_companion_search, parent, false)
        return CompanionViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    private fun handleItemClick(position: Int, view: View) {
        itemClickListener(items[position])
    }
}
