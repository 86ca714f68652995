/*
 * Lists LoveCompanionSearch results in a RecyclerView, sizing each row to half the screen width
 * with a fixed aspect ratio. Each row exposes its video container and cover thumbnail through
 * IVideoViewHolder. setData replaces the whole list and redraws every row, and one optional
 * callback receives the tapped item.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.interfaces.IVideoViewHolder
import com.garvaren.domain.resp.LoveCompanionSearch
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import core.AppContext
import app.util.AppHelper

/**
 * LoveCompanionSearchAdapter 恋爱伴侣搜索列表适配器。
 */
class LoveCompanionSearchAdapter :
    RecyclerView.Adapter<LoveCompanionSearchAdapter.LoveCompanionSearchViewHolder>() {

    /**
     * setData copies into this list, so later changes to the caller's list do not reach the
     * adapter. Its getter returns the backing list itself, so it reflects every later setData.
     */
    val items = mutableListOf<LoveCompanionSearch>()
    private var listener: ((LoveCompanionSearch) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<LoveCompanionSearch>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(value: ((LoveCompanionSearch) -> Unit)?) {
        this.listener = value
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoveCompanionSearchViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_love_companion_search, parent, false)
        return LoveCompanionSearchViewHolder(view)
    }

    override fun onBindViewHolder(holder: LoveCompanionSearchViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, position)
        // The item is looked up again when the tap happens, using the position given at bind time,
        // so it reports whatever items holds at that index then.
        holder.itemView.setOnClickListener { listener?.invoke(items[position]) }
    }

    class LoveCompanionSearchViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), IVideoViewHolder {
        /**
         * Looked up as a FrameLayout, so item_love_companion_search has to contain
         * fl_video_container.
         */
        override val videoContainer: ViewGroup = itemView.findViewById<FrameLayout>(R.id.fl_video_container)
        private val thumbImage: ImageView = itemView.findViewById(R.id.iv_main)
        private val nameText: TextView = itemView.findViewById(R.id.tv_name)
        private val introText: TextView = itemView.findViewById(R.id.tv_intro)
        private val chatCountText: TextView = itemView.findViewById(R.id.tv_chat_count)

        /**
         * 绑定搜索结果数据与列表 item 尺寸。
         */
        @Suppress("MagicNumber")
        fun bind(item: LoveCompanionSearch, position: Int) {
            // Requests the cover at 186 by 282 dp, whatever size the row is laid out at.
            ImageLoader.loadImageWithSize(
                thumbImage.context,
                SizeUtils.dp2px(186f),
                SizeUtils.dp2px(282f),
                item.cover,
                thumbImage
            )
            thumbImage.setVisibility(View.VISIBLE)
            nameText.setText(item.name)
            introText.setText(item.blurb)
            chatCountText.setText(item.chatRoundText)

            val screenWidth = AppHelper.getScreenWidth()
            val itemWidth = screenWidth / 2
            // Worked example: on a 1080 px screen, itemWidth = 540 and itemHeight = (540 / 187.5 *
            // 282).toInt() = 812.
            val itemHeight = (itemWidth / 187.5f * 282f).toInt()
            val layoutParams = itemView.getLayoutParams()
                ?: RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            layoutParams.width = itemWidth
            layoutParams.height = itemHeight
            // Even positions pad 1 dp on the right and odd positions pad 1 dp on the left, so
            // positions 4 and 5 leave 2 dp between them; every row also gets 2 dp at the bottom.
            itemView.setPadding(
                if (position % 2 == 0) 0 else SizeUtils.dp2px(1f),
                0,
                if (position % 2 == 0) SizeUtils.dp2px(1f) else 0,
                SizeUtils.dp2px(2f)
            )
        }

        /**
         * The same ImageView that bind loads the cover into.
         */
        override val thumbView: View = thumbImage
    }
}
